package com.lantedex.numbers.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * Short sounds, each loaded once under a key of the caller's and played by that key.
 */
public class MediaHelper {

    private SoundPool soundPool = new SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
            .build();
    private SparseIntArray soundIds = new SparseIntArray();
    private SparseArray<Float> volumes = new SparseArray<>();

    public void create(Context ctx, int key, int rawRes, float volume) {
        soundIds.put(key, soundPool.load(ctx, rawRes, 1));
        volumes.put(key, volume);
    }

    public void play(Context ctx, int key) {
        float volume = volumes.get(key);
        soundPool.play(soundIds.get(key), volume, volume, 1, 0, 1f);
    }
}
