/*
 * A FrameLayout, built only from XML attributes, that inflates the skill_button layout and adds it
 * as its child.
 */
package com.lantedex.numbers.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lantedex.numbers.R;

public class SkillButton extends FrameLayout {

    public SkillButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SkillButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SkillButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // With a null root, layout attributes on the inflated root element are ignored, and
        // addView gives the child the frame's default layout parameters.
        View view = inflate(getContext(), R.layout.skill_button, null);
        addView(view);
    }
}
