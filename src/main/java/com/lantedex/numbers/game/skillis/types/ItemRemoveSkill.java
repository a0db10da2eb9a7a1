/*
 * Toggleable skill that hides one chosen number on the next board click and may clear its row
 * along with it.
 */
package com.lantedex.numbers.game.skillis.types;

import com.lantedex.numbers.R;
import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.boardListener.type.ItemGone;
import com.lantedex.numbers.game.remove.ClassicRemove;
import com.lantedex.numbers.game.skillis.Skill;
import com.lantedex.numbers.module.Num;

import java.util.ArrayList;

public class ItemRemoveSkill extends Skill {

    public ItemRemoveSkill(int cost) {
        super(R.drawable.pen, cost);
    }

    @Override
    public void onClick() {
        // Each click flips the mode; only switching it on is logged.
        setActive(!isActive());

        if (isActive()) {
            skillListener.logEvent("button_remove_number_clicked", null);
        }
    }

    @Override
    public void onBoardClicked(int position, ArrayList<BoardChange> boardChanges) {
        Num num = board.getItem(position);
        // A gone cell is ignored and the skill stays active for another click.
        if (num.isGone()){
            return;
        }

        num.setGone(true);
        // The ItemGone entry carries -cost as its score; the row check may then append a
        // RowRemoved if this emptied the row.
        boardChanges.add(new ItemGone(position, num, -cost));

        ClassicRemove.checkIfCanRemoveRow(position, board, boardChanges);

        setActive(false);
        skillListener.updateView(this.position, this);
    }

    @Override
    public boolean isEnable() {
        return cost <= gameInfo.getScore();
    }

}
