package com.lantedex.numbers.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lantedex.numbers.R;
import com.lantedex.numbers.game.GameInfo;
import com.lantedex.numbers.module.Num;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs MainActivity as the host does and works its screens through their views. The board works
 * on background threads, so each check waits for what it expects while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final Context ctx = RuntimeEnvironment.getApplication();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(10);
            idle();
        }
        sleep(30);
        idle();
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        settle();
    }

    /**
     * Lets the board's background work end and post its results before the main looper runs, so
     * that no layout reads the list between the two.
     */
    protected static void settle() {
        sleep(50);
        idle();
    }

    protected <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    protected RecyclerView board() {
        return (RecyclerView) view(R.id.rvLevelBoard);
    }

    protected int boardSize() {
        RecyclerView rv = board();
        return rv == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Starts a game from the menu and waits until its board of the given size shows. */
    protected void play(int menuButton, int size) {
        click(menuButton);
        waitUntil(() -> boardSize() == size);
    }

    protected View cell(int position) {
        board().scrollToPosition(position);
        waitUntil(() -> board().findViewHolderForAdapterPosition(position) != null);
        return board().findViewHolderForAdapterPosition(position).itemView;
    }

    protected void tap(int position) {
        cell(position).performClick();
        settle();
    }

    protected int number(int position) {
        return Integer.parseInt(((TextView) cell(position).findViewById(R.id.tvNum)).getText().toString());
    }

    protected boolean isGone(int position) {
        return cell(position).findViewById(R.id.tvNum).getAlpha() < 1f;
    }

    protected boolean isMarked(int position) {
        return cell(position).findViewById(R.id.imgMark).getVisibility() == View.VISIBLE;
    }

    /** Leaves a saved game of the given mode, score and board, as the app saves it. */
    protected void saveGame(int gameType, int score, int... numbers) throws IOException {
        GameInfo info = new GameInfo();
        info.setGameType(gameType);
        info.setScore(score);
        info.setNumbersRemain(numbers.length);
        info.save(ctx);
        File dir = new File(ctx.getCacheDir(), "list");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "data.obj"))) {
            for (int n : numbers) out.write(new Num(n).toByteArray());
        }
    }

    protected GameInfo savedInfo() throws Exception {
        File file = new File(ctx.getCacheDir(), "save/save_v2.srl");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (GameInfo) in.readObject();
        }
    }

    /** Draws a view's window into target/NAME.png (real pixels under native graphics). */
    protected static void screenshot(View root, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
