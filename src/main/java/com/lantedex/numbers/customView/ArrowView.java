/*
 * Draws a square arrow bitmap at a point and keeps it bobbing vertically until the view detaches.
 * play picks the facing and a 25 px bob band, loads the bitmap and starts the move runnable, which
 * shifts the arrow 2 px every 30 ms and redraws. update swaps in a new point and facing but keeps
 * the band play chose. play must run before the first draw, since onDraw uses the matrix and
 * bitmap it creates.
 */
package com.lantedex.numbers.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lantedex.numbers.R;
import com.lantedex.numbers.module.Coordinate;

public class ArrowView extends View {

    private float angle = 0;
    private float topY, bottomY;
    private Coordinate arrowCoordinate;
    private Coordinate centerCoordinate;
    private Matrix matrix;
    private Bitmap bitmap;
    private boolean moveUp;
    private float amplitude = 25;
    private Handler h = new Handler();

    public ArrowView(Context context) {
        super(context);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        matrix.reset();
        // The bitmap is scaled to size by size, so half its width is also half its height and the
        // arrow turns about its center.
        matrix.postRotate(angle, bitmap.getWidth() / 2.0F, bitmap.getWidth() / 2.0F);
        matrix.postTranslate(arrowCoordinate.getX(), arrowCoordinate.getY());
        canvas.drawBitmap(bitmap, matrix, null);
        super.onDraw(canvas);
    }

    public void play(Coordinate arrowCoordinate, Coordinate centerCoordinate, int size) {
        this.arrowCoordinate = arrowCoordinate;
        this.centerCoordinate = centerCoordinate;

        // An arrow below the center is flipped and bobs in the 25 px above its start; otherwise it
        // points up and bobs in the 25 px below.
        if (arrowCoordinate.getY() > centerCoordinate.getY()) {
            angle = 180;
            topY = arrowCoordinate.getY() - amplitude;
            bottomY = arrowCoordinate.getY();
        } else {
            angle = 0;
            topY = arrowCoordinate.getY();
            bottomY = arrowCoordinate.getY() + amplitude;
        }
        matrix = new Matrix();
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
        bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);

        // The runnable reposts itself every 30 ms until the view leaves its window. A second
        // play replaces the running loop.
        h.removeCallbacks(move);
        h.post(move);
    }

    @Override
    protected void onDetachedFromWindow() {
        h.removeCallbacks(move);
        super.onDetachedFromWindow();
    }

    public void update(Coordinate arrowCoordinate) {
        this.arrowCoordinate = arrowCoordinate;

        // topY and bottomY are not recomputed here, so a new point outside the old band drifts
        // back toward it 2 px per tick.
        if (arrowCoordinate.getY() > centerCoordinate.getY()) {
            angle = 180;
        } else {
            angle = 0;
        }
        invalidate();
    }

    Runnable move = new Runnable() {
        @Override
        public void run() {

            // For a band of 100 to 125 with moveUp starting false, y grows by 2 up to 126, turns,
            // falls to 98 and turns again, so it swings between 98 and 126; setY changes the
            // Coordinate object the caller passed in.
            if (arrowCoordinate.getY() > bottomY) {
                moveUp = true;
            } else if (arrowCoordinate.getY() < topY) {
                moveUp = false;
            }
            if (moveUp) {
                arrowCoordinate.setY(arrowCoordinate.getY() - 2);
            } else {
                arrowCoordinate.setY(arrowCoordinate.getY() + 2);
            }
            invalidate();
            h.postDelayed(move, 30);
        }
    };
}
