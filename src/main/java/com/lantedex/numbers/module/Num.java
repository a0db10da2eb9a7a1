/*
 * One board cell: a number plus gone, selected and hint flags that the board adapter reads to draw
 * it; it can be copied with clone, or packed into a four-byte record and read back.
 */
package com.lantedex.numbers.module;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class Num implements Serializable {

    public static final int byteSize = 4;

    private static final long serialVersionUID = -19238982948391L;

    private int number;
    private boolean gone;
    private boolean selected;
    private boolean hint;

    public Num() {
        number = 0;
        gone = false;
        selected = false;
        hint = false;
    }

    public Num(int number) {
        this.number = number;
        gone = false;
        selected = false;
        hint = false;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isGone() {
        return gone;
    }

    public void setGone(boolean gone) {
        this.gone = gone;
    }

    public boolean isHint() {
        return hint;
    }

    public void setHint(boolean hint) {
        this.hint = hint;
    }

    public byte[] toByteArray() {
        ByteBuffer b = ByteBuffer.allocate(byteSize);
        // Only the low byte of number is stored, so just -128 to 127 comes back unchanged; 300
        // would read back as 44.
        b.put((byte)number);
        b.put(selected ? (byte)1 : 0);
        b.put(gone ? (byte)1 : 0);
        b.put(hint ? (byte)1 : 0);
        return b.array();
    }

    public Num fromByteArray(byte[] buff) {
        ByteBuffer b = ByteBuffer.wrap(buff);
        // Reads the bytes in the order toByteArray writes them, and a flag is set only when its
        // byte is exactly 1. buff needs at least four bytes, and this is returned so the call can
        // be chained.
        number = b.get();
        selected = b.get() == 1;
        gone = b.get() == 1;
        hint = b.get() == 1;
        return this;
    }

    @Override
    public String toString() {
        return String.format("Num: %d -- Gone: %b -- Selected: %b -- Hint: %b", number, gone, selected, hint);
    }

    @Override
    public Num clone() {
        Num n = new Num();
        n.setNumber(number);
        n.setGone(gone);
        n.setSelected(selected);
        n.setHint(hint);
        return n;
    }
}
