/*
 * Immutable pair of two board positions, set once in the constructor and read back unchanged.
 */
package com.lantedex.numbers.module;

public class Hint {
    private int pos0;
    private int pos1;

    public Hint(int pos0, int pos1) {
        this.pos0 = pos0;
        this.pos1 = pos1;
    }

    public int getPos0() {
        return pos0;
    }

    public int getPos1() {
        return pos1;
    }
}
