/*
 * A BoardChange tagged ITEM_CHANGE that carries one Num at a position. Level emits it whenever a
 * selection flag flips, and its score and count stay 0.
 */
package com.lantedex.numbers.game.boardListener.type;

import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.boardListener.BoardChangeType;
import com.lantedex.numbers.module.Num;

public class ItemChanged extends BoardChange
{
	public static final int TYPE = BoardChangeType.ITEM_CHANGE;

	public ItemChanged(int position, Num changedNum)
	{
		super(TYPE, position, changedNum);
	}
}
