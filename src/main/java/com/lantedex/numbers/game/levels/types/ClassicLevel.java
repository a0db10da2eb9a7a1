/*
 * Classic mode, level type 1, starts a cleared board from the fixed 27-entry LIST. Each addition
 * walks the board and hands back every Num not yet gone, in board order. The Num objects handed
 * back are the ones already on the board, with their selection and hint flags reset.
 */
package com.lantedex.numbers.game.levels.types;

import com.lantedex.numbers.game.boardListener.BoardListener;
import com.lantedex.numbers.game.levels.Level;
import com.lantedex.numbers.game.skillis.types.HintSkill;
import com.lantedex.numbers.game.skillis.types.ItemRemoveSkill;
import com.lantedex.numbers.game.skillis.types.RowRemoveSkill;
import com.lantedex.numbers.module.Num;

/**
 * Game starting from a fixed sequence of numbers; each addition appends the remaining numbers again.
 */
public class ClassicLevel extends Level
{
	private static final int START_COUNT = 27;
	private static final int[] LIST = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 9};

	public ClassicLevel()
	{
		super(1, "Classic Mode Game", START_COUNT, true, true);

		skillPanel.addSkill(new HintSkill(30));
		skillPanel.addSkill(new ItemRemoveSkill(150));
		skillPanel.addSkill(new RowRemoveSkill(300));
	}

	@Override
	public void newGame(BoardListener listener)
	{
		board.clear();
		board.addItemsByLogic(new NextItem()
		{
			int position = -1;

			@Override
			public Num next()
			{
				position++;
				if(position >= START_COUNT) return null;
				// position is already below START_COUNT here, so the modulo leaves it unchanged
				// and the 27 entries map one to one.
				return new Num(LIST[position% START_COUNT]);
			}
		}, listener);
	}

	@Override
	public void addNextNumbers(BoardListener listener)
	{
		board.addItemsByLogic(new NextItem()
		{
			int position = -1;
			int startListSize = -1;

			@Override
			public Num next()
			{
				// The board size is captured on the first call, so items appended during this
				// addition are never revisited; with 27 cells, only indices 0 to 26 are scanned.
				if(startListSize == -1) startListSize = board.getList().size();

				position++;
				// Each call first advances position, and the loop below then skips gone cells
				// until a live one is found or the captured size is reached.
				if(position >= startListSize) return null;
				// skip numbers that were already removed
				while(board.getItem(position).isGone())
				{
					position++;
					if(position >= startListSize) return null;
				}
				// The Num returned is the instance already on the board, not a new one, with its
				// selection and hint flags cleared.
				Num result = board.getItem(position);

				result.setSelected(false);
				result.setHint(false);
				return result;
			}
		}, listener);
	}
}
