/*
 * Runs one game screen: it creates a Game, starts a new or saved game from its arguments, and acts
 * as the game's GameListener, turning callbacks into adapter notifications, label updates, dialogs
 * and floating score text. Board taps and toolbar buttons play a sound, some also log an analytics
 * event, and then call into Game. Skills are wired through a SkillPanel whose three slots match
 * the button and cost lists by index. Leaving the screen goes through FragmentListener, which the
 * host activity sets.
 */
package com.lantedex.numbers.ui.level;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantedex.numbers.R;
import com.lantedex.numbers.cachedList.CachedList;
import com.lantedex.numbers.customView.FlyText;
import com.lantedex.numbers.game.Game;
import com.lantedex.numbers.game.GameInfo;
import com.lantedex.numbers.game.GameListener;
import com.lantedex.numbers.game.GameType;
import com.lantedex.numbers.game.levels.Level;
import com.lantedex.numbers.game.prev.PrevTurnHelper;
import com.lantedex.numbers.game.skillPanel.SkillPanel;
import com.lantedex.numbers.game.skillis.Skill;
import com.lantedex.numbers.game.skillis.SkillListener;
import com.lantedex.numbers.module.Num;
import com.lantedex.numbers.ui.MainActivity;
import com.lantedex.numbers.ui.level.dialogs.EndGameDialog;
import com.lantedex.numbers.ui.level.dialogs.ProgressDialog;
import com.lantedex.numbers.ui.level.dialogs.WinDialog;
import com.lantedex.numbers.utils.AdsHelper;
import com.lantedex.numbers.utils.MediaHelper;

import java.util.ArrayList;

public class LevelFragment extends Fragment implements GameListener, LevelBoardAdapter.OnNumberClickListener {

    private static final String GAME_TYPE_KEY = "game_type";


