/*
 * Callbacks through which Game drives the UI: working and workDone bracket busy periods,
 * boardCreated hands over the list, then inserts, changes and removals arrive by position.
 * Separate calls update the counters, the skill buttons, fly scores and the win.
 */
package com.lantedex.numbers.game;

import com.lantedex.numbers.cachedList.CachedList;
import com.lantedex.numbers.game.levels.Level;
import com.lantedex.numbers.game.prev.PrevTurnHelper;
import com.lantedex.numbers.game.skillPanel.SkillPanel;
import com.lantedex.numbers.module.Num;

public interface GameListener {

    void boardCreated(CachedList list);

    void workDone();

    void updateViews(GameInfo gameInfo);

    void working();

    void initSkillPanel(SkillPanel skillsPanel);

    void itemsInserted(int position, int count);

    void itemChanged(int position, Num changedNum);
    void itemsRemoved(int position, int count);
    void updatePrevTurnButton(Level level, PrevTurnHelper prevTurnHelper);

    void updateAddNumbersButton(Level level);

    void initAddNumbersButton(Level level);

    void initPrevTurnButton(Level level);

    void allItemsChanged();

    void isWin(GameInfo gameInfo);

    void showFlyScore(int position, int score);
}
