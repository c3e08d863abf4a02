/*
 * A character that rolls sideways by tilt while it stands on a platform and falls through ladder
 * gaps. Each update clamps the tilt and sets speed and rotation, then reloads the bitmap. It
 * checks for the last platform, which shows the results, and scrolls the world once the player is
 * below the middle. It then moves along the platform or falls, checks bananas, which ask a
 * question, and undoes any move off screen. It shares the platform and banana lists with
 * LadderView, and unlocks in Data raise its speeds.
 */
package com.welsanor.math7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

public class Player {
	private int x;
	private int y;
	private CharacterAnimation animation;
	private int character;
	private float vx;
	private int imageIndex;
	private Bitmap bitmap;
	private int width;
	private int height;
	private float moveSpeed;
	private float rotateSpeed = 3;
	private LadderView view;
	private float gravitySpeed;
	private float rotation;
	private ArrayList<Platform> platforms;
	private ArrayList<Banana> bananas;
	
	public Player(LadderView view, int character, CharacterAnimation animation, ArrayList<Platform> platforms, ArrayList<Banana> bananas) {
		this.view = view;
		moveSpeed = view.getResources().getDimension(R.dimen.move_speed);
		gravitySpeed = view.getResources().getDimension(R.dimen.gravity_speed);
		
		x = 0;
		y = 0;
		imageIndex = 0;
		rotation = 0;
		this.character = character;
		this.animation = animation;
		vx = 0;
		
		this.platforms = platforms;
		this.bananas = bananas;
		
		// Each unlock multiplies by 1.25, so a moveSpeed of 10 becomes 12.5.
		if (Data.instance.isRollingUnlocked()) {
			moveSpeed *= 1.25f;
			rotateSpeed *= 1.25f;
		}
		
		if (Data.instance.isFallingUnlocked()) {
			gravitySpeed *= 1.25f;
		}
	}
	
	public Rect getBounds() {
		return new Rect(x, y, x + width, y + height);
	}
	
	public void update(float dt, double ax) {
		// The sign is flipped and the value clamped to -10..10.
		double tilt = -ax;
		
		double maxTilt = 10;
		if (tilt > maxTilt) {
			tilt = maxTilt;
		}
		if (tilt < -maxTilt) {
			tilt = -maxTilt;
		}
		
		// A dead zone below 1 in either direction stops the player and resets the rotation.
		if (-1 < tilt && tilt < 1) {
			vx = 0;
			rotation = 0;
		} else {
			// With dt 0.033 and tilt 4, dpTilt is 6.6; a moveSpeed of 10 gives vx 66 after
			// truncation, and the rotation grows by 19.8 degrees.
			double dpTilt = dt * tilt * 50;
			vx = (int) (moveSpeed * dpTilt);
			rotation += rotateSpeed * dpTilt;
		}
		
		// The bitmap and its size are only set here, so render needs at least one update first, as
		// the loop in LadderView ensures.
		bitmap = ((BitmapDrawable)view.getResources().getDrawable(CharacterDrawables.getId(character, animation.ordinal(), imageIndex))).getBitmap();
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		
		if (this.platforms.size() > 0 && onLastPlatform()) {
			view.paused = true;
			view.instance.showResults();
		}
		
		// Below half the view height the world and the player both rise by gravitySpeed, keeping
		// the player near the middle.
		if (y > view.getHeight() / 2.0f) {
			view.moveAllUp(gravitySpeed);
			y -= gravitySpeed;
		}
		
		int lastx = x;
		// On solid ground the player moves by vx; over a gap or in the air it falls by
		// gravitySpeed without rolling.
		if (collidingWithPlatform()) {
			x += vx;
		} else {
			y += gravitySpeed;
			rotation = 0;
		}
		
		if (onBananaLevel()) {
			view.paused = true;
			view.instance.newQuestion();
		}
		
		// Restores the x from before this update when the move would leave the view.
		if (!insideScreen()) {
			x = lastx;
			vx = 0;
			rotation = 0;
		}
	}
	
	public void render(Canvas canvas) {
		Matrix matrix = new Matrix();
		
		// Rotates about the bitmap centre, then places it at x and y.
		matrix.postRotate(rotation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		matrix.postTranslate(x, y);
		
		canvas.drawBitmap(bitmap, matrix, new Paint());
	}
	
	private boolean insideScreen() {
		return (x >= 0 && x < view.getWidth() - width);
	}
	
	private boolean collidingWithPlatform() {
		boolean colliding = false;
		Rect r = getBounds();
		// Collision uses the bottom-centre foot point.
		int px = r.centerX();
		int py = r.bottom;
		
		for (Platform p : this.platforms) {
			Rect[] platformBounds = p.getBounds();
			// The first platform whose vertical band holds the foot decides. On a solid piece the
			// player snaps so its bottom sits at the platform's middle; otherwise it is centred in
			// the gap, e.g. gap 100..160 and width 40 give x 110, so it drops straight through.
			if (platformBounds[0].top <= py && py <= platformBounds[0].bottom) {
				if (platformBounds[0].contains(px, py) ||
					platformBounds[1].contains(px, py)) {
					colliding = true;
				} else {
					colliding = false;
				}
				if (colliding) {
					y = platformBounds[0].top + platformBounds[0].height() / 2 - height;
				} else {
					x = (platformBounds[0].right + platformBounds[1].left) / 2 - width / 2;
				}
				break;
			}
		}
		
		return colliding;
	}
	
	private boolean onBananaLevel() {
		boolean hit = false;
		for (Banana b : this.bananas) {
			// A banana is hit once the player's bottom passes its top. It is removed so each
			// banana triggers only one question, and the break ends the loop right after that
			// removal.
			hit = (this.getBounds().bottom > b.getBounds().top);
			if (hit) {
				this.bananas.remove(b);
				view.removeBanana(b);
				break;
			}
		}
		return hit;
	}
	
	private boolean onLastPlatform() {
		boolean result = false;
		
		// Index 15 is the last of the 16 platforms.
		if (this.platforms.size() > 15) {
			Platform p = this.platforms.get(15);
			// True within 1 px above the top of the last platform.
			result = this.getBounds().bottom >= p.getBounds()[0].top - 1;
		}
		
		return result;
	}
	
	/**
	 * These setters replace the shared lists given to the constructor.
	 */
	public void setPlatforms(ArrayList<Platform> platforms) {
		this.platforms = platforms;
	}
	
	public void setBananas(ArrayList<Banana> bananas) {
		this.bananas = bananas;
	}
}
