/*
 * Shows a seven-page tutorial in a NiftyDialogBuilder dialog, paged with back and next buttons.
 * setDialog inflates one page's layout, wires that page's buttons and installs the view in the
 * builder; the constructor loads page 0, and show displays whichever page is current. Each page
 * change dismisses the dialog, loads the neighbouring page, sets the slide direction and shows
 * again, so the button handlers drive the whole flow through the dialogBuilder field. Page 0 has a
 * close button where other pages have back, and page 6 has done where others have next.
 */
package com.lantedex.numbers.customView;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.lantedex.numbers.R;

public class TutorialDialog {
    private Context ctx;

    private NiftyDialogBuilder dialogBuilder;
    /**
     * Page layouts in display order; setDialog's index selects from here, so a new page needs its
     * layout here and its own case below.
     */
    private int[] dialogId = {R.layout.dialog_tutorial_01, R.layout.dialog_tutorial_02, R.layout.dialog_tutorial_03,
            R.layout.dialog_tutorial_04, R.layout.dialog_tutorial_05, R.layout.dialog_tutorial_06, R.layout.dialog_tutorial_07};

    public TutorialDialog(Context ctx) {
        this.ctx = ctx;

        //first page
        setDialog(0);
    }

    private void setDialog(int index) {
        View view = LayoutInflater.from(ctx).inflate(dialogId[index], null);

        // Each case looks up only the buttons its page carries, so each layout must define exactly
        // those ids.
        switch (index) {
            case 0:
                ImageButton imbClose = view.findViewById(R.id.imbClose);
                // The handlers read the dialogBuilder field when clicked, so they act on the
                // builder set by the latest setDialog.
                imbClose.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                });

                ImageButton imbNext = view.findViewById(R.id.imbNext);
                imbNext.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                    setDialog(1);
                    dialogBuilder.withEffect(Effectstype.Slideright);
                    show();
                });
                break;

            case 1:
                ImageButton imbBack = view.findViewById(R.id.imbBack);
                imbBack.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                    setDialog(0);
                    // This must follow setDialog, which ends by setting Slideright; called before
                    // it, the leftward slide would be overwritten.
                    dialogBuilder.withEffect(Effectstype.Slideleft);
                    show();
                });

                // imbNext and imbBack were declared in earlier cases; a switch shares one scope,
                // so later cases reuse the names but must assign them before use.
                imbNext = view.findViewById(R.id.imbNext);
                imbNext.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                    setDialog(2);
                    dialogBuilder.withEffect(Effectstype.Slideright);
                    show();
                });
                break;

            case 2:
                imbBack = view.findViewById(R.id.imbBack);
                imbBack.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                    setDialog(1);
                    dialogBuilder.withEffect(Effectstype.Slideleft);
                    show();
                });

                imbNext = view.findViewById(R.id.imbNext);
                imbNext.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                    setDialog(3);
                    dialogBuilder.withEffect(Effectstype.Slideright);
                    show();
                });
                break;

            case 3:
                imbBack = view.findViewById(R.id.imbBack);
                imbBack.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                    setDialog(2);
                    dialogBuilder.withEffect(Effectstype.Slideleft);
                    show();
                });

                imbNext = view.findViewById(R.id.imbNext);
                imbNext.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                    setDialog(4);
                    dialogBuilder.withEffect(Effectstype.Slideright);
                    show();
                });

                break;

            case 4:
                imbBack = view.findViewById(R.id.imbBack);
                imbBack.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                    setDialog(3);
                    dialogBuilder.withEffect(Effectstype.Slideleft);
                    show();
                });

                imbNext = view.findViewById(R.id.imbNext);
                imbNext.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                    setDialog(5);
                    dialogBuilder.withEffect(Effectstype.Slideright);
                    show();
                });

                break;

            case 5:
                imbBack = view.findViewById(R.id.imbBack);
                imbBack.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                    setDialog(4);
                    dialogBuilder.withEffect(Effectstype.Slideleft);
                    show();
                });

                imbNext = view.findViewById(R.id.imbNext);
                imbNext.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                    setDialog(6);
                    dialogBuilder.withEffect(Effectstype.Slideright);
                    show();
                });

                break;

            case 6:
                imbBack = view.findViewById(R.id.imbBack);
                imbBack.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                    setDialog(5);
                    dialogBuilder.withEffect(Effectstype.Slideleft);
                    show();
                });

                // The last page has no next button; done only dismisses the dialog.
                ImageButton imbDone = view.findViewById(R.id.imbDone);
                imbDone.setOnClickListener(v -> {
                    dialogBuilder.dismiss();
                });

                break;
        }

        // Configured after the buttons, with no title or message so only the page view shows, and
        // a rightward slide by default.
        dialogBuilder = NiftyDialogBuilder.getInstance(ctx)
                .withTitle(null)
                .withEffect(Effectstype.Slideright)
                .withMessage(null)
                .setCustomView(view, ctx);

    }

    public void show() {
        dialogBuilder.show();
    }

    /**
     * Sets the listener on the builder that is current when this is called.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dialogBuilder.setOnDismissListener(listener);
    }
}
