/*
 * A BoardChange tagged ROW_INSERTED that starts at a position. It carries either a bare count or
 * the inserted Nums, and with a list the count is the list size. A score can also be given.
 */
package com.lantedex.numbers.game.boardListener.type;

import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.boardListener.BoardChangeType;
import com.lantedex.numbers.module.Num;

import java.util.ArrayList;

public class RowInserted extends BoardChange
{
	public static final int TYPE = BoardChangeType.ROW_INSERTED;

	public RowInserted(int position, int count)
	{
		super(TYPE, position, count);
	}

	public RowInserted(int position, ArrayList<Num> items)
	{
		super(TYPE, position, items);
	}

	public RowInserted(int position, ArrayList<Num> items, int score)
	{
		super(TYPE, position, items, score);
	}
}
