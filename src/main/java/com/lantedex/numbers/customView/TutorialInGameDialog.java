/*
 * Shows the tutorial for one of three game modes and, if its checkbox is ticked when the dialog
 * closes, stores "1" in GameSharedPref under that mode's key. setDialog must run before show,
 * since it creates the builder and view that show uses.
 */
package com.lantedex.numbers.customView;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.lantedex.numbers.R;
import com.lantedex.numbers.utils.sharedPref.GameSharedPref;

public class TutorialInGameDialog {
    private Context ctx;
    NiftyDialogBuilder dialogBuilder;
    public static final int DIALOG_CLASSIC = 0;
    public static final int DIALOG_RANDOM = 1;
    public static final int DIALOG_CHAOS = 2;
    private int[] dialogId = {R.layout.dialog_classic_tutorial, R.layout.dialog_random_tutorial, R.layout.dialog_chaos_tutorial};
    CheckBox cbDontShow;
    String sharedPrefKey = "";

    public TutorialInGameDialog(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * index must be 0, 1 or 2; any other value leaves the key unchanged and throws at the dialogId
     * lookup.
     */
    public void setDialog(int index) {
        switch (index) {
            case DIALOG_CLASSIC: {
                sharedPrefKey = "PREF_TUTORIAL_CLASIC";
                break;
            }
            case DIALOG_RANDOM: {
                sharedPrefKey = "PREF_TUTORIAL_RANDOM";
                break;
            }

            case DIALOG_CHAOS: {
                sharedPrefKey = "PREF_TUTORIAL_CHAOS";
                break;
            }
        }
        View view = LayoutInflater.from(ctx).inflate(dialogId[index], null);
        cbDontShow = view.findViewById(R.id.cbDontShow);
        dialogBuilder = NiftyDialogBuilder.getInstance(ctx);
        dialogBuilder.withTitle(null);
        dialogBuilder.withEffect(Effectstype.Slideright);
        dialogBuilder.withMessage(null);
        // The listener reads the cbDontShow and sharedPrefKey fields at dismiss time, so a later
        // setDialog call points it at the newest checkbox and key.
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cbDontShow.isChecked()) {
                    GameSharedPref.setValue(ctx, sharedPrefKey, "1");
                }
            }
        });
        dialogBuilder.setCustomView(view, ctx);
    }

    public void show() {
        dialogBuilder.show();
    }

}
