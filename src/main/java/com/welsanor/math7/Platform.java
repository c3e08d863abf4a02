/*
 * A full-width platform strip at height y with a gap of LADDER_WIDTH starting at ladderLeft.
 * getBounds returns the two solid pieces on either side of the gap, and Player uses them for
 * standing and falling. moveUp scrolls the strip up, and render skips drawing it when it is off
 * screen.
 */
package com.welsanor.math7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class Platform {
	private LadderView view;
	private final int x = 0;
	private int y;
	private Bitmap bitmap;
	private int width;
	private int height;
	/**
	 * The ladder gap; getBounds reads only its left and right edges and uses the current y on its
	 * own.
	 */
	private Rect notBounds;
	
	public Platform(LadderView view, int y, int ladderLeft) {
		this.view = view;
		this.bitmap = ((BitmapDrawable)view.getResources().getDrawable(R.drawable.platform)).getBitmap();
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		this.y = y;
		this.notBounds = new Rect(ladderLeft, y, ladderLeft + view.LADDER_WIDTH, y + height);
	}
	
	/**
	 * Called once the view width is known, after construction with a gap at 0.
	 */
	public void setLadderLeft(int ladderLeft) {
		this.notBounds = new Rect(ladderLeft, y, ladderLeft + view.LADDER_WIDTH, y + height);
	}
	
	public Rect[] getBounds() {
		Rect[] r = {
				new Rect(x, y, notBounds.left, y + height),
				new Rect(notBounds.right, y, view.getWidth(), y + height)};
		return r;
	}
	
	public void update(float dt) {
	}
	
	public void render(Canvas canvas) {
		if (isInsideScreen()) {
			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				Rect dst = new Rect(x, y, x + view.getWidth(), y + bitmap.getHeight());
			canvas.drawBitmap(bitmap, src, dst, new Paint());
		}
	}
	
	private boolean isInsideScreen() {
		// The strip is drawn while any of its rows overlaps the view vertically.
		return (-height < y && y < view.getHeight());
	}
	
	public void moveUp(float g) {
		// The compound assignment truncates back to int: y 300 and g 4.5 give 295.
		y -= g;
	}
}
