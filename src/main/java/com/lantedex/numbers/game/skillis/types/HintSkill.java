/*
 * Finds pairs the player could remove and, on click, highlights one picked at random and charges
 * its cost. The hint list is rebuilt on each notifyDataSetChanged and gates isEnable, which also
 * needs enough score. onClick flags both nums as hints, then on the main executor reports them,
 * applies the cost, asks for screen views, counts the use and logs it. useViews draws arrows
 * toward hint cells outside the fully visible grid and removes each arrow once its cell scrolls
 * into view.
 */
package com.lantedex.numbers.game.skillis.types;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantedex.numbers.R;
import com.lantedex.numbers.customView.ArrowView;
import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.boardListener.type.ItemChanged;
import com.lantedex.numbers.game.skillis.Skill;
import com.lantedex.numbers.module.Coordinate;
import com.lantedex.numbers.module.Hint;
import com.lantedex.numbers.module.Num;

import java.util.ArrayList;
import java.util.Random;

public class HintSkill extends Skill {

    private ArrayList<Hint> hintList = new ArrayList<>();
    private ArrayList<ArrowView> arrowViewList = new ArrayList<>();
    private ArrayList<RecyclerView.OnScrollListener> scrollListeners = new ArrayList<>();
    /**
     * The pair chosen by the last onClick; useViews reads it, so onClick must run first.
     */
    private Hint activeHint;

    public HintSkill(int cost) {
        super(R.drawable.hint, cost);
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared before the scan so pairs from an earlier board state are not offered.
        hintList.clear();
        findHints();
        super.notifyDataSetChanged();
    }

    /**
     * For each shown item, reads through getItemFromSecondReader to find two neighbours: the next
     * shown item in reading order, which may wrap to the next row, and the next shown item below
     * in the same column. A pair is added when the numbers are equal or sum to 10; e.g. item 8 is
     * compared with 9 onward and with 17, 26 and so on.
     */
    private void findHints() {
        for (int item1Num = 0; item1Num < board.getList().size(); item1Num++){
            // Checked before each item, and each item can add up to two pairs, so the list can
            // reach 22 before the scan stops.
            if (hintList.size() > 20){
                //Limit to find hints
                return;
            }
            if (!board.getItemFromSecondReader(item1Num).isGone()){
                int item2Num = item1Num + 1;

                while (item2Num < board.getList().size() && board.getItemFromSecondReader(item2Num).isGone()){
                    item2Num++;
                }

                if (item2Num < board.getList().size() &&
                        (board.getItemFromSecondReader(item1Num).getNumber() + board.getItemFromSecondReader(item2Num).getNumber() == 10 ||
                                board.getItemFromSecondReader(item1Num).getNumber() == board.getItemFromSecondReader(item2Num).getNumber())) {
                    hintList.add(new Hint(item1Num, item2Num));
                }

                item2Num = item1Num + 9;

                while (item2Num < board.getList().size() && board.getItemFromSecondReader(item2Num).isGone()){
                    item2Num += 9;
                }

                if (item2Num < board.getList().size() &&
                        (board.getItemFromSecondReader(item1Num).getNumber() + board.getItemFromSecondReader(item2Num).getNumber() == 10 ||
                                board.getItemFromSecondReader(item1Num).getNumber() == board.getItemFromSecondReader(item2Num).getNumber())) {
                    hintList.add(new Hint(item1Num, item2Num));
                }
            }

        }
    }

    @Override
    public boolean isEnable() {
        return hintList.size() > 0 && cost <= gameInfo.getScore();
    }

    @Override
    public void onClick() {
        ArrayList<BoardChange> changes = new ArrayList<>();

        // nextInt needs a positive bound, so this must only run when isEnable has seen at least
        // one hint.
        int hintNum = new Random().nextInt(hintList.size());

        activeHint = hintList.get(hintNum);

        Num num1 = board.getItem(activeHint.getPos0());
        Num num2 = board.getItem(activeHint.getPos1());

        // Flags are set on the nums returned by getItem; the ItemChanged entries only carry them
        // to the game listener.
        num1.setHint(true);
        num2.setHint(true);

        changes.add(new ItemChanged(activeHint.getPos0(), num1));
        changes.add(new ItemChanged(activeHint.getPos1(), num2));

        // Listener and view work runs on the main executor; the cost, hint counter and log follow
        // the item redraws there.
        mainExecutor.execute(() -> {

            for (BoardChange b : changes){
                if (b instanceof ItemChanged){
                    gameListener.itemChanged(b.getPosition(), b.getChangedNum());
                }
            }

            applyCost();


            skillListener.requireScreenViews(this);

            gameInfo.changeHintUsed(1);

            skillListener.logEvent("button_hint_clicked", null);

        });
    }

