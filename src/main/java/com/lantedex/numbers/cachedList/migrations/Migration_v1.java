/*
 * Reads and writes v1 records with standard Java object serialization.
 */
package com.lantedex.numbers.cachedList.migrations;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Migration_v1 {
    /**
     * The slot width FileCache.migrate reads when it converts v1 data.
     */
    public static final int byteSize = 90;
    /**
     * Reads one object from the bytes of a slot; a failure surfaces as IOException or
     * ClassNotFoundException.
     */
    public static Object deserialize(byte[] source) throws IOException, ClassNotFoundException {
        ByteArrayInputStream in = new ByteArrayInputStream(source);
        ObjectInputStream objectInputStream = new ObjectInputStream(in);
        return objectInputStream.readObject();
    }

    /**
     * Returns the whole serialized stream including its header, so the length depends on the
     * object.
     */
    public static byte[] serialize(Object object) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bos);
        out.writeObject(object);
        return bos.toByteArray();
    }
}
