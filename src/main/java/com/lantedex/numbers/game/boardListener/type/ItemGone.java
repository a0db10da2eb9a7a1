/*
 * A BoardChange tagged ITEM_GONE for a Num that has been marked gone at a position, along with the
 * score it earns. Level passes 5 for each removed number.
 */
package com.lantedex.numbers.game.boardListener.type;

import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.boardListener.BoardChangeType;
import com.lantedex.numbers.module.Num;

public class ItemGone extends BoardChange
{
	public static final int TYPE = BoardChangeType.ITEM_GONE;

	public ItemGone(int position, Num changedNum, int score)
	{
		super(TYPE, position, changedNum, score);
	}
}
