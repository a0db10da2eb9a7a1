package com.lantedex.numbers.cachedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantedex.numbers.R;
import com.lantedex.numbers.cachedList.migrations.Migration_v1;
import com.lantedex.numbers.game.GameInfo;
import com.lantedex.numbers.module.Num;
import com.lantedex.numbers.module.SavedGame;
import com.lantedex.numbers.ui.AppTestBase;
import com.lantedex.numbers.utils.sharedPref.GameSharedPref;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamConstants;
import java.io.ObjectStreamField;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * A game left by the earlier version: its board in version-1 records, its figures in a SavedGame
 * and the saved-game flag set.
 */
public class MigrationTest extends AppTestBase {

    /** Num as version 1 wrote it: no hint field. */
    static class OldNum implements Serializable {
        private static final long serialVersionUID = -19238982948391L;
        int number;
        boolean gone;
        boolean selected;
    }

    /** Writes an OldNum under Num's class name, as the earlier version's Num. */
    static class V1Stream extends ObjectOutputStream {
        V1Stream(OutputStream out) throws IOException {
            super(out);
        }

        @Override
        protected void writeClassDescriptor(ObjectStreamClass desc) throws IOException {
            writeUTF(Num.class.getName());
            writeLong(desc.getSerialVersionUID());
            writeByte(ObjectStreamConstants.SC_SERIALIZABLE);
            writeShort(desc.getFields().length);
            for (ObjectStreamField f : desc.getFields()) {
                writeByte(f.getTypeCode());
                writeUTF(f.getName());
            }
        }
    }

    private static byte[] v1Record(int number, boolean gone) throws IOException {
        OldNum num = new OldNum();
        num.number = number;
        num.gone = gone;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new V1Stream(bytes)) {
            out.writeObject(num);
        }
        byte[] slot = new byte[Migration_v1.byteSize];
        System.arraycopy(bytes.toByteArray(), 0, slot, 0, bytes.size());
        return slot;
    }

    private void leaveOldGame(byte[]... records) throws Exception {
        CachedListInfo info = new CachedListInfo();
        info.setVersion(1);
        info.save(ctx);
        try (FileOutputStream out = new FileOutputStream(new File(ctx.getCacheDir(), "list/data.obj"))) {
            for (byte[] record : records) out.write(record);
        }
        SavedGame game = new SavedGame();
        set(game, "gameType", 2);
        set(game, "time", 65000L);
        set(game, "score", 40);
        set(game, "numbersRemain", 2);
        File dir = new File(ctx.getCacheDir(), "save");
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "save.srl")))) {
            out.writeObject(game);
        }
        GameSharedPref.setValue(ctx, "PREF_EXIST_GAME", "1");
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    private int storedVersion() {
        CachedListInfo info = new CachedListInfo();
        info.load(ctx);
        return info.getVersion();
    }

    @Test
    public void oldGameIsConvertedAtStartAndContinued() throws Exception {
        leaveOldGame(v1Record(5, true), v1Record(3, false), v1Record(7, false));
        start();
        assertFalse(GameSharedPref.isExist(ctx));
        assertEquals(2, storedVersion());
        assertEquals(3 * Num.byteSize, new File(ctx.getCacheDir(), "list/data.obj").length());

        play(R.id.btnContinue, 3);
        assertEquals(5, number(0));
        assertTrue(isGone(0));
        assertEquals(3, number(1));
        assertFalse(isGone(1));
        assertEquals(7, number(2));
        assertEquals("40", text(R.id.tvCount));
        assertEquals("2", text(R.id.tvRemain));
        assertEquals("01:05", text(R.id.tvTime));
        assertEquals("Random Mode Game", FirebaseAnalytics.getInstance(ctx).getCurrentScreen());
    }

    @Test
    public void newInstallRecordsTheCurrentVersion() {
        start();
        assertEquals(2, storedVersion());
    }

    @Test
    public void oldGameThatCannotBeConvertedIsDropped() throws Exception {
        leaveOldGame(new byte[Migration_v1.byteSize]);
        start();
        assertFalse(GameSharedPref.isExist(ctx));
        assertFalse(GameInfo.isExist(ctx));
        assertEquals(1, storedVersion());
        assertEquals(View.GONE, view(R.id.btnContinue).getVisibility());
    }
}
