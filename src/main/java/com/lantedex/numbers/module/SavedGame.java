/*
 * Carries one stored game's mode, time, pair and hint counts, score, remaining count and cells
 * from save to load; it can be written by Java serialization, and the fixed serialVersionUID keeps
 * written objects readable while the field layout stays compatible.
 */
package com.lantedex.numbers.module;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable game snapshot. Its setters are package-private, so only classes in
 * com.lantedex.numbers.module can fill it.
 */
public class SavedGame implements Serializable {

    private static final long serialVersionUID = -29238982928391L;

    private int gameType;

    private long time;

    private int pairsRemoved;

    private int hintUsed;

    private int score;

    private int numbersRemain;

    /**
     * Board cells in order; Num is itself Serializable, so the list is written along with the
     * snapshot.
     */
    private ArrayList<Num> list;


    public int getGameType() {
        return gameType;
    }

    void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public long getTime() {
        return time;
    }

    void setTime(long time) {
        this.time = time;
    }

    public int getPairsRemoved() {
        return pairsRemoved;
    }

    void setPairsRemoved(int pairsRemoved) {
        this.pairsRemoved = pairsRemoved;
    }

    public int getHintUsed() {
        return hintUsed;
    }

    void setHintUsed(int hintUsed) {
        this.hintUsed = hintUsed;
    }

    public int getScore() {
        return score;
    }

    void setScore(int score) {
        this.score = score;
    }

    public int getNumbersRemain() {
        return numbersRemain;
    }

    void setNumbersRemain(int numbersRemain) {
        this.numbersRemain = numbersRemain;
    }
}
