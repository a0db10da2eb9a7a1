/*
 * Presents a list of Num records stored in a file, with an LRU memory cache in front of the reads.
 * Changes are queued on executor, which sits over a single-thread worker, and they update size
 * inside the queued task; get and getFromSecondReader read on the caller's thread, cache first and
 * then file. migrate rewrites the data file and the constructor counts the records in that file,
 * so migrate has to run first.
 */
package com.lantedex.numbers.cachedList;

import android.content.Context;
import android.util.Log;

import com.lantedex.numbers.module.Num;
import com.lantedex.numbers.utils.SerialExecutor;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedList {

    private static final String TAG = "CachedList";

    /**
     * The current record format; FileCache sizes its slots from the v2 layout.
     */
    private static final int version = 2;


    /**
     * Queued tasks change this and clear resets it, but readers see it directly, so it lags behind
     * writes still waiting in executor.
     */
    private int size;

    private ExecutorService worker = Executors.newSingleThreadExecutor();
    private SerialExecutor executor = new SerialExecutor(worker);
    private MemoryCache memoryCache;
    private FileCache fileCache;

    public interface WorkListener {
        void onFinish();
    }

    /**
     * The file is converted only when migrateData is true, info was loaded and its version
     * differs; a failed conversion returns false and keeps the stored version. Any other mismatch
     * is just recorded: for example, a stored v1 with migrateData false is saved as v2 and the
     * data is left as it is.
     */
    public static boolean migrate(Context context, boolean migrateData) {
        CachedListInfo info = new CachedListInfo();
        info.load(context);
        
        if (migrateData) {
            if (info.isLoaded() && info.getVersion() != version) {
                if (FileCache.migrate(context, info.getVersion(), version)) {
                    Log.i(TAG, "Migration from v" + info.getVersion() + " to v" + version + " completed");
                } else {
                    return false;
                }
            }
        }

        if (info.getVersion() != version) {
            
            Log.i(TAG, "CachedListInfo version changed from v" + info.getVersion() + " to v" + version + " completed");
            info.setVersion(version);
            info.save(context);
        }
    
        return true;
    }
    
    public CachedList(Context context) {
        memoryCache = new MemoryCache();
        fileCache = new FileCache(context);

        size = fileCache.size();
    }


    public void add(Num num) {
        add(num, null);
    }

    /**
     * Appends at slot size; listener is called from the task after both the write and the count
     * update.
     */
    public void add(Num num, WorkListener listener) {
        executor.execute(() -> {
            fileCache.saveObject(size, num);
            size++;
            if (listener != null) listener.onFinish();
        });
    }

    /**
     * Slots from index onward move up by nums.size(), so every cached position after index is
     * stale.
     */
    public void addAll(ArrayList<Num> nums, int index) {
        executor.execute( () -> {
            fileCache.insert(index, nums);
            size += nums.size();
            memoryCache.clear();
        });
    }

    /**
     * Only the upper bound is checked. On a miss the slot is loaded from the file; a null load is
     * returned but not cached.
     */
    public Num get(int position) {
        if (position >= size) {
            throw new IndexOutOfBoundsException("position = " + position + " size = " + size);
        } else {
            Num num = memoryCache.get(position);
            if (num == null) {
                num = fileCache.loadObject(position);
                memoryCache.put(position, num);
            }

            return num;
        }
    }

    /**
     * Reads through secondReadRAF, whose file pointer is separate from the one that get seeks.
     */
    public Num getFromSecondReader(int position) {
        if (position >= size) {
            throw new IndexOutOfBoundsException("position = " + position + " size = " + size);
        } else {
            Num num = memoryCache.get(position);
            if (num == null) {
                num = fileCache.loadObjectFromSecondReader(position);
                memoryCache.put(position, num);
            }

            return num;
        }
    }

    public void remove(int position) {
        executor.execute(() -> {
            if (position < size) {
                fileCache.remove(position, 1);
                // As with removeRange, later indices shift, so cached entries are discarded.
                memoryCache.clear();
                size--;
            }
        });
    }

    public void removeFromCache(int position) {
        memoryCache.remove(position);
    }

    /**
     * Loads at most the first 1000 records, on the caller's thread.
     */
    public void populateCache() {
        int max = Math.min(fileCache.size(), 1000);
        for (int i = 0; i < max; i++) {
            Num num = fileCache.loadObject(i);
            memoryCache.put(i, num);
        }
    }

    public void removeRange(int positionStart, int itemCount) {
        // This is checked on the caller's thread before queuing. With size 10, start 8 and count 2
        // passes (10 <= 10), while count 3 is ignored.
        if (positionStart < size && positionStart + itemCount <= size ) {
            executor.execute( () -> {
                fileCache.remove(positionStart, itemCount);
                memoryCache.clear();
                size = size - itemCount;
            });
        }
    }

    public void itemChanged(int position, Num num, WorkListener listener) {
        executor.execute(  () -> {
            fileCache.saveObject(position, num);
            memoryCache.put(position, num);
            if (listener != null) listener.onFinish();
        });
    }

    /**
     * The wrapper clears itself after its first call, so listener fires once.
     */
    public void wait(WorkListener listener) {
        executor.setListener(() -> {
            listener.onFinish();
            executor.setListener(null);
        });
    }

    public int size() {
        return size;
    }

    public void shutdown() {
        // ExecutorService.shutdown lets work already submitted to worker finish before the worker
        // stops.
        executor.execute(worker::shutdown);
    }

    /**
     * Not queued: the file is deleted and reopened empty on the caller's thread.
     */
    public void clear() {
        memoryCache.clear();
        fileCache.clear();
        size = 0;
    }

    public void logCache() {
        memoryCache.logCache();
    }

    public void logFileSize() {
        fileCache.logFileSize();
    }

    public void logList() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            Num num = get(i);
            sb.append("[" + num + "], ");
        }
        Log.d("Count", sb.toString());
    }


}
