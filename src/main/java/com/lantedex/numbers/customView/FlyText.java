/*
 * Floats a text label up from a view's window position while swaying sideways, then removes itself
 * from root. play adds this view to root, copies the target's position and size, and posts fly,
 * which moves the text 3 px each 30 ms tick and redraws until Y reaches stopY.
 */
package com.lantedex.numbers.customView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public class FlyText extends View {
    ViewGroup root;
    /**
     * Shared by all instances; each play raises it and uses the new value as this view's id.
     */
    public static int Count;
    private View view;
    private boolean play = false;
    private String text = "";
    private int X, Y, width, height, stopY;
    private int leftX, rightX;
    private boolean increase = true;
    Paint paint;
    Handler h = new Handler();

    public FlyText(ViewGroup root) {
        super(root.getContext());
        this.root = root;
        paint = new Paint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);

        paint.setColor(Color.BLACK);
        // Text size tracks the target's height; a height of 60 gives 24.
        paint.setTextSize((int) (height / 2.5));

        canvas.drawText(text, X, Y, paint);
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A null view does nothing. Call again only after the flight has removed this view, since
     * addView throws for a child that already has a parent.
     */
    public void play(View view) {
        if (view != null) {
            this.setId(++Count);
            this.view = view;
            root.addView(this);

            int[] coordinate = new int[2];

            view.getLocationInWindow(coordinate);
            width = view.getWidth();
            height = view.getHeight();

            X = coordinate[0];
            Y = coordinate[1];
            // For height 60, Y drops 3 px per 30 ms tick, so it reaches stopY after 20 ticks,
            // about 600 ms. Y stops at the window top, so stopY goes no higher.
            stopY = Math.max(Y - height, 0);

            // With increase starting true, X climbs to the start plus 21, turns, falls to the
            // start minus 21 and turns again.
            leftX = X - 20;
            rightX = X + 20;

            play = true;
            h.post(fly);
        }
    }

    Runnable fly = new Runnable() {
        @Override
        public void run() {
            if (Y > 0)
                Y -= 3;
            if (X > rightX)
                increase = false;
            else if (X < leftX)
                increase = true;
            if (increase)
                X += 3;
            else
                X -= 3;
            invalidate();

            if (Y <= stopY) {
                h.removeCallbacks(fly);
                root.removeView(FlyText.this);
            } else
                h.postDelayed(fly, 30);
        }
    };

}