    @Override
    public void useViews(ViewGroup screen, RecyclerView recyclerView) {
        // Removes the previous hint's arrows and scroll listeners first so arrows do not pile up.
        clearHintArrows(screen, recyclerView);

        setArrowHint(activeHint.getPos0(), screen, recyclerView);
        setArrowHint(activeHint.getPos1(), screen, recyclerView);
    }

    private void setArrowHint(int hintNum, ViewGroup screen, RecyclerView recyclerView) {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }

        // A hint inside the fully visible range gets no arrow.
        int firstRow = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastRow = layoutManager.findLastCompletelyVisibleItemPosition();

        // For a hint above the view, the arrow sits on the grid's top edge over the hint's column,
        // offset from the first fully visible position by hintNum % 9; e.g. a first position of 27
        // and hint 5 give cell 32. The arrow is half a cell wide and centred on that cell.
        if (hintNum < firstRow) {

            ArrowView arrowView = new ArrowView(screen.getContext());
            arrowViewList.add(arrowView);
            screen.addView(arrowView);
            View view = recyclerView.findViewHolderForAdapterPosition(firstRow + (hintNum % 9)).itemView;

            int arrowSize = view.getWidth() / 2;
            float arrowX = recyclerView.getX() + view.getX() + view.getWidth() / 2f - arrowSize / 2f;
            float arrowY = recyclerView.getY();

            arrowView.play(new Coordinate(arrowX, arrowY),
                    new Coordinate(screen.getPivotX(), screen.getPivotY()), arrowSize);

            RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // Removes the arrow and this listener once the hint lies past the first
                    // visible position.
                    if (hintNum > firstVisibleItemPosition){
                        screen.removeView(arrowView);
                        arrowViewList.remove(arrowView);
                        recyclerView.removeOnScrollListener(this);
                    }
                }
            };

            recyclerView.addOnScrollListener(listener);
            scrollListeners.add(listener);

        } else if (hintNum > lastRow) {

            // For a hint below the view, the arrow sits on the bottom edge over a cell in the last
            // fully visible row; e.g. a last position of 62 and hint 70 give 54 + 7 = 61.
            ArrowView arrowView = new ArrowView(screen.getContext());
            screen.addView(arrowView);
            arrowViewList.add(arrowView);

            View view = recyclerView.findViewHolderForAdapterPosition(lastRow - 8 + (hintNum % 9)).itemView;

            int arrowSize = view.getWidth() / 2;
            float arrowX = recyclerView.getX() + view.getX() + view.getWidth() / 2f - arrowSize / 2f;
            float arrowY = recyclerView.getY() + recyclerView.getHeight() - arrowSize;

            arrowView.play(new Coordinate(arrowX, arrowY),
                    new Coordinate(screen.getPivotX(), screen.getPivotY()), arrowSize);

            RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                    // Removes the arrow once the hint comes before the last fully visible
                    // position.
                    if (hintNum < lastVisibleItemPosition){
                        screen.removeView(arrowView);
                        arrowViewList.remove(arrowView);
                        recyclerView.removeOnScrollListener(this);
                    }
                }
            };

            recyclerView.addOnScrollListener(listener);
            scrollListeners.add(listener);
        }
    }

    /**
     * Detaches every arrow and scroll listener recorded so far, then empties both lists.
     */
    private void clearHintArrows(ViewGroup screen, RecyclerView recyclerView){
        for (ArrowView arrowView : arrowViewList){
            screen.removeView(arrowView);
        }

        for (RecyclerView.OnScrollListener scrollListener : scrollListeners){
            recyclerView.removeOnScrollListener(scrollListener);
        }

        arrowViewList.clear();
        scrollListeners.clear();
    }
}
