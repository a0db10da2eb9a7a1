package com.lantedex.numbers.game;

import android.content.Context;

import com.lantedex.numbers.cachedList.CachedList;
import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.boardListener.BoardChangeType;
import com.lantedex.numbers.game.boardListener.BoardListener;
import com.lantedex.numbers.game.levels.Level;
import com.lantedex.numbers.module.Num;
import com.lantedex.numbers.utils.SerialExecutor;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Board {
    private CachedList list;
    /**
     * One worker thread runs the queued tasks one at a time in submission order, so changes passed
     * to commit apply in list order.
     */
    private ExecutorService worker = Executors.newSingleThreadExecutor();
    private SerialExecutor executor = new SerialExecutor(worker);

    Board(Context context) {
        list = new CachedList(context);
    }

    public CachedList getList() {
        return list;
    }

    /**
     * Appends items from nextItem until it returns null, then reports the whole appended range
     * once.
     */
    public void addItemsByLogic(Level.NextItem nextItem, BoardListener boardListener) {
        executor.execute(() -> {
            // The start is taken before appending. With 27 items and 9 added, the listener gets
            // itemsInserted(27, 9).
            int posStart = list.size();
            while (true) {
                Num newItem = nextItem.next();
                if (newItem == null) break;
                list.add(newItem);
            }

            // boardListener may be null; the items are still added but nothing is reported.
            list.wait(() -> {
                if (boardListener != null) {
                    boardListener.itemsInserted(posStart, list.size() - posStart);
                }
            });
        });
    }

    /**
     * Each change becomes its own queued task. ITEM_CHANGE, ITEM_GONE and ITEM_SHOWED replace one
     * item, ROW_INSERTED inserts a list and ROW_REMOVED removes a range. Other types are ignored.
     */
    public void commit(ArrayList<BoardChange> changes) {
        for (BoardChange change : changes) {
            switch (change.getType()) {
                // item changes
                case BoardChangeType.ITEM_CHANGE:
                case BoardChangeType.ITEM_GONE:
                case BoardChangeType.ITEM_SHOWED:
                    executor.execute(() -> {
                        list.itemChanged(change.getPosition(), change.getChangedNum(), null);
                    });
                    break;
                // items inserted
                case BoardChangeType.ROW_INSERTED:
                    executor.execute(() -> {
                        list.addAll(change.getNumList(), change.getPosition());
                    });
                    break;
                // items removed
                case BoardChangeType.ROW_REMOVED:
                    executor.execute(() -> {
                        list.removeRange(change.getPosition(), change.getCount());
                    });
                    break;
            }
        }
    }

    public Num getItem(int position) {
        return list.get(position);
    }

    public Num getItemFromSecondReader(int position) {
        return list.getFromSecondReader(position);
    }

    /**
     * Unlike the mutators above, this runs on the calling thread and is not queued on executor.
     */
    public void clear() {
        list.clear();
    }

    /**
     * Queued behind the changes given to commit before it, so the list waits only once all their
     * work is queued on it.
     */
    public void wait(CachedList.WorkListener workListener) {
        executor.execute(() -> list.wait(workListener));
    }

    /**
     * Ends the worker threads once the work queued before is done.
     */
    void shutdown() {
        executor.execute(() -> {
            list.shutdown();
            worker.shutdown();
        });
    }
}
