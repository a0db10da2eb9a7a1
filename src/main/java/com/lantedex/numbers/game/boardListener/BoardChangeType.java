/*
 * Integer codes stored as BoardChange.type; each subclass in the type package exposes one of them
 * as its TYPE.
 */
package com.lantedex.numbers.game.boardListener;

public class BoardChangeType
{
	public static final int ITEM_CHANGE = 1;
	public static final int ITEM_GONE = 2;
	public static final int ITEM_SHOWED = 3;
	public static final int ROW_REMOVED = 4;
	public static final int ROW_INSERTED = 5;
}
