/*
 * A BoardChange tagged ROW_REMOVED at a position. It takes either the removed Nums, with the count
 * read from the list size so the list must not be null, or only a count. Its score stays 0.
 */
package com.lantedex.numbers.game.boardListener.type;

import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.boardListener.BoardChangeType;
import com.lantedex.numbers.module.Num;

import java.util.ArrayList;

public class RowRemoved extends BoardChange
{
	public static final int TYPE = BoardChangeType.ROW_REMOVED;

	public RowRemoved(int position, ArrayList<Num> items)
	{
		super(TYPE, position, items);
	}

	public RowRemoved(int position, int count)
	{
		super(TYPE, position, count);
	}
}
