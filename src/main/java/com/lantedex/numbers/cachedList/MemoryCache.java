/*
 * Keeps recently read Num records in an LRU cache keyed by list position. Each entry weighs 4
 * against a limit of 256 * 1024 * 4, so the cache holds 262,144 entries before it evicts the least
 * recently used; put drops null, so failed loads are not cached.
 */
package com.lantedex.numbers.cachedList;

import android.util.Log;

import androidx.collection.LruCache;

import com.lantedex.numbers.module.Num;

public class MemoryCache {

    private static final String TAG = "MemoryCache";

    private int numberOfItemsInCache = 256 * 1024;
    private LruCache<Integer, Num> cache;


    MemoryCache() {
        Log.i(TAG, "-------------------");
        Log.i(TAG, "MemoryCache will use up to " + numberOfItemsInCache + " items");

        cache = new LruCache<Integer, Num>(numberOfItemsInCache * 4) {
            @Override
            protected int sizeOf(Integer key, Num num) {
                return 4;
            }
        };
    }

    Num get(int position) {
        return cache.get(position);
    }

    void put(int position, Num num) {
        if (num != null) cache.put(position, num);
    }

    public void remove(int position) {
        cache.remove(position);
    }

    void clear() {
        cache.evictAll();
    }

    void logCache() {
        Log.d("Count", "Cache size: " + cache.snapshot().size());
    }



}
