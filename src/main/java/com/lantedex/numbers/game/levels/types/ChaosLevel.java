/*
 * Chaos mode, level type 3, fills a cleared board with 27 random digits. Each addition appends
 * another 27 new random digits, whatever is still on the board. Both suppliers start counting at
 * -1 and return null after the 27th call, which signals that there are no more numbers. The three
 * skills get their costs at construction.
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
 * Game with random numbers from 1 to 9; each addition appends new random numbers.
 */
public class ChaosLevel extends Level
{
	private static final int START_COUNT = 27;

	private Random rnd;

	public ChaosLevel()
	{
		super(3, "Chaos Mode Game", START_COUNT, true, true);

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

			@Override
			public Num next()
			{
				position++;
				if(position >= START_COUNT) return null;
				return new Num(rnd.nextInt(9) + 1);
			}
		}, listener);
	}
}