    @BindView(R.id.rvLevelBoard)
    RecyclerView rView;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.tvRemain)
    TextView tvRemain;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.imbSkill1)
    ImageButton btnSkill1;
    @BindView(R.id.imbSkill2)
    ImageButton btnSkill2;
    @BindView(R.id.imbSkill3)
    ImageButton btnSkill3;
    @BindView(R.id.imbPrevTurn)
    ImageButton btnPrevTurn;
    @BindView(R.id.imbPlus)
    ImageButton btnAdd;
    @BindView(R.id.tvSkill1Cost)
    TextView tvSkill1Cost;
    @BindView(R.id.tvSkill2Cost)
    TextView tvSkill2Cost;
    @BindView(R.id.tvSkill3Cost)
    TextView tvSkill3Cost;

    /**
     * Returned by ButterKnife.bind; unbind clears the bound views when the view is destroyed.
     */
    private Unbinder unbinder;
    private LevelBoardAdapter rAdapter;
    private Game game;
    private ProgressDialog progressDialog = new ProgressDialog();
    /**
     * Filled in onCreateView in slot order, so index i is the button and cost label for skill
     * panel position i.
     */
    private ArrayList<ImageButton> skillsButtons = new ArrayList<>();
    private ArrayList<TextView> skillsButtonsCost = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;

    private MediaHelper mediaHelper;
    /**
     * Keys under which the three sounds are registered with mediaHelper and later played.
     */
    private static final int AUDIO_BUTTON = 206;
    private static final int AUDIO_NUM    = 207;
    private static final int AUDIO_ERROR  = 208;

    /**
     * Set by the host activity; used to return to the menu after a win or when the player quits.
     */
    private FragmentListener mFragmentListener;

    /**
     * The type is kept in the arguments. A recreated fragment loads the saved game instead.
     */
    public static LevelFragment newInstance(int gameType) {
        Bundle args = new Bundle();
        args.putInt(GAME_TYPE_KEY, gameType);

        LevelFragment fragment = new LevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.level_fragment, container, false);
        // Binding must come before the lists and RecyclerView below use the bound fields.
        unbinder = ButterKnife.bind(this, v);


        AdsHelper.setAds(getActivity(), v, getString(R.string.banner_level_bottom_ad_id));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        mediaHelper = new MediaHelper();
        mediaHelper.create(getContext(), AUDIO_BUTTON, R.raw.click, 1f);
        mediaHelper.create(getContext(), AUDIO_NUM,    R.raw.pen,   0.6f);
        mediaHelper.create(getContext(), AUDIO_ERROR,  R.raw.error, 1f);

        skillsButtons.add(btnSkill1);
        skillsButtons.add(btnSkill2);
        skillsButtons.add(btnSkill3);
        skillsButtonsCost.add(tvSkill1Cost);
        skillsButtonsCost.add(tvSkill2Cost);
        skillsButtonsCost.add(tvSkill3Cost);

        // Nine cells per row; fixed size lets RecyclerView skip measuring itself again when items
        // change.
        rView.setLayoutManager(new GridLayoutManager(getContext(), 9));
        rView.setHasFixedSize(true);
        rAdapter = new LevelBoardAdapter(this);
        rView.setAdapter(rAdapter);

        // Game is given this fragment as its GameListener, so board and label updates arrive
        // through the callbacks below.
        game = new Game(getContext(), this);
        // With no arguments, neither a new nor a saved game is started.
        if (getArguments() != null) {
            int type = getArguments().getInt(GAME_TYPE_KEY);
            // 1001 means the saved game has to be loaded, as does a recreated fragment, whose game
            // has already started
            if (type == 1001 || savedInstanceState != null) {
                game.loadGame();
            } else {
                game.newGame(type);

                // Only newly started games are logged, tagged with the mode name from GameType.
                Bundle bundle = new Bundle();
                bundle.putString("mode", GameType.getString(type));
                mFirebaseAnalytics.logEvent("start_new_game", bundle);
            }
        }

        mFirebaseAnalytics.setCurrentScreen(getActivity(), game.getLevel().getDisplayName(), LevelFragment.class.getSimpleName());
        return v;
    }

    @Override
    public void onDestroyView() {
        // Game is shut down first, while the views bound by ButterKnife still exist.
        game.onDestroy();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onClick(int position) {
        mediaHelper.play(getContext(), AUDIO_NUM);
        game.onItemClicked(position);
    }

    @OnClick(R.id.imbPlus)
    public void onAddMoreNumbersClicked() {
        mFirebaseAnalytics.logEvent("button_add_numbers_clicked", null);
        mediaHelper.play(getContext(), AUDIO_BUTTON);
        game.addNextNumbers();
    }

    @OnClick(R.id.imbPrevTurn)
    public void onApplyLastTurnClicked() {
        mFirebaseAnalytics.logEvent("button_hint_clicked", null);
        mediaHelper.play(getContext(), AUDIO_BUTTON);
        game.applyLastTurnClicked();
    }

    @OnClick(R.id.imbQuit)
    public void onEndGameClicked() {
        mFirebaseAnalytics.logEvent("button_end_game_clicked", null);
        mediaHelper.play(getContext(), AUDIO_BUTTON);
        EndGameDialog dialog = new EndGameDialog();
        // Confirming deletes the stored game so it cannot be loaded again, then shows the menu;
        // cancelling only closes the dialog.
        dialog.setOnPositiveListener(view -> {
            mediaHelper.play(getContext(), AUDIO_BUTTON);
            dialog.dismiss();
            GameInfo.remove(getContext());
            mFragmentListener.setCurrentFragment(MainActivity.FRAGMENT_MENU);
        });
        dialog.setOnNegativeListener(view -> {
            mediaHelper.play(getContext(), AUDIO_BUTTON);
            dialog.dismiss();
        });
        // getFragmentManager is null while the fragment is not attached, and then no dialog is
        // shown.
        if (getFragmentManager() != null)
            dialog.show(getFragmentManager(), null);
    }

    @Override
    public void boardCreated(CachedList list) {
        // The adapter keeps a reference to the list the game passes, so later changes only need
        // the notify calls below.
        rAdapter.setList(list);
    }

    @Override
    public void allItemsChanged() {
        rAdapter.notifyDataSetChanged();
    }

    @Override
    public void itemChanged(int position, Num item) {
        // Passing the Num as payload makes the adapter restyle the cell without a full rebind.
        rAdapter.notifyItemChanged(position, item);
    }

    @Override
    public void itemsInserted(int position, int itemCount) {
        rAdapter.notifyItemRangeInserted(position, itemCount);
        // Rows inserted at the top are scrolled into view; insertions elsewhere leave the scroll
        // position alone.
        if (position == 0)
            rView.scrollToPosition(0);
    }

    @Override
    public void itemsRemoved(int position, int itemCount) {
        rAdapter.notifyItemRangeRemoved(position, itemCount);
    }

    @Override
    public void isWin(GameInfo gameInfo) {
        // The finished game is deleted from storage first, so a later load cannot resume it.
        GameInfo.remove(getContext());
        Bundle bundle = new Bundle();
        bundle.putLong("time",              gameInfo.getMillSinceStart());
        bundle.putLong("hints",             gameInfo.getHintUsed());
        bundle.putLong("numbers_removed",   gameInfo.getNumbersRemoved());
        mFirebaseAnalytics.logEvent("game_win", bundle);
        WinDialog dialog = new WinDialog(gameInfo);
        // Closing the win dialog, by any means, returns to the menu.
        dialog.setOnDismissListener(dialogInterface -> {
            mFragmentListener.setCurrentFragment(MainActivity.FRAGMENT_MENU);
        });
        if (getFragmentManager() != null)
            dialog.show(getFragmentManager(), null);
    }

    @Override
    public void updateViews(GameInfo info) {
        tvTime.setText(info.getTimeString());
        tvRemain.setText(String.valueOf(info.getNumbersRemain()));
        tvCount.setText(String.valueOf(info.getScore()));
    }

    @Override
    public void showFlyScore(int viewPos, int score) {
        GridLayoutManager llm = (GridLayoutManager) rView.getLayoutManager();
        if (llm == null)
            return;
        // Text is shown only when the cell at viewPos is completely visible; with positions 9 to
        // 44 fully shown, viewPos 50 shows nothing.
        int firstVisiblePosition = llm.findFirstCompletelyVisibleItemPosition();
        int lastVisiblePosition = llm.findLastCompletelyVisibleItemPosition();
        if (viewPos >= firstVisiblePosition && viewPos <= lastVisiblePosition) {
            FlyText flyText = new FlyText((ViewGroup) getView());
            // Adding the char '+' to a String concatenates, so score 5 gives "+5", while -3 gives
            // "-3" and 0 gives "0".
            flyText.setText(score > 0 ? '+' + String.valueOf(score) : String.valueOf(score));
            flyText.play(rView.findViewHolderForLayoutPosition(viewPos).itemView);
        }

    }

    @Override
    public void working() {
        // Nothing is shown while the fragment has no fragment manager.
        if (getFragmentManager() == null)
            return;
        // A dialog already showing, as one restored with a recreated screen, is taken over
        // instead of showing a second one, so that workDone dismisses it.
        ProgressDialog shown = (ProgressDialog) getFragmentManager().findFragmentByTag("progress_dialog");
        if (shown != null)
            progressDialog = shown;
        else
            progressDialog.show(getFragmentManager(), "progress_dialog");
    }

    @Override
    public void workDone() {
        progressDialog.dismiss();
    }

    @Override
    public void initAddNumbersButton(Level level) {
        // GONE rather than INVISIBLE, so a level without the feature gives up the button's space.
        btnAdd.setVisibility(level.isAddMoreNumbersAvailable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initPrevTurnButton(Level level) {
        btnPrevTurn.setVisibility(level.isPrevTurnAvailable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initSkillPanel(SkillPanel skillPanel) {
        // Slots are checked by index 0 to 2; an empty slot hides both its button and its cost
        // label.
        for (int i = 0; i < skillsButtons.size(); i++) {
            if (skillPanel.getSkill(i) == null) {
                skillsButtons.get(i).setVisibility(View.GONE);
                skillsButtonsCost.get(i).setVisibility(View.GONE);
            } else {
                skillsButtonsCost.get(i).setText(String.valueOf(skillPanel.getSkill(i).getCost()));
                // A copy of i, because the lambda may only capture a variable that is effectively
                // final.
                int finalI = i;
                skillsButtons.get(i).setOnClickListener(view -> {
                    skillPanel.onSkillClicked(finalI);
                });
                // skillListener gets the slot index with each update, which maps straight back to
                // skillsButtons.
                skillPanel.setListener(i, skillListener);
            }
        }
    }

    @Override
    public void updateAddNumbersButton(Level level) {

    }

    @Override
    public void updatePrevTurnButton(Level level, PrevTurnHelper prevTurnHelper) {
        // The previous-turn button is usable only while PrevTurnHelper holds a turn; otherwise it
        // is disabled and dimmed to 30%.
        btnPrevTurn.setEnabled(prevTurnHelper.hasTurn());
        btnPrevTurn.setAlpha(prevTurnHelper.hasTurn() ? 1f : 0.3f);
    }

    public void setFragmentListener(FragmentListener mFragmentListener) {
        this.mFragmentListener = mFragmentListener;
    }

    /**
     * Shared by every skill slot; each callback uses the slot position to find its button.
     */
    private SkillListener skillListener = new SkillListener() {
        @Override
        public void updateView(int skillPanelPosition, Skill skill) {
            // Activated and enabled are set separately, so a skill can show as active and still be
            // disabled and dimmed to 30%.
            skillsButtons.get(skillPanelPosition).setActivated(skill.isActive());
            skillsButtons.get(skillPanelPosition).setEnabled(skill.isEnable());
            skillsButtons.get(skillPanelPosition).setAlpha(skill.isEnable() ? 1f : 0.3f);
        }

        @Override
        public void showFlyCost(int skillPanelPosition, int cost) {
            FlyText flyText = new FlyText((ViewGroup) getView());
            flyText.setText(cost > 0 ? '+' + String.valueOf(cost) : String.valueOf(cost));
            flyText.play(skillsButtons.get(skillPanelPosition));
        }

        @Override
        public void requireScreenViews(Skill skill) {
            // Gives the skill the fragment's root view and the board to work on.
            skill.useViews((ViewGroup) getView(), rView);
        }

        @Override
        public void logEvent(String event, Bundle bundle) {
            // Forwards skill events to this fragment's FirebaseAnalytics instance.
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    };

    /**
     * Implemented by the host activity to switch screens; the argument is one of the MainActivity
     * FRAGMENT ids.
     */
    public interface FragmentListener {
        void setCurrentFragment(int fragmentType);
    }
}
