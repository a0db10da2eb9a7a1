/*
 * Holds the skills in insertion order and passes board and UI events on to them. A skill's index
 * in the list is its position in listener callbacks. setSkillsPanel hands every skill the shared
 * game objects, and setListener gives each skill its view listener. Clicks and refreshes use both,
 * so both must be set first.
 */
package com.lantedex.numbers.game.skillPanel;

import com.lantedex.numbers.game.Board;
import com.lantedex.numbers.game.GameInfo;
import com.lantedex.numbers.game.GameListener;
import com.lantedex.numbers.game.boardListener.BoardChange;
import com.lantedex.numbers.game.prev.PrevTurnHelper;
import com.lantedex.numbers.game.skillis.Skill;
import com.lantedex.numbers.game.skillis.SkillListener;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class SkillPanel {

    private ArrayList<Skill> skills = new ArrayList<>();

    public void addSkill(Skill skill){
        // Position is set before adding, so it equals the new skill's index.
        skill.setPosition(skills.size());
        skills.add(skill);
    }

    public void notifyDataSetChanged(){
        for (Skill skill : skills){
            skill.notifyDataSetChanged();
        }
    }

    public void setSkillsPanel(Board board, GameInfo gameInfo, PrevTurnHelper prevTurnHelper, GameListener gameListener, Executor mainExecutor){
        for (Skill skill : skills){
            skill.setSkill(board, gameInfo, prevTurnHelper, gameListener, mainExecutor);
        }
    }

    public Skill getSkill(int position){
        // An index past the end returns null instead of throwing.
        if (position < skills.size()){
            return skills.get(position);
        }
        return null;
    }

    public boolean hasActivatedSkill(){
        for (Skill skill : skills){
            if (skill.isActive()){
                return true;
            }
        }
        return false;
    }

    /**
     * Only active skills receive the click, and they may append their changes to the caller's
     * list.
     */
    public void onBoardClicked(int position, ArrayList<BoardChange> boardChanges) {
        for (Skill skill : skills){
            if (skill.isActive()){
                skill.onBoardClicked(position, boardChanges);
            }
        }
    }

    public void onSkillClicked(int position){
        Skill clicked = skills.get(position);
        // Other active skills are switched off before the clicked one handles the click, so after
        // the loop only the clicked skill can still be active.
        for (Skill skill : skills){
            if (clicked != skill && skill.isActive()){
                skill.setActive(false);
            }
        }
        clicked.onClick();
    }

    public void setListener(int skillPosition, SkillListener listener) {
        skills.get(skillPosition).setSkillListener(listener);
    }
}
