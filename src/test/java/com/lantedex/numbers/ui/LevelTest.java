/*
 * Drives the number board through a host activity set up by the shared test base, checking the
 * score, count, timer, undo, skills, saving and winning. Games come either from a mode button on
 * the menu or from a saved game built by saveGame, whose arguments read as mode, score and then
 * the numbers. Board cells are addressed by index in rows of nine, so cell i+9 lies just below
 * cell i. Most tests act with taps or clicks and then wait on the score or board size, since
 * removals finish asynchronously; the timer only moves when tick advances the main looper.
 */
package com.lantedex.numbers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantedex.numbers.R;
import com.lantedex.numbers.customView.ArrowView;
import com.lantedex.numbers.customView.FlyText;
import com.lantedex.numbers.game.GameInfo;
import com.lantedex.numbers.module.Coordinate;
import com.lantedex.numbers.ui.level.LevelFragment;
import com.lantedex.numbers.ui.level.dialogs.EndGameDialog;
import com.lantedex.numbers.ui.level.dialogs.ProgressDialog;
import com.lantedex.numbers.ui.level.dialogs.WinDialog;
import com.lantedex.numbers.ui.menu.MenuFragment;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LevelTest extends AppTestBase {

    /**
     * The first 27 numbers of a fresh Classic board: 1 to 9, then the digits of 11 through 19.
     */
    private static final int[] CLASSIC = {1, 2, 3, 4, 5, 6, 7, 8, 9, 1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 9};

    /**
     * Moves the main looper clock on in one-second steps, so two seconds of timer ticks take
     * tick(2).
     */
    private static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Converts "mm:ss" into total seconds, e.g. "01:05" gives 1 * 60 + 5 = 65; a string without a
     * colon throws.
     */
    private static int seconds(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * A saved game must exist for the menu to show Continue, so the visibility is asserted before
     * it is pressed.
     */
    private void continueGame(int size) {
        assertEquals(View.VISIBLE, view(R.id.btnContinue).getVisibility());
        play(R.id.btnContinue, size);
    }

    private void waitForScore(int score) {
        waitUntil(() -> text(R.id.tvCount).equals(String.valueOf(score)));
    }

    /**
     * Walks the recorded events from the end, so the newest event of that name wins; null when
     * none was logged.
     */
    private static Bundle lastEvent(String name) {
        // The context is ignored and one shared instance is returned, and getEvents hands back a
        // copy of the list.
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(null).getEvents();
        for (int i = events.size() - 1; i >= 0; i--)
            if (events.get(i).first.equals(name)) return events.get(i).second;
        return null;
    }

    /**
     * Reaches the fragment's private mediaHelper and then its SoundPool, so renaming either field
     * makes this throw.
     */
    private boolean soundPlayed(int rawRes) throws Exception {
        Object helper = field(fragment(LevelFragment.class), "mediaHelper");
        return shadowOf((SoundPool) field(helper, "soundPool")).wasResourcePlayed(rawRes);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses, so the field
     * must be declared there.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Continues a saved Classic game of 400 points: 280 numbers without a pair but for two 5s at
     * 270 and 271, the last rows off screen.
     */
    private void continueBoardWithOnePairBelow() throws Exception {
        int[] numbers = new int[280];
        // i % 4 + 1 cycles 1, 2, 3, 4; cell i+9 below has a remainder one step further, so it
        // never repeats the number above it.
        for (int i = 0; i < numbers.length; i++) numbers[i] = i % 4 + 1;
        numbers[270] = numbers[271] = 5;
        // Classic mode, 400 points: enough to pay for each of the three skills tested below.
        saveGame(1, 400, numbers);
        start();
        continueGame(280);
    }

    /**
     * Collects the arrows as direct children of the level's root view; arrows nested deeper are
     * not found.
     */
    private List<ArrowView> arrows() {
        ViewGroup screen = (ViewGroup) fragment(LevelFragment.class).getView();
        List<ArrowView> arrows = new ArrayList<>();
        for (int i = 0; i < screen.getChildCount(); i++)
            if (screen.getChildAt(i) instanceof ArrowView) arrows.add((ArrowView) screen.getChildAt(i));
        return arrows;
    }

    @Test
    public void newGameOfEachModeFillsTheBoard() {
        start();
        play(R.id.btnClassic, 27);
        assertEquals("0", text(R.id.tvCount));
        assertEquals("27", text(R.id.tvRemain));
        // Only a single-digit seconds value is accepted, since the timer may already have run
        // briefly before this check.
        assertTrue(text(R.id.tvTime).matches("00:0\\d"));
        int seconds = seconds(text(R.id.tvTime));
        // Reading the time first and comparing after two ticks keeps the check independent of
        // where the timer started.
        tick(2); // the timer ticks once a second
        assertEquals(seconds + 2, seconds(text(R.id.tvTime)));
        for (int i = 0; i < 27; i++) assertEquals(CLASSIC[i], number(i));
        assertEquals("Classic", lastEvent("start_new_game").getString("mode"));
        // The banner is expected as the first child of the ad frame, carrying the level ad unit id
        // from resources.
        AdView banner = (AdView) ((ViewGroup) view(R.id.frAds)).getChildAt(0);
        assertEquals(ctx.getString(R.string.banner_level_bottom_ad_id), banner.getAdUnitId());

        for (int mode : new int[]{R.id.btnRandom, R.id.btnChaos}) {
            // Back returns to the menu so the next mode button can start a fresh game.
            activity.onBackPressed();
            idle();
            play(mode, 27);
            assertEquals("27", text(R.id.tvRemain));
            // Random and Chaos boards are not fixed, so only the 1 to 9 range of each number is
            // checked.
            for (int i = 0; i < 27; i++) assertTrue(number(i) >= 1 && number(i) <= 9);
        }
        assertEquals("Chaos", lastEvent("start_new_game").getString("mode"));
    }

    @Test
    public void matchingPairIsRemovedAndScored() throws Exception {
        start();
        play(R.id.btnClassic, 27);
        tap(1);
        // Cell 1 holds 2 and cell 2 holds 3.
        tap(2); // 2 and 3 don't match: only the 3 stays selected
        waitUntil(() -> isMarked(2));
        assertFalse(isMarked(1));
        tap(0);
        tap(9); // 1 above 1
        // One pair is worth 10 points, and the count of numbers left drops from 27 to 25.
        waitForScore(10);
        assertEquals("25", text(R.id.tvRemain));
        assertTrue(isGone(0) && isGone(9));
        assertFalse(isMarked(2) || isGone(2));
        assertTrue(soundPlayed(R.raw.pen));
    }

    @Test
    public void scoreRisingFromTheWindowTopIsRemoved() {
        start();
        ViewGroup root = (ViewGroup) view(R.id.frMain);
        View source = new View(ctx); // not in a window: placed at its top
        source.layout(0, 0, 60, 60);
        FlyText flyText = new FlyText(root);
        flyText.play(source);
        tick(2);
        assertEquals(-1, root.indexOfChild(flyText));
    }

    @Test
    public void fullRowIsRemovedAndUndoBringsItBack() throws Exception {
        // Classic, 0 points. Row 0 is 1 9 2 8 3 7 4 6 5, whose first eight cells form the ten-sum
        // pairs 1-9, 2-8, 3-7 and 4-6; row 1 is 1 2 3 4 1 2 3 4 5.
        saveGame(1, 0, 1, 9, 2, 8, 3, 7, 4, 6, 5, 1, 2, 3, 4, 1, 2, 3, 4, 5);
        start();
        continueGame(18);
        assertFalse(view(R.id.imbPrevTurn).isEnabled());
        assertEquals(0.3f, view(R.id.imbPrevTurn).getAlpha(), 0);
        // With 0 points no skill can be paid for, and with no move made undo is dimmed to alpha
        // 0.3.
        assertFalse(view(R.id.imbSkill1).isEnabled()); // a hint costs 30
        for (int i = 0; i < 8; i++) tap(i);
        // Four pairs at 10 points each give 40.
        waitForScore(40);
        tap(8);
        tap(17); // the 5 below: row 0 is all gone
        // The emptied row is dropped, leaving 18 - 9 = 9 cells; the score rises by just one pair
        // to 50, with 8 numbers left.
        waitUntil(() -> boardSize() == 9);
        assertEquals("50", text(R.id.tvCount));
        assertEquals("8", text(R.id.tvRemain));
        assertTrue(isGone(8));
        assertTrue(view(R.id.imbPrevTurn).isEnabled());

        click(R.id.imbPrevTurn);
        // Undo brings back the row and the last pair only, so cell 7 from the earlier pair stays
        // crossed out.
        waitUntil(() -> boardSize() == 18);
        assertEquals("40", text(R.id.tvCount));
        assertEquals("10", text(R.id.tvRemain));
        assertTrue(isGone(7));
        assertFalse(isGone(8) || isGone(17));
    }

    @Test
    public void addNumbersAndUndoIt() {
        start();
        play(R.id.btnClassic, 27);
        tap(0);
        tap(9);
        waitForScore(10);
        click(R.id.imbPlus); // the 25 numbers left are added again
        // 27 cells plus 25 copies gives 52. The copies start with cell 1's 2 at index 27; index 35
        // is the ninth copy, cell 10's 1; index 51 is cell 26's 9.
        waitUntil(() -> boardSize() == 52);
        assertEquals("50", text(R.id.tvRemain));
        assertEquals(2, number(27));
        assertEquals(1, number(35));
        assertEquals(9, number(51));

        // Each undo takes back one step: first the added numbers, then the pair.
        click(R.id.imbPrevTurn);
        waitUntil(() -> boardSize() == 27);
        assertEquals("25", text(R.id.tvRemain));
        click(R.id.imbPrevTurn);
        waitForScore(0);
        assertEquals("27", text(R.id.tvRemain));
        assertFalse(isGone(0) || isGone(9));
        assertFalse(view(R.id.imbPrevTurn).isEnabled());
    }

    @Test
    public void chaosAddsTwentySevenNewNumbers() throws Exception {
        // Chaos mode with 5, 5 and 1.
        saveGame(3, 0, 5, 5, 1);
        start();
        continueGame(3);
        tap(0);
        tap(1);
        waitForScore(10);
        click(R.id.imbPlus);
        // Chaos appends 27 new numbers instead of copying: the one remaining 1 plus 27 gives 28
        // left, in 30 cells counting the two crossed out.
        waitUntil(() -> boardSize() == 30);
        assertEquals("28", text(R.id.tvRemain));
    }

    @Test
    public void hintMarksThePairAndPointsAtItOffScreen() throws Exception {
        continueBoardWithOnePairBelow();
        assertTrue(view(R.id.imbSkill1).isEnabled());
        click(R.id.imbSkill1);
        // The hint costs 30, taking 400 down to 370.
        waitForScore(370);
        List<ArrowView> arrows = arrows();
        assertEquals(2, arrows.size());
        tick(1);
        // The hint counter reaches the saved game only after the timer's next save, hence the tick
        // first.
        assertEquals(1, savedInfo().getHintUsed());

        // Scrolling far down brings cells 270 and 271 on screen.
        board().scrollBy(0, 100000);
        waitUntil(() -> arrows().isEmpty()); // a number scrolled into view loses its arrow
        // The detached arrow is still read through its private field, and an unchanged coordinate
        // after a tick shows its movement has stopped.
        float y = ((Coordinate) field(arrows.get(0), "arrowCoordinate")).getY();
        tick(1);
        assertEquals(y, ((Coordinate) field(arrows.get(0), "arrowCoordinate")).getY(), 0); // and stops
    }

    @Test
    public void removeNumberSkillTakesTheTappedNumber() throws Exception {
        continueBoardWithOnePairBelow();
        click(R.id.imbSkill2);
        assertTrue(view(R.id.imbSkill2).isActivated());
        tap(270);
        // Removing one number costs 150, taking 400 to 250.
        waitForScore(250);
        assertTrue(isGone(270));
        assertEquals("279", text(R.id.tvRemain));
        assertFalse(view(R.id.imbSkill2).isActivated());
        // With one 5 gone the board holds no pair, so the hint is disabled even though 250 covers
        // its cost.
        assertFalse(view(R.id.imbSkill1).isEnabled()); // no pair left

        // Undo also refunds the skill, returning the score to 400.
        click(R.id.imbPrevTurn);
        waitForScore(400);
        assertFalse(isGone(270));
        assertEquals("280", text(R.id.tvRemain));
    }

    @Test
    public void removeRowSkillTakesTheTappedRow() throws Exception {
        continueBoardWithOnePairBelow();
        click(R.id.imbSkill3);
        // Cell 4 is in row 0, so that whole row goes: 280 - 9 = 271 cells.
        tap(4);
        waitUntil(() -> boardSize() == 271);
        // Removing a row costs 300, taking 400 to 100.
        assertEquals("100", text(R.id.tvCount));
        assertEquals("271", text(R.id.tvRemain));
        // 100 still covers the 30-point hint but neither the 150 nor the 300 skill.
        assertTrue(view(R.id.imbSkill1).isEnabled());
        assertFalse(view(R.id.imbSkill2).isEnabled());
        assertFalse(view(R.id.imbSkill3).isEnabled());
    }

    @Test
    public void gameIsSavedAsItGoesAndContinuedAfterBack() throws Exception {
        // Chaos mode with 5, 5, 1 and 2.
        saveGame(3, 0, 5, 5, 1, 2);
        start();
        continueGame(4);
        tap(0);
        tap(1);
        waitForScore(10);
        tick(2);
        assertEquals("00:02", text(R.id.tvTime));

        activity.onBackPressed();
        idle();
        assertNotNull(fragment(MenuFragment.class));
        continueGame(4);
        assertEquals("10", text(R.id.tvCount));
        assertEquals("2", text(R.id.tvRemain));
        // The time survives leaving and continuing, so it is restored from the save rather than
        // restarted.
        assertEquals("00:02", text(R.id.tvTime));
        assertTrue(isGone(0) && isGone(1));
        assertFalse(isGone(2));
        assertEquals("Chaos Mode Game", FirebaseAnalytics.getInstance(null).getCurrentScreen());
    }

    /** Crosses out cells 0 and 9 (1 and 1) in a Classic game for score 10; the timer saves it. */
    private void crossOutAPairInClassicAndLetTheTimerSave() {
        start();
        play(R.id.btnClassic, 27);
        tap(0);
        tap(9);
        waitForScore(10);
        tick(1);
    }

    private void assertTheClassicGameWentOn() {
        waitUntil(() -> boardSize() == 27);
        assertEquals("10", text(R.id.tvCount));
        assertTrue(isGone(0) && isGone(9));
    }

    @Test
    public void recreatedLevelGoesOnWithTheGame() {
        crossOutAPairInClassicAndLetTheTimerSave();
        // The recreated activity replaces the old one so later view lookups hit the new screen.
        activity = controller.recreate().get();
        assertTheClassicGameWentOn();
    }

    @Test
    public void levelRecreatedAgainWhileItLoadsGoesOnWithTheGame() {
        crossOutAPairInClassicAndLetTheTimerSave();
        // The first recreate starts loading the level; 300 ms later, before it can finish, a
        // second recreate follows.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity = controller.recreate().get();
        // 1.5 s lets the second load finish, after which no progress dialog may remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTheClassicGameWentOn();
        assertNull(fragment(ProgressDialog.class));
    }

    @Test
    public void lastPairWinsAndTheDialogReturnsToTheMenu() throws Exception {
        saveGame(2, 0, 5, 5);
        start();
        continueGame(2);
        tap(0);
        tap(1);
        waitUntil(() -> fragment(WinDialog.class) != null);
        String time = text(R.id.tvTime);
        // The clock must not advance after a win.
        tick(2);
        assertEquals(time, text(R.id.tvTime));
        // Winning deletes the saved game, which also hides Continue on the menu.
        assertFalse(GameInfo.isExist(ctx));
        // Removing the two numbers of the board ends the game.
        assertEquals(2, lastEvent("game_win").getLong("numbers_removed"));
        View dialog = fragment(WinDialog.class).getView();
        assertTrue(shadowOf(dialog).innerText().contains(ctx.getString(R.string.win_score, 10)));
        assertTrue(shadowOf(dialog).innerText().contains(ctx.getString(R.string.win_removed, 2)));

        dialog.findViewById(R.id.btnOk).performClick();
        idle();
        assertNotNull(fragment(MenuFragment.class));
        assertEquals(View.GONE, view(R.id.btnContinue).getVisibility());
    }

    @Test
    public void endGameAsksFirst() {
        start();
        play(R.id.btnClassic, 27);
        click(R.id.imbQuit);
        // Answering no keeps the level open.
        fragment(EndGameDialog.class).getView().findViewById(R.id.btnNo).performClick();
        idle();
        assertNull(fragment(EndGameDialog.class));
        assertNotNull(fragment(LevelFragment.class));

        click(R.id.imbQuit);
        // Answering yes deletes the saved game and swaps the level for the menu.
        fragment(EndGameDialog.class).getView().findViewById(R.id.btnYes).performClick();
        idle();
        assertFalse(GameInfo.isExist(ctx));
        assertNotNull(fragment(MenuFragment.class));
        assertNull(fragment(LevelFragment.class));
    }
}
