/*
 * Base class for a skill the player pays for. It keeps an icon, a cost, an active flag and its
 * panel position, plus the board, score, undo helper, listeners and main executor that setSkill
 * hands in. Subclasses override onClick, onBoardClicked, isEnable and useViews; the defaults do
 * nothing or return true. setActive, notifyDataSetChanged and applyCost all call the skill
 * listener, so setSkillListener must come first.
 */
package com.lantedex.numbers.game.skillis;

import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.lantedex.numbers.game.Board;
import com.lantedex.numbers.game.GameInfo;
import com.lantedex.numbers.game.GameListener;
import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.prev.PrevTurnHelper;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public abstract class Skill {

    private int imageResource;
    protected int cost;

    protected boolean active;

    protected SkillListener skillListener;
    protected Board board;
    protected PrevTurnHelper prevTurnHelper;
    protected GameInfo gameInfo;
    protected GameListener gameListener;
    protected Executor mainExecutor;

    protected int position;

    public Skill(@DrawableRes int imageResource, int cost) {
        this.imageResource = imageResource;
        this.cost = cost;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active){
        this.active = active;
        skillListener.updateView(position, this);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Pushes the current state to the new listener at once so its view matches.
     */
    public void setSkillListener(SkillListener skillListener){
        this.skillListener = skillListener;
        skillListener.updateView(position, this);
    }

    public void onClick(){

    }

    public void onBoardClicked(int position, ArrayList<BoardChange> boardChanges){

    }

    @DrawableRes
    public int getImageResource() {
        return imageResource;
    }

    public int getCost() {
        return cost;
    }

    /**
     * The default allows use whatever the score is; subclasses add their own conditions.
     */
    public boolean isEnable(){
        return true;
    }

    public void notifyDataSetChanged() {
        skillListener.updateView(position, this);
    }

    /**
     * Lowers the score before refreshing the views so they show the new total; e.g. a score of 50
     * and a cost of 15 leave 35, and the fly-out shows -15.
     */
    protected void applyCost() {
        gameInfo.changeScore(-cost);
        skillListener.updateView(position, this);
        gameListener.updateViews(gameInfo);
        skillListener.showFlyCost(position, -cost);
    }

    public void setSkill(Board board, GameInfo gameInfo, PrevTurnHelper prevTurnHelper, GameListener gameListener, Executor mainExecutor){
        this.board = board;
        this.gameInfo = gameInfo;
        this.prevTurnHelper = prevTurnHelper;
        this.gameListener = gameListener;
        this.mainExecutor = mainExecutor;
    }

    public void useViews(ViewGroup screen, RecyclerView recyclerView) {

    }
}
