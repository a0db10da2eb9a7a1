/*
 * Holds one session's score, counters, elapsed time and game type, and writes the whole object
 * with Java serialization to a fixed file in a save folder under the app cache. Game changes the
 * fields through the change methods and calls save; load copies the saved fields back into this
 * object, and isExist and remove check for or delete the same file. Debug mode fixes the score.
 */
package com.lantedex.numbers.game;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class GameInfo implements Serializable {
    private int score;
    private int numbersRemain;
    private int pairsRemoved;
    private int hintUsed;
    private long millSinceStart;
    private int gameType;
    private int numbersRemoved;
    private boolean debug;

    /**
     * Saves written under another serialVersionUID or class layout make readObject throw, and load
     * then keeps the current values.
     */
    private final static String filename = "save_v2.srl";
    private static final long serialVersionUID = -19238982948391L;

    /**
     * Turning debug on sets the score to 1,000,000, and changeScore ignores all changes while
     * debug is true.
     */
    void setDebug(boolean debug) {
        this.debug = debug;
        if (debug) {
            score = 1_000_000;
        }
    }

    void changeNumbersRemain(int v) {
        this.numbersRemain += v;
    }

    void changeNumbersRemoved(int v) {
        this.numbersRemoved += v;
    }

    public void changeScore(int v) {
        if (!this.debug) {
            this.score += v;
        }
    }


    public void changeHintUsed(int v) {
        this.hintUsed += v;
    }

    void updateTime(long timeInMillis) {
        this.millSinceStart = timeInMillis;
    }

    /**
     * Hours wrap at 24 and the hour part appears only when it is nonzero. For example, 3,725,000
     * ms gives 1 h 2 min 5 s, "01:02:05", and 125,000 ms gives "02:05".
     */
    public String getTimeString() {
        long millis = millSinceStart;
        long second = (millis / 1000) % 60;
        long minute = (millis / (1000 * 60)) % 60;
        long hour = (millis / (1000 * 60 * 60)) % 24;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public long getMillSinceStart() {
        return millSinceStart;
    }

    public void setMillSinceStart(long millSinceStart) {
        this.millSinceStart = millSinceStart;
    }

    public int getPairsRemoved() {
        return pairsRemoved;
    }

    public void setPairsRemoved(int pairsRemoved) {
        this.pairsRemoved = pairsRemoved;
    }

    public int getHintUsed() {
        return hintUsed;
    }

    public void setHintUsed(int hintUsed) {
        this.hintUsed = hintUsed;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getNumbersRemain() {
        return numbersRemain;
    }

    public int getNumbersRemoved() {
        return numbersRemoved;
    }

    public void setNumbersRemain(int numbersRemain) {
        this.numbersRemain = numbersRemain;
    }

    /**
     * The folder is created when missing. The child name's leading separator still resolves inside
     * the folder, the same path that load, isExist and remove build. IO errors are printed, not
     * thrown.
     */
    public void save(Context ctx) {
        try {
            File cacheDir = new File(ctx.getCacheDir(), "save");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File file = new File(cacheDir, File.separator + filename);
            file.createNewFile();
            try (FileOutputStream fileOut = new FileOutputStream(file);
                 ObjectOutput out = new ObjectOutputStream(fileOut)) {
                out.writeObject(this);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Restores all fields except debug, which keeps this object's value. Any error leaves fields
     * as they were.
     */
    void load(Context ctx) {
        try {
            File cacheDir = new File(ctx.getCacheDir(), "save");
            File file = new File(cacheDir, File.separator + filename);
            try (FileInputStream fileIn = new FileInputStream(file);
                 ObjectInputStream in = new ObjectInputStream(fileIn)) {
                GameInfo savedInfo = (GameInfo) in.readObject();
                hintUsed = savedInfo.getHintUsed();
                pairsRemoved = savedInfo.getPairsRemoved();
                score = savedInfo.getScore();
                millSinceStart = savedInfo.getMillSinceStart();
                gameType = savedInfo.getGameType();
                numbersRemain = savedInfo.getNumbersRemain();
                numbersRemoved = savedInfo.getNumbersRemoved();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the same path that save writes, so it is true only after at least one save.
     */
    public static boolean isExist(Context ctx) {
        File cacheDir = new File(ctx.getCacheDir(), "save");
        File file = new File(cacheDir, File.separator + filename);
        return file.exists();
    }

    /**
     * Returns false if there is no saved file or it cannot be deleted.
     */
    public static boolean remove(Context ctx) {
        File cacheDir = new File(ctx.getCacheDir(), "save");
        File file = new File(cacheDir, File.separator + filename);
        return file.delete();
    }

}
