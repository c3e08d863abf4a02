/*
 * Runs a game on a SurfaceView with its own render thread. resume starts the thread, which about
 * 30 times a second updates the player and platforms and then draws the background, platforms,
 * ladders, player and bananas. The constructor builds 16 platforms, 15 ladders and 5 bananas in
 * lists that the Player shares. Horizontal positions wait until the first frame that has a
 * non-zero width. The activity feeds tilt in through updateAccel, while the Player scrolls the
 * world with moveAllUp and sets paused to stop frames. pause must stop and join the thread before
 * resume starts another.
 */
package com.welsanor.math7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;

public class LadderView extends SurfaceView implements Runnable {
	Thread renderThread = null;
	/**
	 * The render thread reads this flag while pause and resume write it from another thread, so it
	 * is volatile.
	 */
	volatile boolean running = false;
	/**
	 * While true, the loop keeps spinning but skips both update and drawing; Player sets it when a
	 * question or the results are shown.
	 */
	protected volatile boolean paused = false;
	
	private static final int UPDATES_PER_SECOND = 30;
    /**
     * Integer division gives 33 ms per frame.
     */
    private static final long TIME_PER_UPDATE = 1000 / UPDATES_PER_SECOND;
	/**
	 * Stays zero until the first frame with a measured width; initLadders runs once at that
	 * moment.
	 */
	private int gameWidth = 0;
	
	public int PLATFORM_HEIGHT = (int) getResources().getDimension(R.dimen.platform_height);
	public int LADDER_WIDTH = (int) getResources().getDimension(R.dimen.ladder_width);
	public int BANANA_SIZE = (int) getResources().getDimension(R.dimen.banana_size);
	
	private ArrayList<Platform> platforms;
	private ArrayList<Ladder> ladders;
	private ArrayList<Banana> bananas;
	private Player player;
	
	SurfaceHolder holder;
	/**
	 * The latest tilt value from updateAccel, read by the render thread on each update.
	 */
	private double ax;
	private Paint paint;
	private Bitmap background;
	
	protected LadderActivity instance;
	
	public LadderView(Context context) {
		this(context, null);
	}
	
	public LadderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		instance = (LadderActivity) context;
		
		holder = getHolder();
		// The surface draws the same image as the activity's content background, so that
		// background must be a BitmapDrawable.
		background = ((BitmapDrawable)instance.findViewById(R.id.activity_ladder_content).getBackground()).getBitmap();
		
		paint = new Paint();
    	paint.setAlpha(0);
    	
    	platforms = new ArrayList<Platform>();
    	ladders = new ArrayList<Ladder>();
    	bananas = new ArrayList<Banana>();
		// The Player holds the same list objects, so removals made through either side are seen by
		// both.
		player = new Player(this, Data.instance.getActiveCharacter(), CharacterAnimation.STILL, platforms, bananas);
		
		// Platform i sits at y = (i+1)*PLATFORM_HEIGHT, and ladders exist only between
		// neighbouring platforms, hence 15 of them; each gap starts at 0 until initLadders.
		for (int i = 0; i < 16; i++) {
			platforms.add(new Platform(this, (i + 1) * PLATFORM_HEIGHT, 0));
			if (i != 15) {
				ladders.add(new Ladder(this, 0, (i + 1) * PLATFORM_HEIGHT));
			}
		}
		for (int i = 0; i < 5; i++) {
			// One banana every third platform: with PLATFORM_HEIGHT 100 the first is at 50 + 300 -
			// 15 = 335, the next at 635.
			bananas.add(new Banana(this, 0, PLATFORM_HEIGHT / 2 + (i + 1) * 3 * PLATFORM_HEIGHT - 15));
		}
		
		player.setPlatforms(platforms);
		player.setBananas(bananas);
	}
	
	private void initLadders() {
		Random r = new Random();
		
		int leftMargin = 40;
		int rightMargin = 40;
		for (int i = 0; i < 16; i++) {
			// Gives a left edge from 40 to gameWidth - 42, e.g. 40..438 for width 480; the
			// platform gap and its ladder share it so they line up. Needs gameWidth above 81, or
			// nextInt throws.
			int ladderLeft = r.nextInt(gameWidth - rightMargin - leftMargin - 1) + leftMargin;
			platforms.get(i).setLadderLeft(ladderLeft);
			if (i != 15) {
				ladders.get(i).setLadderLeft(ladderLeft);
			}
		}
		
		for (Banana b : bananas) {
			b.setX((gameWidth - BANANA_SIZE - 1) / 2);
		}
	}
	
	private void update(float dt) {
		player.update(dt, ax);
		for (Platform p : platforms) {
			p.update(dt);
		}
	}
	
	private void render(Canvas canvas) {
		Rect src = new Rect(0, 0, background.getWidth(), background.getHeight());
		Rect dst = new Rect(0, 0, getWidth(), getHeight());
		// The background is stretched to the whole view.
		canvas.drawBitmap(background, src, dst, new Paint());
		
		// Draw order sets layering: ladders over platforms, the player over both, bananas on top.
		for (Platform p : platforms) {
			p.render(canvas);
		}
		
		for (Ladder l : ladders) {
			l.render(canvas);
		}
		
		player.render(canvas);
		
		for (Banana b : bananas) {
			b.render(canvas);
		}
	}

	@Override
	public void run() {
		long startTime = System.nanoTime();
		while (running) {
			if (!paused && holder.getSurface().isValid()) {
				// If the width is still zero, the frame is retried at once without sleeping.
				if (gameWidth == 0) {
					int width = getWidth();
					if (width == 0) {
						continue;
					}
					gameWidth = width;
					initLadders();
				}
				
				// dt is in seconds since the previous frame started; the first frame also counts
				// the time since the thread began.
				float dt = (System.nanoTime() - startTime) / 1000000000.0f;
				startTime = System.nanoTime();
				
				update(dt);
				
				Canvas c = holder.lockCanvas();
				render(c);
				holder.unlockCanvasAndPost(c);
				
				// Framerate limiter
				float timeTaken = (System.nanoTime() - startTime) / 1000000;
				// Time left from the 33 ms budget, never below 10 ms; e.g. a 28 ms frame leaves 5,
				// which is raised to 10 so the thread always yields.
				float timeLeft = TIME_PER_UPDATE - timeTaken;
				if (timeLeft < 10) {
					timeLeft = 10;
				}
				try {
					// An interrupt just ends this sleep early.
					Thread.sleep((int) timeLeft);
				} catch (InterruptedException ex) {
				}
			}
		}
	}
	
	/**
	 * Each call starts a new thread, so it must follow pause and not run twice in a row.
	 */
	public void resume() {
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}
	
	public void pause() {
		running = false;
		// Retries the join after interrupts until the thread has exited, so no frame is drawn
		// after pause returns; resume must have run first.
		while (true) {
			try {
				renderThread.join();
				break;
			} catch (InterruptedException e) {
			}
		}
	}
	
	public void updateAccel(double d) {
		ax = d;
	}
	
	/**
	 * Shifts the world up by g; the Player moves its own y separately.
	 */
	public void moveAllUp(float g) {
		for (Platform p : platforms) {
			p.moveUp(g);
		}
		
		for (Ladder l : ladders) {
			l.moveUp(g);
		}
		
		for (Banana b : bananas) {
			b.moveUp(g);
		}
	}

	public void removeBanana(Banana b) {
		bananas.remove(b);
	}
}
