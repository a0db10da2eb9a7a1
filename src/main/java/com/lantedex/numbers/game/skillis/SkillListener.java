/*
 * Callbacks for refreshing a skill's view, showing its cost, requesting screen views and logging
 * events.
 */
package com.lantedex.numbers.game.skillis;

import android.os.Bundle;

public interface SkillListener {
    void updateView(int position, Skill skill);
    void showFlyCost(int position, int cost);
    void requireScreenViews(Skill skill);
    void logEvent(String event, Bundle params);
}
