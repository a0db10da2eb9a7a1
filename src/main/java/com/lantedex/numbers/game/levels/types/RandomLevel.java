/*
 * Random mode, level type 2, starts a cleared board with 27 random digits from 1 to 9, as chaos
 * mode does. Its additions instead re-append the board's remaining live numbers, as classic mode
 * does. The Num objects handed back are the board's existing instances, with their selection and
 * hint flags reset.
 */
package com.lantedex.numbers.game.levels.types;

import com.lantedex.numbers.game.boardListener.BoardListener;
import com.lantedex.numbers.game.levels.Level;
import com.lantedex.numbers.game.skillis.types.HintSkill;
import com.lantedex.numbers.game.skillis.types.ItemRemoveSkill;
import com.lantedex.numbers.game.skillis.types.RowRemoveSkill;
import com.lantedex.numbers.module.Num;

import java.util.Random;

/**
 * Game starting from random numbers from 1 to 9; each addition appends the remaining numbers again.
 */
public class RandomLevel extends Level
{
	private static final int START_COUNT = 27;

	private Random rnd;


	public RandomLevel()
	{
		super(2, "Random Mode Game", START_COUNT, true, true);

		skillPanel.addSkill(new HintSkill(30));
		skillPanel.addSkill(new ItemRemoveSkill(150));
		skillPanel.addSkill(new RowRemoveSkill(300));

		rnd = new Random();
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
				// nextInt(9) yields 0 to 8, so adding 1 gives digits 1 to 9.
				return new Num(rnd.nextInt(9) + 1);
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
				// The board size is captured on the first call, so numbers appended during this
				// addition are not scanned again; with 27 cells, only indices 0 to 26 are read.
				if(startListSize == -1) startListSize = board.getList().size();

				position++;
				if(position >= startListSize) return null;
				// skip numbers that were already removed
				while(board.getItem(position).isGone())
				{
					position++;
					if(position >= startListSize) return null;
				}
				// The existing board instance is returned rather than a copy, after its selection
				// and hint flags are cleared.
				Num result = board.getItem(position);

				result.setSelected(false);
				result.setHint(false);
				return result;
			}
		}, listener);
	}
}
