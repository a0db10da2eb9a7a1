/*
 * Routes each record-format operation to Migration_v1 or Migration_v2 by version number, for use
 * by FileCache.migrate.
 */
package com.lantedex.numbers.cachedList;

import com.lantedex.numbers.cachedList.migrations.Migration_v1;
import com.lantedex.numbers.cachedList.migrations.Migration_v2;
import com.lantedex.numbers.module.Num;

import java.io.IOException;

public class MigrationHelper {

    static Num deserialize(int ofVersion, byte[] source) throws IOException, ClassNotFoundException {
        switch (ofVersion) {
            // v1 records are Java-serialized objects and are cast to Num; an unknown version gives
            // null.
            case 1: return (Num)Migration_v1.deserialize(source);
            case 2: return  Migration_v2.deserialize(source);
            default: return null;
        }
    }

    static byte[] serialize(int version, Num num) throws IOException {
        switch (version) {
            case 1: return Migration_v1.serialize(num);
            case 2: return Migration_v2.serialize(num);
            default: return null;
        }
    }

    /**
     * Slot width in bytes for a version's records; unknown versions give -1.
     */
    static int getByteSize(int version) {
        switch (version) {
            case 1: return Migration_v1.byteSize;
            case 2: return Migration_v2.byteSize;
            default: return -1;
        }
    }

}
