package com.welsanor.math7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

/* Draws an image of a ladder */
public class Ladder {

    private LadderView view;
    private int y;
    private int x;
    private Bitmap bitmap;
    private int width;
    private int height;

    /**
     * ladderLeft is the left edge of the ladder column; the bitmap is centred inside a column
     * LADDER_WIDTH wide.
     */
    public Ladder(LadderView view, int ladderLeft, int y) {
        this.view = view;
        this.y = y;

        bitmap = ((BitmapDrawable) view.getResources().getDrawable(R.drawable.ladder)).getBitmap();

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // Example: with LADDER_WIDTH 200, ladderLeft 40 and a 60-pixel bitmap, x is 100 + 40 - 30
        // = 110.
        x = (view.LADDER_WIDTH/2 + ladderLeft) - (width/2);
    }

    public void setLadderLeft(int ladderLeft) {
        x = (view.LADDER_WIDTH/2 + ladderLeft) - (width/2);
    }

    /* Renders the ladder as long as it is currently visible */
    public void render(Canvas canvas) {
        if (isInsideScreen()) {
            canvas.drawBitmap(bitmap, x, y, new Paint());
        }
    }

    /* Ladder is only rendered if at least part of it is visible */
    private boolean isInsideScreen() {
        // y is the top edge, so the ladder still counts as visible while its bottom edge is below
        // the top of the view.
        boolean top = -height < y;
        boolean bottom = y < view.getHeight();

        return top && bottom;
    }

    /* Moves the ladder up the screen by g pixels */
    public void moveUp(float g) {
        // The float is truncated by the compound assignment, so fractional parts of g are lost on
        // every call.
        y -= g;
    }

}
