/*
 * Runs one game session by tying a Level, the Board it edits and a GameInfo of counters to a
 * GameListener that draws the UI. newGame or loadGame must run first, because initGame creates the
 * level the other actions call, and each later call replaces it. User actions go to the level or
 * to PrevTurnHelper with an anonymous BoardListener. Its callbacks update GameInfo counters and
 * push the changes to the listener, mostly inside mainExecutor. Every applied turn is recorded in
 * prevTurn so that applyLastTurnClicked can undo it, and GameInfo is saved after inserts and on
 * every timer tick.
 */
package com.lantedex.numbers.game;

import android.content.Context;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.boardListener.BoardChangeType;
import com.lantedex.numbers.game.boardListener.BoardListener;
import com.lantedex.numbers.game.boardListener.type.RowInserted;
import com.lantedex.numbers.game.levels.Level;
import com.lantedex.numbers.game.levels.LevelManager;
import com.lantedex.numbers.game.prev.PrevTurnHelper;
import com.lantedex.numbers.game.time.TimeHelper;
import com.lantedex.numbers.module.Num;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class Game {
    private Level level;
    private GameListener gameListener;
    private PrevTurnHelper prevTurn;
    private Board board;
    private GameInfo gameInfo;
    private TimeHelper timeHelper;
    private boolean debug = false;
    private Context ctx;

    /**
     * mainExecutor is set here, before any initGame, because initGame hands it to the level's
     * skills panel. On each timer tick the callback stores the elapsed time, writes GameInfo to
     * disk and refreshes the views.
     */
    public Game(Context ctx, GameListener gameListener) {
        this.ctx = ctx;
        this.gameListener = gameListener;

        board = new Board(ctx);
        gameInfo = new GameInfo();
        this.prevTurn = new PrevTurnHelper(board);

        mainExecutor = ContextCompat.getMainExecutor(ctx);

        timeHelper = new TimeHelper((timeInMilliseconds) -> {
            gameInfo.updateTime(timeInMilliseconds);
            gameInfo.save(ctx);

            gameListener.updateViews(gameInfo);
        });
    }

    /**
     * The game type must be set before initGame, which picks the level from
     * gameInfo.getGameType(). The start amount is added to numbersRemain rather than assigned, so
     * any earlier value carries over.
     */
    public void newGame(int gameType) {
        gameInfo.setGameType(gameType);
        gameListener.working();

        initGame();
        gameInfo.changeNumbersRemain(level.getStartAmount());
        gameListener.updateViews(gameInfo);

        // Once the level reports the start numbers inserted, the info is saved first. The UI then
        // gets the list, the inserted range and workDone, and only then does the timer start.
        level.newGame(new BoardListener() {
            @Override
            public void itemsInserted(int posStart, int count) {
                gameInfo.save(ctx);
                mainExecutor.execute(() -> {
                    gameListener.boardCreated(board.getList());
                    gameListener.itemsInserted(posStart, count);
                    gameListener.workDone();
                    timeHelper.start();
                    level.notifyDataSetChanged();
                });
            }
        });
    }

    /**
     * Assigned in the constructor from the context's main executor.
     */
    private Executor mainExecutor;
    private Handler loadHandler;

    /**
     * load runs before initGame so that the restored game type and elapsed time are what initGame
     * uses. If loading fails, the previous GameInfo values remain.
     */
    public void loadGame() {
        gameInfo.load(ctx);
        gameListener.working();
        initGame();

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The board is shown after a fixed 1000 ms, unless onDestroy comes first.
        loadHandler = new Handler();
        // After 1000 ms the whole list is reported as changed instead of an inserted range, since
        // the board's contents come from storage rather than from new inserts.
        loadHandler.postDelayed(() -> {
            mainExecutor.execute(() -> {
                gameListener.boardCreated(board.getList());
                gameListener.allItemsChanged();
                gameListener.workDone();
                timeHelper.start();
                level.notifyDataSetChanged();
            });
        }, 1000);
    }

    /**
     * The timer's start offset is copied from GameInfo here, so the timer resumes from the saved
     * time once start is called.
     */
    private void initGame() {
        this.timeHelper.setMillSinceStart(gameInfo.getMillSinceStart());
        this.level = LevelManager.newInstance(gameInfo.getGameType());

        level.setBoard(board);
        level.setSkillsPanel(board, gameInfo, this.prevTurn, this.gameListener, mainExecutor);
        gameListener.updateViews(gameInfo);
        initSkillPanelView();

        // debug is always false in this class, so setDebug only clears the flag and leaves the
        // score as it is.
        gameInfo.setDebug(debug);
    }

    public Level getLevel() {
        return level;
    }

    private void initSkillPanelView() {
        gameListener.initAddNumbersButton(level);
        gameListener.initPrevTurnButton(level);
        gameListener.initSkillPanel(level.getSkillPanel());
        updateSkillPanel();
    }

    private void updateSkillPanel() {
        gameListener.updateAddNumbersButton(level);
        gameListener.updatePrevTurnButton(level, prevTurn);
    }

    /**
     * Only multipleChanges alters state; noChanges refreshes the skill buttons and does not call
     * workDone. onItemClicked never calls working, so no workDone is needed on this path.
     */
    public void onItemClicked(int position) {
        this.level.onItemClicked(position, new BoardListener() {
            @Override
            public void multipleChanges(ArrayList<BoardChange> boardChanges) {
                mainExecutor.execute(() -> {
                    for (BoardChange boardChange : boardChanges) {
                        switch (boardChange.getType()) {
                            // item changed
                            case BoardChangeType.ITEM_CHANGE:
                                gameListener.itemChanged(boardChange.getPosition(), boardChange.getChangedNum());
                                break;
                            // item changed and scored
                            case BoardChangeType.ITEM_GONE:
                                gameListener.itemChanged(boardChange.getPosition(), boardChange.getChangedNum());
                                gameListener.showFlyScore(boardChange.getPosition(), boardChange.getScore());

                                gameInfo.changeScore(boardChange.getScore());
                                gameInfo.changeNumbersRemain(-1);
                                gameInfo.changeNumbersRemoved(1);
                                break;
                            // items removed
                            case BoardChangeType.ROW_REMOVED:
                                gameListener.itemsRemoved(boardChange.getPosition(), boardChange.getNumList().size());

                                // Items already gone were counted when they went, so only live
                                // ones count now. For example, a removed row of 9 with 7 gone
                                // gives remaining -2 and removed +2.
                                for (Num num : boardChange.getNumList()) {
                                    if (!num.isGone()) {
                                        gameInfo.changeNumbersRemain(-1);
                                        gameInfo.changeNumbersRemoved(1);
                                    }
                                }

                                if (boardChange.getScore() != 0) {
                                    gameInfo.changeScore(boardChange.getScore());
                                    // The fly score is shown at the clicked position, not at the
                                    // start of the removed row.
                                    gameListener.showFlyScore(position, boardChange.getScore());
                                }

                                break;
                            default:
                                break;
                        }
                    }
                    // The changes are recorded only after they are applied, and the win check runs
                    // after notifyDataSetChanged so the level judges the updated board.
                    prevTurn.add(boardChanges);
                    updateSkillPanel();
                    gameListener.updateViews(gameInfo);
                    level.notifyDataSetChanged();
                    if (level.isWin()) {
                        timeHelper.stop();
                        gameListener.isWin(gameInfo);
                    }
                });
            }

            @Override
            public void noChanges() {
                updateSkillPanel();
            }
        });
    }

    /**
     * working is paired with workDone inside the itemsInserted callback.
     */
    public void addNextNumbers() {
        gameListener.working();
        level.addNextNumbers(new BoardListener() {
            @Override
            public void itemsInserted(int posStart, int count) {
                // numbersRemain grows by the inserted count before the save, so the saved file
                // matches the board.
                gameInfo.changeNumbersRemain(count);
                gameInfo.save(ctx);

                mainExecutor.execute(() -> {
                    gameListener.updateViews(gameInfo);
                    gameListener.itemsInserted(posStart, count);

                    // The insert is recorded as a RowInserted so that undo can take those rows
                    // back out.
                    prevTurn.add(new RowInserted(posStart, count));
                    gameListener.workDone();
                    updateSkillPanel();
                    level.notifyDataSetChanged();
                });
            }
        });

    }

    /**
     * This path undoes the last turn in reverse, for example adding back counters that
     * onItemClicked took away. It does not record anything in prevTurn.
     */
    public void applyLastTurnClicked() {
        gameListener.working();
        prevTurn.applyLastTurn(new BoardListener() {
            @Override
            public void multipleChanges(ArrayList<BoardChange> boardChanges) {
                mainExecutor.execute(() -> {
                    for (BoardChange boardChange : boardChanges) {
                        switch (boardChange.getType()) {
                            // items inserted back
                            case BoardChangeType.ROW_INSERTED:
                                gameListener.itemsInserted(boardChange.getPosition(), boardChange.getCount());
                                // As in onItemClicked, only items not already gone change the
                                // counters, which exactly reverses the earlier row removal.
                                for (Num num : boardChange.getNumList()) {
                                    if (!num.isGone()) {
                                        gameInfo.changeNumbersRemain(1);
                                        gameInfo.changeNumbersRemoved(-1);
                                    }
                                }
                                if (boardChange.getScore() != 0) {
                                    gameInfo.changeScore(boardChange.getScore());
                                }
                                break;
                            // item restored
                            case BoardChangeType.ITEM_SHOWED:
                                gameListener.itemChanged(boardChange.getPosition(), boardChange.getChangedNum());
                                gameInfo.changeScore(boardChange.getScore());
                                gameInfo.changeNumbersRemain(1);
                                gameInfo.changeNumbersRemoved(-1);
                                break;
                            // items removed
                            case BoardChangeType.ROW_REMOVED:
                                // Lowering remaining by the full count undoes an earlier add;
                                // numbersRemoved stays the same because added numbers were never
                                // counted as removed.
                                gameListener.itemsRemoved(boardChange.getPosition(), boardChange.getCount());
                                gameInfo.changeNumbersRemain(-boardChange.getCount());
                                break;
                        }
                    }
                    gameListener.updateViews(gameInfo);
                    updateSkillPanel();
                    gameListener.workDone();
                    level.notifyDataSetChanged();
                });
            }

            @Override
            public void noChanges() {
                // workDone is needed here because working was already called and no change
                // callback follows.
                gameListener.workDone();
                updateSkillPanel();
            }
        });
    }

    /**
     * The timer is stopped and the board's threads end after their work; nothing is saved here.
     */
    public void onDestroy() {
        // The pending delayed load is removed so it cannot reach the listener after destroy.
        if (loadHandler != null)
            loadHandler.removeCallbacksAndMessages(null);
        timeHelper.stop();
        board.shutdown();
    }
}
