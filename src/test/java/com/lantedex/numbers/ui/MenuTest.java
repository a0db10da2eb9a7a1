/*
 * Checks the menu screen: Continue hidden with no saved game, the per-mode tutorial dialogs and
 * their don't-show preference, the seven-page tutorial's navigation, and background music
 * following its switch and the activity lifecycle. Dialogs are read from Robolectric's record of
 * shown dialogs, so counts there build up over a whole test rather than being reset between steps.
 */
package com.lantedex.numbers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.lantedex.numbers.R;
import com.lantedex.numbers.ui.level.LevelFragment;
import com.lantedex.numbers.ui.menu.MenuFragment;
import com.lantedex.numbers.utils.sharedPref.GameSharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

public class MenuTest extends AppTestBase {

    /**
     * The dialog's whole window text, gathered from its decor view.
     */
    private static String text(Dialog dialog) {
        return shadowOf(dialog.getWindow().getDecorView()).innerText();
    }

    /**
     * Keeps only the NiftyDialogBuilder ones, the kind the mode tutorials use among every dialog
     * shown so far in the test.
     */
    private static List<Dialog> tutorialsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NiftyDialogBuilder).collect(Collectors.toList());
    }

    /** Also the README's start command: the menu as the host shows it, in target/menu.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsTheMenu() throws Exception {
        start();
        assertNotNull(fragment(MenuFragment.class));
        assertEquals(View.GONE, view(R.id.btnContinue).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btnClassic).getVisibility());
        screenshot(activity.getWindow().getDecorView(), "menu");
    }

    @Test
    public void modeTutorialIsShownUntilDontShowIsTicked() {
        start();
        click(R.id.btnRandom);
        Dialog dialog = tutorialsShown().get(0);
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog).contains(ctx.getString(R.string.tutorial_random)));
        assertNotNull(fragment(LevelFragment.class));
        ((CheckBox) dialog.findViewById(R.id.cbDontShow)).setChecked(true);
        dialog.dismiss();
        idle();
        // The ticked box is stored as "1" under the Random tutorial's preference key once the
        // dialog is dismissed.
        assertEquals("1", GameSharedPref.getValue(ctx, "PREF_TUTORIAL_RANDOM"));

        activity.onBackPressed();
        idle();
        click(R.id.btnRandom);
        // Still one: starting Random again shows no tutorial.
        assertEquals(1, tutorialsShown().size());
        activity.onBackPressed();
        idle();
        click(R.id.btnClassic); // the other modes still show theirs
        assertEquals(2, tutorialsShown().size());
    }

    @Test
    public void tutorialHasSevenPages() {
        start();
        click(R.id.btnTutorial);
        for (int page = 1; page <= 7; page++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Looks up tutorial_1 through tutorial_7 by building each name.
            int textId = ctx.getResources().getIdentifier("tutorial_" + page, "string", ctx.getPackageName());
            assertTrue(text(dialog).contains(ctx.getString(textId)));
            // Only the first page has a close button and only the last has a done button.
            assertEquals(page == 1, dialog.findViewById(R.id.imbClose) != null);
            assertEquals(page == 7, dialog.findViewById(R.id.imbDone) != null);
            if (page < 7) {
                dialog.findViewById(R.id.imbNext).performClick();
                // Next dismisses the current page and shows a new dialog, so getLatestDialog at
                // the loop's top returns the next page.
                assertFalse(dialog.isShowing());
            }
        }
        Dialog last = ShadowDialog.getLatestDialog();
        // Back from page 7 opens a fresh page 6.
        last.findViewById(R.id.imbBack).performClick();
        Dialog sixth = ShadowDialog.getLatestDialog();
        assertTrue(text(sixth).contains(ctx.getString(R.string.tutorial_6)));
        sixth.findViewById(R.id.imbNext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imbDone).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(R.id.btnTutorial);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.imbClose).performClick();
        assertFalse(first.isShowing());
    }

    @Test
    public void musicFollowsTheSwitchAndTheLifecycle() throws Exception {
        // Every source reports 60 s of media and no preparation delay, so the player can prepare
        // and play at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Built directly instead of through start(), keeping the controller for the pause and
        // resume calls below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Field field = MainActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        assertNull(field.get(activity)); // off until switched on

        click(R.id.swMusic);
        // Switching music on stores "2" under the music preference.
        assertEquals("2", GameSharedPref.getValue(ctx, "PREF_MUSIC"));
        MediaPlayer player = (MediaPlayer) field.get(activity);
        assertTrue(player.isPlaying());
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());

        click(R.id.swMusic);
        assertFalse(player.isPlaying());
        // With music off, a pause and resume must not restart it.
        controller.pause().resume();
        assertFalse(player.isPlaying());
    }
}
