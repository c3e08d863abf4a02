package com.welsanor.math7;

/**
 * Ordinals index the animation dimension of CharacterDrawables and the columns of
 * Character.animationLengths; reordering breaks both.
 */
public enum CharacterAnimation {
	
	DANCING,
	FALLING,
	JUMP,
	WAVING,	
	STILL;
	
	
}
