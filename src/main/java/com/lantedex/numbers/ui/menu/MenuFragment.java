package com.lantedex.numbers.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lantedex.numbers.R;
import com.lantedex.numbers.customView.TutorialDialog;
import com.lantedex.numbers.customView.TutorialInGameDialog;
import com.lantedex.numbers.game.GameInfo;
import com.lantedex.numbers.ui.MainActivity;
import com.lantedex.numbers.utils.sharedPref.GameSharedPref;

/**
 * The first screen: new games of each mode, the saved game, the tutorial and the music switch.
 */
public class MenuFragment extends Fragment {

    /**
     * "2" means music on, as MainActivity reads it.
     */
    private static final String PREF_MUSIC = "PREF_MUSIC";

    @BindView(R.id.btnContinue)
    Button btnContinue;
    @BindView(R.id.swMusic)
    SwitchCompat swMusic;

    private Unbinder unbinder;
    private FragmentListener mFragmentListener;

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.menu_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);

        // A saved game can be continued only while its file exists.
        btnContinue.setVisibility(GameInfo.isExist(getContext()) ? View.VISIBLE : View.GONE);

        swMusic.setChecked(GameSharedPref.getValue(getContext(), PREF_MUSIC).equals("2"));
        swMusic.setOnCheckedChangeListener((button, isChecked) -> {
            GameSharedPref.setValue(getContext(), PREF_MUSIC, isChecked ? "2" : "1");
            if (isChecked)
                mFragmentListener.startBackgroundMusic();
            else
                mFragmentListener.stopBackgroundMusic();
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.btnClassic)
    public void onClassicClicked() {
        startGame(MainActivity.FRAGMENT_CLASSIC, TutorialInGameDialog.DIALOG_CLASSIC, "PREF_TUTORIAL_CLASIC");
    }

    @OnClick(R.id.btnRandom)
    public void onRandomClicked() {
        startGame(MainActivity.FRAGMENT_RANDOM, TutorialInGameDialog.DIALOG_RANDOM, "PREF_TUTORIAL_RANDOM");
    }

    @OnClick(R.id.btnChaos)
    public void onChaosClicked() {
        startGame(MainActivity.FRAGMENT_CHAOS, TutorialInGameDialog.DIALOG_CHAOS, "PREF_TUTORIAL_CHAOS");
    }

    @OnClick(R.id.btnContinue)
    public void onContinueClicked() {
        mFragmentListener.setCurrentFragment(MainActivity.FRAGMENT_LOAD);
    }

    @OnClick(R.id.btnTutorial)
    public void onTutorialClicked() {
        new TutorialDialog(getActivity()).show();
    }

    /**
     * The mode's tutorial is shown unless its "don't show" box was ticked, which TutorialInGameDialog
     * stores as "1" under tutorialPref.
     */
    private void startGame(int fragmentType, int tutorial, String tutorialPref) {
        if (!GameSharedPref.getValue(getContext(), tutorialPref).equals("1")) {
            TutorialInGameDialog dialog = new TutorialInGameDialog(getActivity());
            dialog.setDialog(tutorial);
            dialog.show();
        }
        mFragmentListener.setCurrentFragment(fragmentType);
    }

    public void setFragmentListener(FragmentListener mFragmentListener) {
        this.mFragmentListener = mFragmentListener;
    }

    /**
     * Implemented by MainActivity and set from its onAttachFragment.
     */
    public interface FragmentListener {
        void setCurrentFragment(int fragmentType);

        void startBackgroundMusic();

        void stopBackgroundMusic();
    }
}
