/*
 * Base class for game modes that turns board clicks into selections and removals. onItemClicked
 * sends a click either to an active skill in the SkillPanel or to the selection logic, which tests
 * selected pairs with ClassicRemove and collects each resulting BoardChange. The collected list is
 * committed to the Board and then passed to the listener through board.wait. setBoard must be
 * called before any click or win check, since those read board. Subclasses supply the starting and
 * follow-up numbers through newGame and addNextNumbers.
 */
package com.lantedex.numbers.game.levels;

import com.lantedex.numbers.game.Board;
import com.lantedex.numbers.game.GameInfo;
import com.lantedex.numbers.game.GameListener;
import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.boardListener.BoardListener;
import com.lantedex.numbers.game.boardListener.type.ItemChanged;
import com.lantedex.numbers.game.boardListener.type.ItemGone;
import com.lantedex.numbers.game.prev.PrevTurnHelper;
import com.lantedex.numbers.game.remove.ClassicRemove;
import com.lantedex.numbers.game.skillPanel.SkillPanel;
import com.lantedex.numbers.module.Num;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public abstract class Level
{
	/**
	 * Score carried by each ItemGone, so a removed pair produces two changes worth 5 each.
	 */
	private static final int REMOVE_NUMBER_SCORE = 5;

	private int type;
	private String displayName;
	/**
	 * Positions of selected numbers in click order. Between calls onItemClicked leaves at most one
	 * entry here.
	 */
	private ArrayList<Integer> selectedNumbers;
	private boolean isUnlimited;
	private boolean isPrevTurnAvailable;
	private int startAmount;

	protected SkillPanel skillPanel;
	protected Board board;

	/**
	 * Replaced at the start of every click; the callback given to board.wait reads this field
	 * rather than a local copy.
	 */
	private ArrayList<BoardChange> changesList;

	public Level(int type, String displayName, int startAmount, boolean isUnlimited, boolean isPrevTurnAvailable)
	{
		this.type = type;
		this.displayName = displayName;
		this.startAmount = startAmount;
		this.isUnlimited = isUnlimited;
		this.isPrevTurnAvailable = isPrevTurnAvailable;
		selectedNumbers = new ArrayList<>();
		skillPanel = new SkillPanel();
	}

	public void setBoard(Board board)
	{
		this.board = board;
	}

	public int getType()
	{
		return type;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	/**
	 * Returns isUnlimited, so the constructor flag also decides whether more numbers may be added.
	 */
	public boolean isAddMoreNumbersAvailable()
	{
		return isUnlimited;
	}

	public boolean isPrevTurnAvailable()
	{
		return isPrevTurnAvailable;
	}

	public SkillPanel getSkillPanel()
	{
		return skillPanel;
	}

	public int getStartAmount()
	{
		return startAmount;
	}

	/**
	 * Synchronized so that two clicks cannot interleave their updates to selectedNumbers and
	 * changesList.
	 */
	public synchronized void onItemClicked(int position, BoardListener listener)
	{
		changesList = new ArrayList<>();

		if(skillPanel.hasActivatedSkill())
		{
			// an active skill takes the click, so drop the current selection first
			for(int selectedNumber : selectedNumbers)
			{
				Num item = board.getItem(selectedNumber);
				item.setSelected(false);
				changesList.add(new ItemChanged(selectedNumber, item));
			}
			selectedNumbers.clear();

			// The skill appends its own changes to the same list, after the deselect changes for
			// any dropped selection.
			skillPanel.onBoardClicked(position, changesList);
		}
		else
		{
			Num item = board.getItem(position);
			// Clicking a removed cell sends the still-empty list straight to multipleChanges, with
			// no commit and no noChanges call.
			if(item.isGone())
			{
				listener.multipleChanges(changesList);
				return;
			}

			if(item.isSelected())
			{
				item.setSelected(false);
				// The cast to Integer makes remove match by value instead of treating position as
				// an index.
				selectedNumbers.remove((Integer)position);
			}
			else
			{
				item.setSelected(true);
				selectedNumbers.add(position);
			}

			changesList.add(new ItemChanged(position, item));

			// A second selection forms a pair; for example, clicking 3 and then 7 gives [3, 7],
			// and that pair is tested.
			if(selectedNumbers.size() == 2)
			{
				int firstItemPosition = selectedNumbers.get(0);
				int secondItemPosition = selectedNumbers.get(1);
				Num firstItem = board.getItem(firstItemPosition);
				Num secondItem = board.getItem(secondItemPosition);

				if(ClassicRemove.checkItems(board, firstItemPosition, secondItemPosition))
				{
					firstItem.setSelected(false);
					firstItem.setGone(true);
					secondItem.setSelected(false);
					secondItem.setGone(true);

					selectedNumbers.clear();

					changesList.add(new ItemGone(firstItemPosition, firstItem, REMOVE_NUMBER_SCORE));
					changesList.add(new ItemGone(secondItemPosition, secondItem, REMOVE_NUMBER_SCORE));

					if(ClassicRemove.isTheSameRow(firstItemPosition, secondItemPosition))
					{
						ClassicRemove.checkIfCanRemoveRow(firstItemPosition, board, changesList);
					}
					else
					{
						// For a pair in different rows, both rows are checked, the one at the
						// larger position first.
						ClassicRemove.checkIfCanRemoveRow(Math.max(firstItemPosition, secondItemPosition), board, changesList);
						ClassicRemove.checkIfCanRemoveRow(Math.min(firstItemPosition, secondItemPosition), board, changesList);
					}
				}
				else
				{
					// A failed pair drops the older selection and keeps the newer one, so clicking
					// 7 after 3 leaves only 7 selected.
					firstItem.setSelected(false);
					selectedNumbers.remove(0);

					changesList.add(new ItemChanged(firstItemPosition, firstItem));
				}
			}
		}

		// Empty only in the skill branch, when nothing was selected and the skill added no
		// changes.
		if(changesList.isEmpty())
		{
			listener.noChanges();
		}
		else
		{
			board.commit(changesList);

			// The listener receives the changes only when board.wait runs the callback, after the
			// commit.
			board.wait(() -> listener.multipleChanges(changesList));
		}
	}

	public void notifyDataSetChanged()
	{
		skillPanel.notifyDataSetChanged();
	}

	public void setSkillsPanel(Board board, GameInfo gameInfo, PrevTurnHelper prevTurnHelper, GameListener listener, Executor mainExecutor)
	{
		skillPanel.setSkillsPanel(board, gameInfo, prevTurnHelper, listener, mainExecutor);
	}

	public boolean isWin()
	{
		// A win means the board's list has no entries left.
		return board.getList().size() == 0;
	}

	public abstract void newGame(BoardListener listener);
	public abstract void addNextNumbers(BoardListener listener);

	/**
	 * Supplies the numbers to add to the board; returns null when there are no more.
	 */
	public abstract static class NextItem
	{
		public abstract Num next();
	}
}
