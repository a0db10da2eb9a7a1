/*
 * Stores Num records as fixed-size slots in data.obj under the cache directory's list folder, with
 * record i at byte i * objectSize. One read-write handle does every write and also the tail shifts
 * behind remove and insert; two read-only handles serve the two read paths with separate file
 * pointers. The record count comes from the file length, and the static migrate rewrites the file
 * from one record layout to another.
 */
package com.lantedex.numbers.cachedList;

import android.content.Context;
import android.util.Log;

import com.lantedex.numbers.cachedList.migrations.Migration_v2;
import com.lantedex.numbers.module.Num;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

class FileCache {


    private File dir;
    private File dataFile;
    private static String fileName = "data.obj";

    private RandomAccessFile writeRAF;
    private RandomAccessFile readRAF;
    private RandomAccessFile secondReadRAF;

    /**
     * Slot width in bytes, 4 for the v2 layout, so slot 5 starts at byte 20.
     */
    private int objectSize;


    FileCache(Context context) {
        dir = new File(context.getCacheDir(), "list");

        if (!dir.exists()) dir.mkdirs();

        setRAF();


        objectSize = Migration_v2.byteSize; // v2 object size will be used by default
    }

    private void setRAF() {
        try {
            // createNewFile keeps an existing file, so stored records survive reopening; after
            // clear it creates an empty one.
            dataFile = new File(dir, File.separator + fileName);
            dataFile.createNewFile();
            writeRAF = new RandomAccessFile(dataFile, "rw");
            readRAF = new RandomAccessFile(dataFile, "r");
            secondReadRAF = new RandomAccessFile(dataFile, "r");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A slot at or past the end extends the file. The bytes from toByteArray must be exactly
     * objectSize long to stay within the slot.
     */
    void saveObject(int position, Num num) {
        try {

            byte[] bytes = num.toByteArray();

            writeRAF.seek( position * objectSize );
            writeRAF.write(bytes);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any I/O failure is printed and null is returned.
     */
    Num loadObject(int position) {
        try {

            byte[] buffer = new byte[objectSize];

            readRAF.seek(position * objectSize);
            readRAF.read(buffer);

            return new Num().fromByteArray(buffer);

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    Num loadObjectFromSecondReader(int position) {
        try {

            byte[] buffer = new byte[objectSize];

            secondReadRAF.seek(position * objectSize);
            secondReadRAF.read(buffer);

            return new Num().fromByteArray(buffer);

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shifts every byte after the range back by itemCount slots, then truncates. With 4-byte
     * slots, start 2 and count 3, reading starts at byte 20 and writing at byte 8. After n bytes
     * are written the pointer is at 8 + n, and adding 12 gives 20 + n, the next unread byte. The
     * loop ends when read returns -1.
     */
    void remove(int positionStart, int itemCount) {
        try {

            writeRAF.seek((positionStart + itemCount) * objectSize);
            int chunkSize = (int)Runtime.getRuntime().maxMemory() / 32;
            byte[] buffer = new byte[chunkSize];

            long pos = writeRAF.getFilePointer();
            long bytesRead = writeRAF.read(buffer);

            // shift the tail of the file back over the removed items, chunk by chunk
            while (bytesRead > -1) {
                writeRAF.seek(pos - itemCount*objectSize);
                writeRAF.write(buffer, 0, (int)bytesRead);
                pos = writeRAF.getFilePointer() + itemCount*objectSize;
                writeRAF.seek(pos);
                bytesRead = writeRAF.read(buffer);
            }
            writeRAF.setLength(writeRAF.length()-itemCount*objectSize);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With 5 records and 2 inserted at 1, the gap moves bytes 4..20 to 12..28, and then slots 1
     * and 2 are written.
     */
    void insert(int position, ArrayList<Num> nums) {
        paddingData(position, nums.size() * objectSize);

        for (Num num : nums) {
            saveObject(position, num);
            position++;
        }
    }

    // moves everything from position onwards forward by paddingSize bytes, copying from the end
    private void paddingData(int position, int paddingSize) {
        try {

            int start = position*objectSize;
            // Bytes from position to the end. At or past the end this is zero or less, so nothing
            // moves and the later writes extend the file.
            int size = (int)( writeRAF.length() - start);

            int chunkSize = (int)Runtime.getRuntime().maxMemory() / 32;
            byte[] buffer = new byte[chunkSize];


            int pos = (int)writeRAF.length();
            writeRAF.seek(pos);

            // Each chunk is written above its source, into bytes that were already copied, so
            // working from the end backwards never overwrites bytes still to be read.
            while (size > 0) {

                int current = (size > chunkSize) ? chunkSize : size;
                writeRAF.seek(pos - current);

                writeRAF.read(buffer, 0, current);

                writeRAF.seek(pos - current + paddingSize);
                writeRAF.write(buffer, 0, current);

                pos -= current;
                size -= current;
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts slot by slot into newdata.obj using the old version's slot width, then deletes
     * data.obj and renames the new file to it. It returns true only when both steps succeed, and
     * false if either fails or an exception is caught.
     */
    static boolean migrate(Context context, int oldVersion, int newVersion) {
        try {
            File dir = new File(context.getCacheDir(), "list");
            File oldFile = new File(dir, File.separator + fileName);
            File newFile = new File(dir, File.separator + "newdata.obj");

            newFile.createNewFile();


            RandomAccessFile oldRAF = new RandomAccessFile(oldFile, "r");
            RandomAccessFile newRAF = new RandomAccessFile(newFile, "rw");

            byte[] buffer = new byte[MigrationHelper.getByteSize(oldVersion)];

            int read = oldRAF.read(buffer);
            while (read > -1 ) {
                Num num = MigrationHelper.deserialize(oldVersion, buffer);
                byte[] newData = MigrationHelper.serialize(newVersion, num);
                newRAF.write(newData);

                read = oldRAF.read(buffer);
            }

            oldRAF.close();
            newRAF.close();

            if (oldFile.delete()) {
                if (newFile.renameTo(oldFile)) {

                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * The handles are closed first so that setRAF can replace the deleted file with a fresh empty
     * one.
     */
    void clear() {
        try {
            writeRAF.close();
            readRAF.close();
            secondReadRAF.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dataFile.delete();
        setRAF();
    }

    int size() {
        int pos = 0;
        try {
            pos = (int) readRAF.length();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Integer division counts whole slots only: a 22-byte file with 4-byte slots counts 5.
        return pos / objectSize;
    }

    void logFileSize() {
        try {
            Log.d("Count", "RAF size = " + readRAF.length());
            Log.d("Count", "List items = " + readRAF.length()/ objectSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
