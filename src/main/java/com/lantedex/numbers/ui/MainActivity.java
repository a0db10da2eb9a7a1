/*
 * Hosts the game's screens in frMain, swapping between the menu and level fragments, and plays
 * looping background music. At launch it first migrates any older stored game, then shows the menu
 * unless the system is restoring state. Fragments call back through their FragmentListener
 * interfaces to switch screens or control music.
 */
package com.lantedex.numbers.ui;

import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lantedex.numbers.R;
import com.lantedex.numbers.cachedList.CachedList;
import com.lantedex.numbers.ui.level.LevelFragment;
import com.lantedex.numbers.ui.menu.MenuFragment;
import com.lantedex.numbers.utils.AdsHelper;
import com.lantedex.numbers.utils.SaveFileMigration;
import com.lantedex.numbers.utils.sharedPref.GameSharedPref;

public class MainActivity extends AppCompatActivity implements MenuFragment.FragmentListener,
        LevelFragment.FragmentListener {

    public static final int FRAGMENT_MENU = 1;
    public static final int FRAGMENT_CLASSIC = 2;
    public static final int FRAGMENT_RANDOM = 3;
    public static final int FRAGMENT_CHAOS = 4;
    public static final int FRAGMENT_LOAD = 5;

    private MediaPlayer mediaPlayer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // When the list migration fails, the stored-game flag is cleared, which also skips the
        // conversion below.
        if (!CachedList.migrate(this, GameSharedPref.isExist(this))) {
            GameSharedPref.removeExistGame(this);
        }

        // A game that is still flagged is handed to SaveFileMigration once; removing the flag
        // keeps later launches from repeating it.
        if (GameSharedPref.isExist(this)) {
            SaveFileMigration.migrateToGameInfo(this);
            GameSharedPref.removeExistGame(this);
        }

        AdsHelper.initAds(this);

        // On recreation the fragment manager restores the shown fragment itself, so adding the
        // menu here would replace a running level.
        if (savedInstanceState == null)
            setCurrentFragment(FRAGMENT_MENU);
    }

    @Override
    public void setCurrentFragment(int index) {
        Fragment f = null;
        switch (index) {
            case FRAGMENT_MENU:
                f = MenuFragment.newInstance();
                break;
            case FRAGMENT_CLASSIC:
                f = LevelFragment.newInstance(1);
                break;
            case FRAGMENT_RANDOM:
                f = LevelFragment.newInstance(2);
                break;
            case FRAGMENT_CHAOS:
                f = LevelFragment.newInstance(3);
                break;
            case FRAGMENT_LOAD:
                // 1001 tells the level fragment to load the saved game
                f = LevelFragment.newInstance(1001);
                break;
            default:
                // Ids outside 1 to 5 are rejected with an Error.
                throw new Error("Incorrect fragment index");
        }
        FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
        // No back-stack entry is added, so Back is handled by onBackPressed.
        fts.replace(R.id.frMain, f);
        fts.commit();
    }

    private void setBackgroundMusicPlayer() {
        mediaPlayer = MediaPlayer.create(this, R.raw.relax);
        mediaPlayer.setLooping(true);
    }

    @Override
    public void onBackPressed() {
        // Back in a level returns to the menu; elsewhere the default handling runs.
        if (getSupportFragmentManager().findFragmentById(R.id.frMain) instanceof LevelFragment)
            setCurrentFragment(FRAGMENT_MENU);
        else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Music plays only while PREF_MUSIC equals "2" and the activity is in front; onPause
        // pauses it again.
        if (GameSharedPref.getValue(this, "PREF_MUSIC").equals("2"))
            startBackgroundMusic();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (GameSharedPref.getValue(this, "PREF_MUSIC").equals("2"))
            stopBackgroundMusic();
        super.onPause();
    }

    @Override
    public void startBackgroundMusic() {
        // Created on first use and then reused; pause keeps the position, so a later start resumes
        // the track.
        if (mediaPlayer == null)
            setBackgroundMusicPlayer();
        mediaPlayer.start();
    }

    @Override
    public void stopBackgroundMusic() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Also runs for fragments restored after recreation, which get their listener back here
        // because it is not saved with them.
        if (fragment instanceof MenuFragment)
            ((MenuFragment) fragment).setFragmentListener(this);
        if (fragment instanceof LevelFragment)
            ((LevelFragment) fragment).setFragmentListener(this);
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }
}
