/*
 * Keeps an undo history of board turns. Each recorded turn becomes the list of changes that
 * reverse it, pushed onto a deque with the newest first. applyLastTurn pops the newest inverse
 * list, commits it to the shared Board and reports it to the listener, so turns are undone in the
 * reverse order they were recorded.
 */
package com.lantedex.numbers.game.prev;

import com.lantedex.numbers.game.Board;
import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.boardListener.BoardChangeType;
import com.lantedex.numbers.game.boardListener.BoardListener;
import com.lantedex.numbers.game.boardListener.type.ItemShowed;
import com.lantedex.numbers.game.boardListener.type.RowInserted;
import com.lantedex.numbers.game.boardListener.type.RowRemoved;
import com.lantedex.numbers.module.Num;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;

public class PrevTurnHelper {

    /**
     * Cap on stored turns; the size check runs before each push, so the deque never holds more
     * than 21 entries.
     */
    private static final int LIST_LIMIT_SIZE = 20;

    /**
     * The head holds the most recent turn's inverse changes, since push adds at the head and
     * remove takes from it.
     */
    private Deque<ArrayList<BoardChange>> list;
    private Board board;

    public PrevTurnHelper(Board board) {
        this.board = board;
        list = new LinkedList<>();
    }

    public void add(BoardChange boardChange){
        ArrayList<BoardChange> boardChangeArrayList = new ArrayList<>();
        boardChangeArrayList.add(boardChange);
        add(boardChangeArrayList);
    }

    public void add(ArrayList<BoardChange> boardChanges){
        // Drops the oldest turn from the tail; this happens even when the new turn later yields no
        // inverse.
        if (list.size() > LIST_LIMIT_SIZE){
            list.removeLast();
        }

        ArrayList<BoardChange> revertList = new ArrayList<>();

        // Reverses the caller's list in place so the inverses run from the last change back to the
        // first.
        Collections.reverse(boardChanges);

        // Build the inverse of each change so the turn can be undone
        for (BoardChange b : boardChanges){
            // Change types not listed here add nothing, so a turn made only of them is not stored.
            switch (b.getType()){
                case BoardChangeType.ITEM_GONE: {
                    // ITEM_GONE is undone by showing a clone of the num with gone cleared and the
                    // score negated.
                    Num num = b.getChangedNum().clone();
                    num.setGone(false);
                    revertList.add(new ItemShowed(b.getPosition(), num, -b.getScore()));
                    break;
                }
                case BoardChangeType.ROW_REMOVED: {
                    // A RowRemoveSkill removal recorded with score -cost is inverted here to a
                    // RowInserted carrying +cost.
                    revertList.add(new RowInserted(b.getPosition(), b.getNumList(), -b.getScore()));
                    break;
                }
                case BoardChangeType.ROW_INSERTED: {
                    revertList.add(new RowRemoved(b.getPosition(), b.getCount()));
                    break;
                }
            }
        }

        if (revertList.size() > 0) {
            list.push(revertList);
        }
    }

    public void applyLastTurn(BoardListener boardListener){
        if (!hasTurn()) {
            boardListener.noChanges();
            return;
        }
        ArrayList<BoardChange> item = list.remove();
        board.commit(item);
        board.wait(() -> boardListener.multipleChanges(item));
    }

    public boolean hasTurn(){
        return list.size() > 0;
    }

}
