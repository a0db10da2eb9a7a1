/*
 * Static pairing and row rules for the 9-column board: whether two positions form a removable
 * pair, and whether a row is fully gone and can be removed.
 */
package com.lantedex.numbers.game.remove;

import com.lantedex.numbers.game.Board;
import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.boardListener.type.RowRemoved;
import com.lantedex.numbers.module.Num;

import java.util.ArrayList;

public class ClassicRemove {

    /**
     * A pair matches when its numbers are equal or sum to 10, and it is reachable when every cell
     * between them is gone. The check first goes down a shared column, then along reading order
     * across row breaks; e.g. positions 3 and 21 check cell 12 first, and if that cell is shown,
     * cells 4 to 20.
     */
    public static boolean checkItems(Board board, int posA, int posB){
        int a = Math.min(posA,posB);
        int b = Math.max(posA,posB);

        if (board.getItem(a).getNumber() + board.getItem(b).getNumber() == 10 ||
                board.getItem(a).getNumber() == board.getItem(b).getNumber()) {

            if ((b - a) % 9 == 0){
                boolean isOneColumnGone = true;

                for (int i = a + 9; i < b; i += 9){
                    if (!board.getItem(i).isGone()){
                        isOneColumnGone = false;
                    }
                }

                if (isOneColumnGone){
                    return true;
                }
            }

            boolean isOneLineGone = true;

            for (int i = a + 1; i < b; i++){
                if (!board.getItem(i).isGone()){
                    isOneLineGone = false;
                }
            }

            if (isOneLineGone) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    public static boolean isTheSameRow(int p1, int p2){
        return getRowStartPosition(p1)==getRowStartPosition(p2);
    }

    /**
     * Rows are 9 wide, so position 22 starts its row at 18.
     */
    public static int getRowStartPosition(int position) {
        return position - (position % 9);
    }

    public static void checkIfCanRemoveRow(int p, Board board, ArrayList<BoardChange> changes){
        int rowStart = getRowStartPosition(p);

        // Clamped so the last, partly filled row stops at the list end; e.g. a size of 23 and p 20
        // give cells 18 to 22.
        int rowEnd = Math.min( rowStart + 9, board.getList().size());

        ArrayList<Num> numList = new ArrayList<>();

        for (int s = rowStart; s < rowEnd; s++){
            numList.add(board.getItem(s));
            // Returns without adding anything at the first shown cell, so only a fully gone row
            // yields a RowRemoved.
            if (!board.getItem(s).isGone()){
                return;
            }
        }

        changes.add(new RowRemoved(rowStart, numList));
    }

}
