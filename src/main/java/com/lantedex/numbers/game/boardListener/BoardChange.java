/*
 * Describes one board edit for listeners: a type code from BoardChangeType, a board position, and
 * then either a single changed Num, a count, or a list of Nums, optionally with a score. The
 * subclasses in the type package fix the type code and choose a constructor. Fields that a
 * constructor does not set keep Java defaults, so count and score stay 0 and changedNum or numList
 * stay null.
 */
package com.lantedex.numbers.game.boardListener;

import com.lantedex.numbers.module.Num;

import java.util.ArrayList;

public class BoardChange
{
	private int type;
	private int position;
	private int count;
	private int score;
	private Num changedNum;
	private ArrayList<Num> numList;

	public BoardChange(int type, int position, Num changedNum)
	{
		this.type = type;
		this.position = position;
		this.changedNum = changedNum;
	}

	public BoardChange(int type, int position, int count)
	{
		this.type = type;
		this.position = position;
		this.count = count;
		this.score = 0;
		this.changedNum = null;
	}

	public BoardChange(int type, int position, Num changedNum, int score)
	{
		this.type = type;
		this.position = position;
		this.changedNum = changedNum;
		this.score = score;
	}

	public BoardChange(int type, int position, int count, Num changedNum, int score)
	{
		this.type = type;
		this.position = position;
		this.count = count;
		this.changedNum = changedNum;
		this.score = score;
	}

	/**
	 * count is taken from numList.size(), so numList must not be null; a list of 9 Nums gives
	 * count 9.
	 */
	public BoardChange(int type, int position, ArrayList<Num> numList)
	{
		this.type = type;
		this.position = position;
		this.numList = numList;
		this.count = numList.size();
	}

	public BoardChange(int type, int position, ArrayList<Num> numList, int score)
	{
		this.type = type;
		this.position = position;
		this.numList = numList;
		this.count = numList.size();
		this.score = score;
	}


	public int getType()
	{
		return type;
	}

	public int getPosition()
	{
		return position;
	}

	public int getCount()
	{
		return count;
	}

	public Num getChangedNum()
	{
		return changedNum;
	}

	public int getScore()
	{
		return score;
	}

	/**
	 * score is the only field that can be changed after construction.
	 */
	public void setScore(int score)
	{
		this.score = score;
	}

	public ArrayList<Num> getNumList()
	{
		return numList;
	}

}
