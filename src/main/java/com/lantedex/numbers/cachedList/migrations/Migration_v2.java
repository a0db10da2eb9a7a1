/*
 * Packs a Num into four bytes: its number as one byte, then selected, gone and hint as 1 or 0. For
 * example, 7 with selected and hint set becomes {7, 1, 0, 1}.
 */
package com.lantedex.numbers.cachedList.migrations;

import com.lantedex.numbers.module.Num;

import java.nio.ByteBuffer;

public class Migration_v2 {
    public static final int byteSize = 4;

    public static Num deserialize(byte[] source) {
        ByteBuffer bb = ByteBuffer.wrap(source);
        Num num = new Num();
        num.setNumber(bb.get());
        num.setSelected(bb.get() == 1);
        num.setGone(bb.get() == 1);
        num.setHint(bb.get() == 1);
        return num;
    }

    public static byte[] serialize(Num num) {
        ByteBuffer bb = ByteBuffer.allocate(byteSize);
        // Numbers outside -128..127 keep only their low 8 bits, so 200 comes back as -56.
        bb.put((byte)num.getNumber());
        bb.put(num.isSelected() ? (byte)1 : 0);
        bb.put(num.isGone() ? (byte)1 : 0);
        bb.put(num.isHint() ? (byte)1 : 0);
        return bb.array();
    }

}
