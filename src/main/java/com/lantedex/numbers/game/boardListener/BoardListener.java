/*
 * Callback base class with empty default methods, so a receiver overrides only the events it cares
 * about; Level.onItemClicked reports through multipleChanges or noChanges.
 */
package com.lantedex.numbers.game.boardListener;

import com.lantedex.numbers.module.Num;

import java.util.ArrayList;

public class BoardListener
{
	public void itemChanged(int position, Num item)
	{
	}

	public void itemsInserted(int position, int count)
	{
	}

	public void itemsRemoved(int position, int count, ArrayList<Num> items)
	{
	}

	public void multipleChanges(ArrayList<BoardChange> changes)
	{
	}

	public void noChanges()
	{
	}
}
