package com.lantedex.numbers.ui.level.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.lantedex.numbers.R;

/**
 * Asks whether to end the game. The listeners are set before the dialog is shown.
 */
public class EndGameDialog extends DialogFragment {

    private View.OnClickListener onPositiveListener;
    private View.OnClickListener onNegativeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_end_game, container, false);
        v.findViewById(R.id.btnYes).setOnClickListener(onPositiveListener);
        v.findViewById(R.id.btnNo).setOnClickListener(onNegativeListener);
        return v;
    }

    public void setOnPositiveListener(View.OnClickListener onPositiveListener) {
        this.onPositiveListener = onPositiveListener;
    }

    public void setOnNegativeListener(View.OnClickListener onNegativeListener) {
        this.onNegativeListener = onNegativeListener;
    }
}
