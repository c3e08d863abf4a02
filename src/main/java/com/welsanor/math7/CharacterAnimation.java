package com.welsanor.math7;

/**
 * Ordinals index the animation dimension of CharacterDrawables and, for the first four, the
 * columns of Character.animationLengths; reordering breaks both.
 */
public enum CharacterAnimation {
	
	DANCING,
	FALLING,
	JUMP,
	WAVING,	
	STILL;
	
	
}
