/*
 * A BoardChange tagged ITEM_SHOWED for one Num at a position, together with a score. It uses the
 * same BoardChange constructor as ItemGone.
 */
package com.lantedex.numbers.game.boardListener.type;

import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.boardListener.BoardChangeType;
import com.lantedex.numbers.module.Num;

public class ItemShowed extends BoardChange
{
	public static final int TYPE = BoardChangeType.ITEM_SHOWED;

	public ItemShowed(int position, Num changedNum, int score)
	{
		super(TYPE, position, changedNum, score);
	}
}
