/*
 * Draws a bitmap sprite at an integer position inside a LadderView and skips drawing while it lies
 * wholly above or below the view; moveUp shifts it and getBounds gives its current box.
 */
package com.welsanor.math7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class Banana {

	private int x, y;
	private Bitmap bitmap;
	private int width, height;
	private LadderView view;
	
	public Banana(LadderView view, int x, int y) {
		this.view = view;
		this.x = x;
		this.y = y;
		bitmap = ((BitmapDrawable) view.getResources().getDrawable(R.drawable.goodbanana)).getBitmap();
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
	
	public Rect getBounds() {
		return new Rect(x, y, x + width, y + height);
	}
	
	public void render(Canvas c) {
		if(isInsideScreen()) {
			c.drawBitmap(bitmap, x, y, new Paint());
		}
	}
	
	private boolean isInsideScreen() {
		// True while any row of the bitmap overlaps the view; with height 50, y from -49 up to the
		// view height minus one.
		return (-height < y) && (y < view.getHeight());
	}
	
	public void setX(int x) {
		this.x = x;
	}
	
	public void moveUp(float f) {
		y -= f;
	}
}
