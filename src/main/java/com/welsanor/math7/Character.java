/*
 * A self-animating ImageView: each draw swaps its background to one frame of the chosen
 * character's current animation and requests another draw, so it keeps cycling. The frame advances
 * once every maxCount draws and wraps at the animation's length. init, or setCharacter followed by
 * setAnimation, must run before the first draw, because onDraw needs animation and maxIndex.
 */
package com.welsanor.math7;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Character extends ImageView {

	public static final int MONKEY = 0;
	public static final int STICKMAN = 1;
	public static final int RABBIT = 2;
	public static final int OWL = 3;
	public static final int NINJA = 4;
	public static final int MOUSE = 5;
	public static final int LION = 6;
	public static final int FROG = 7;
	public static final int ALIEN = 8;
	
	private int character;
	private CharacterAnimation animation;
	
	/**
	 * Draws per frame: the frame index moves on draws 5, 10, 15 and so on.
	 */
	private final int maxCount = 5;
	
	private int index = 0;
	private int count = 0;
	private int maxIndex;
	
	//animation lengths
	//{ CharacterAnimation.DANCING, CharacterAnimation.FALLING, CharacterAnimation.JUMP, CharacterAnimation.WAVING, CharacterAnimation.STILL }
	private static int[][] animationLengths = {
		{12,8,15,10,1}, 				  //monkey
		{11,11,11,6,1},				  //stick
		{11,11,11,11,1}, 				  //rabbit
		{11,6,11,11,1}, 				  //owl
		{11,11,11,6,1}, 				  //ninja
		{11,11,11,11,1}, 				  //mouse
		{12,11,11,11,1}, 				  //lion
		{11,11,11,11,1}, 				  //frog
		{11,11,11,6,1}				  //alien
		};
	
	public Character(Context context) { 
		super(context);
	}

	public Character(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Character(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    
	    count++;
	    if (count % maxCount == 0) {
	    	// Wraps to the first frame; for the monkey JUMP animation of 15 frames, index 14
	    	// becomes 0.
	    	index = (index+1) % maxIndex;
	    }
	    setBackgroundResource(CharacterDrawables.getId(character, animation.ordinal(),index));
		// Schedules the next draw, which keeps the animation running without an outside timer.
		invalidate();
	}
	
	public void init(int character, CharacterAnimation animation) {
		// The character must be set first, because setAnimation reads it to look up the frame
		// count.
		setCharacter(character);
		setAnimation(animation);
		
	}
	
	public void setCharacter(int character) {
		this.character = character;
	}
	
	/**
	 * The frame index starts again at 0, so switching to a shorter animation cannot leave it past its
	 * end.
	 */
	public void setAnimation(CharacterAnimation animation) {
		this.animation = animation;
		this.maxIndex = getAnimationLength();
		this.index = 0;
	}

	private int getAnimationLength() {	
		return animationLengths[character][animation.ordinal()];
	}
	
	public static int getAnimationLength(int character, int animation) {	
		return animationLengths[character][animation];
	}
	
}
