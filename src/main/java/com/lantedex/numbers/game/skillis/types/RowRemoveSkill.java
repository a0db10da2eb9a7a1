/*
 * Toggleable skill that removes the whole row under the next board click and records -cost as that
 * change's score.
 */
package com.lantedex.numbers.game.skillis.types;

import com.lantedex.numbers.R;
import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.boardListener.type.RowRemoved;
import com.lantedex.numbers.game.remove.ClassicRemove;
import com.lantedex.numbers.game.skillis.Skill;
import com.lantedex.numbers.module.Num;

import java.util.ArrayList;

public class RowRemoveSkill extends Skill {

    public RowRemoveSkill(int cost) {
        super(R.drawable.bomb, cost);
    }

    @Override
    public void onClick() {
        setActive(!isActive());

        if (isActive()) {
            skillListener.logEvent("button_remove_row_clicked", null);
        }
    }

    @Override
    public void onBoardClicked(int position, ArrayList<BoardChange> boardChanges) {

        int rowStart = ClassicRemove.getRowStartPosition(position);
        // Clamped for the last partial row; e.g. position 40 gives cells 36 to 44, or fewer if the
        // list ends sooner.
        int rowEnd = Math.min( rowStart +9, board.getList().size());

        ArrayList<Num> numList = new ArrayList<>();

        // Collects every cell, gone or not; PrevTurnHelper turns this list into a RowInserted to
        // undo the removal.
        for (int i = rowStart; i < rowEnd; i++){
            numList.add(board.getItem(i));
        }

        RowRemoved rowRemoved = new RowRemoved(rowStart, numList);
        rowRemoved.setScore(-cost);
        boardChanges.add(rowRemoved);

        setActive(false);
        skillListener.updateView(this.position, this);
    }

    @Override
    public boolean isEnable() {
        return cost <= gameInfo.getScore();
    }

}
