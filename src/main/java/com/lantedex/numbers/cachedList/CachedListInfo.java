package com.lantedex.numbers.cachedList;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The format version of the list's data file, stored beside it in "list/info.obj" under the cache
 * dir. Nothing is loaded when no version was stored.
 */
class CachedListInfo {

    private static final String fileName = "info.obj";

    private int version;
    private boolean loaded;

    private static File getFile(Context context) {
        return new File(new File(context.getCacheDir(), "list"), fileName);
    }

    void load(Context context) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(getFile(context)))) {
            version = in.readInt();
            loaded = true;
        } catch (IOException e) {
            loaded = false;
        }
    }

    boolean isLoaded() {
        return loaded;
    }

    int getVersion() {
        return version;
    }

    void setVersion(int version) {
        this.version = version;
    }

    void save(Context context) {
        File file = getFile(context);
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(version);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
