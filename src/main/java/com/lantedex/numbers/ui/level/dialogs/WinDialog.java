package com.lantedex.numbers.ui.level.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.lantedex.numbers.R;
import com.lantedex.numbers.game.GameInfo;

/**
 * Shows the won game's figures. The dismiss listener hears when it closes.
 */
public class WinDialog extends DialogFragment {

    private GameInfo gameInfo;
    private DialogInterface.OnDismissListener onDismissListener;

    public WinDialog(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_win, container, false);
        ((TextView) v.findViewById(R.id.tvScore)).setText(getString(R.string.win_score, gameInfo.getScore()));
        ((TextView) v.findViewById(R.id.tvTime)).setText(getString(R.string.win_time, gameInfo.getTimeString()));
        ((TextView) v.findViewById(R.id.tvRemoved)).setText(getString(R.string.win_removed, gameInfo.getNumbersRemoved()));
        ((TextView) v.findViewById(R.id.tvHints)).setText(getString(R.string.win_hints, gameInfo.getHintUsed()));
        v.findViewById(R.id.btnOk).setOnClickListener(view -> dismiss());
        return v;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null)
            onDismissListener.onDismiss(dialog);
    }
}
