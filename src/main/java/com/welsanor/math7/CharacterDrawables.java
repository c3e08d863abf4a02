/*
 * Maps a character, an animation and a frame number to a drawable resource id through a
 * three-level table. The first level follows the Character constants MONKEY through ALIEN, the
 * second follows the CharacterAnimation ordinals DANCING, FALLING, JUMP, WAVING, STILL, and the
 * third lists frames in play order. Character.onDraw calls getId with a frame index it keeps below
 * the matching entry of Character.animationLengths, so those counts and the row lengths here must
 * be changed together.
 */
package com.welsanor.math7;

/**
 * Holds only static members. Rows are ragged: frame counts differ by character and animation, for
 * example 15 jump frames for the monkey, 6 falling frames for the owl, and 6 waving frames for the
 * stick man, ninja and alien, while every STILL row has exactly one picture. The label comments
 * placed after each closing brace name the block that follows, and the sixth block, for MOUSE,
 * carries none. In the monkey block the FALLING slot holds the climb frames.
 */
public class CharacterDrawables {

	//char , anim, index
	private static int[][][] ids = {
		//MONKEY
		{	{R.drawable.monkeydancing_01,R.drawable.monkeydancing_02,R.drawable.monkeydancing_03,R.drawable.monkeydancing_04,R.drawable.monkeydancing_05,
			R.drawable.monkeydancing_06,R.drawable.monkeydancing_07,R.drawable.monkeydancing_08,R.drawable.monkeydancing_09,R.drawable.monkeydancing_10,
			R.drawable.monkeydancing_11,R.drawable.monkeydancing_12},
			{R.drawable.monkey_climb0, R.drawable.monkey_climb1, R.drawable.monkey_climb2, R.drawable.monkey_climb3, R.drawable.monkey_climb4,
			R.drawable.monkey_climb5, R.drawable.monkey_climb6, R.drawable.monkey_climb7 },
			{R.drawable.monkeyyeah_01, R.drawable.monkeyyeah_02, R.drawable.monkeyyeah_03, R.drawable.monkeyyeah_04, R.drawable.monkeyyeah_05, 
			R.drawable.monkeyyeah_06, R.drawable.monkeyyeah_07, R.drawable.monkeyyeah_08, R.drawable.monkeyyeah_09, R.drawable.monkeyyeah_10,
			R.drawable.monkeyyeah_11, R.drawable.monkeyyeah_12, R.drawable.monkeyyeah_13, R.drawable.monkeyyeah_14, R.drawable.monkeyyeah_15},
			{	R.drawable.monkeywave_01, R.drawable.monkeywave_02, R.drawable.monkeywave_03, R.drawable.monkeywave_04, R.drawable.monkeywave_05,
				R.drawable.monkeywave_06, R.drawable.monkeywave_07, R.drawable.monkeywave_08, R.drawable.monkeywave_09, R.drawable.monkeywave_10},
			{ R.drawable.monkeycharacter}												//Still
			},	//Stick man
		{	{R.drawable.stickdance_01,R.drawable.stickdance_02,R.drawable.stickdance_03,R.drawable.stickdance_04,R.drawable.stickdance_05,
			R.drawable.stickdance_06,R.drawable.stickdance_07,R.drawable.stickdance_08,R.drawable.stickdance_09,R.drawable.stickdance_10,
			R.drawable.stickdance_11},
			{R.drawable.stickfall_01, R.drawable.stickfall_02, R.drawable.stickfall_03, R.drawable.stickfall_04, R.drawable.stickfall_05,
			R.drawable.stickfall_06, R.drawable.stickfall_07, R.drawable.stickfall_08, R.drawable.stickfall_09, R.drawable.stickfall_10,
			R.drawable.stickfall_11  },
			{R.drawable.stickjump_01, R.drawable.stickjump_02, R.drawable.stickjump_03, R.drawable.stickjump_04, R.drawable.stickjump_05, 
			R.drawable.stickjump_06, R.drawable.stickjump_07, R.drawable.stickjump_08, R.drawable.stickjump_09, R.drawable.stickjump_10,
			R.drawable.stickjump_11},
			{	R.drawable.stickwave_01, R.drawable.stickwave_02, R.drawable.stickwave_03, R.drawable.stickwave_04, R.drawable.stickwave_05,
				R.drawable.stickwave_06},
			{R.drawable.stickmancharacter}												//Still
			},	//RABBIT
		
		{	{ R.drawable.rabbtdance_01, R.drawable.rabbtdance_02, R.drawable.rabbtdance_03, R.drawable.rabbtdance_04, R.drawable.rabbtdance_05,
				R.drawable.rabbtdance_06, R.drawable.rabbtdance_07, R.drawable.rabbtdance_08, R.drawable.rabbtdance_09, R.drawable.rabbtdance_10,
				R.drawable.rabbtdance_11},
				{R.drawable.rabbitfall_01, R.drawable.rabbitfall_02, R.drawable.rabbitfall_03, R.drawable.rabbitfall_04, R.drawable.rabbitfall_05,
				R.drawable.rabbitfall_06, R.drawable.rabbitfall_07, R.drawable.rabbitfall_08, R.drawable.rabbitfall_09, R.drawable.rabbitfall_10,
				R.drawable.rabbitfall_11},
				{R.drawable.rabbtjump_01, R.drawable.rabbtjump_02, R.drawable.rabbtjump_03, R.drawable.rabbtjump_04, R.drawable.rabbtjump_05, 
				R.drawable.rabbtjump_06, R.drawable.rabbtjump_07, R.drawable.rabbtjump_08, R.drawable.rabbtjump_09, R.drawable.rabbtjump_10,
				R.drawable.rabbtjump_11},
				{R.drawable.rabbitwave_01, R.drawable.rabbitwave_02, R.drawable.rabbitwave_03, R.drawable.rabbitwave_04, R.drawable.rabbitwave_05,
					R.drawable.rabbitwave_06, R.drawable.rabbitwave_07, R.drawable.rabbitwave_08, R.drawable.rabbitwave_09, R.drawable.rabbitwave_10,
					R.drawable.rabbitwave_11},
			{R.drawable.rabbitcharacter}												//Still
			},	//OWL
		
		{	{ R.drawable.owldance_01, R.drawable.owldance_02, R.drawable.owldance_03,R.drawable.owldance_04, R.drawable.owldance_05,
			R.drawable.owldance_06, R.drawable.owldance_07,R.drawable.owldance_08, R.drawable.owldance_09,R.drawable.owldance_10, 
			R.drawable.owldance_11 },
			{R.drawable.owlfall_01, R.drawable.owlfall_02, R.drawable.owlfall_03, R.drawable.owlfall_04, R.drawable.owlfall_05, R.drawable.owlfall_06},
			{R.drawable.owljump_01, R.drawable.owljump_02, R.drawable.owljump_03, R.drawable.owljump_04, R.drawable.owljump_05, R.drawable.owljump_06,
				R.drawable.owljump_07, R.drawable.owljump_08, R.drawable.owljump_09, R.drawable.owljump_10, R.drawable.owljump_11},
				{R.drawable.owlwave_01, R.drawable.owlwave_02, R.drawable.owlwave_03, R.drawable.owlwave_04, R.drawable.owlwave_05,
					R.drawable.owlwave_06, R.drawable.owlwave_07, R.drawable.owlwave_08, R.drawable.owlwave_09, R.drawable.owlwave_10, R.drawable.owlwave_11},
			{R.drawable.owlcharacter}
			},	//NINJA
		
			{ {R.drawable.ninjadance_01,R.drawable.ninjadance_02,R.drawable.ninjadance_03,R.drawable.ninjadance_04,R.drawable.ninjadance_05,
				R.drawable.ninjadance_06,R.drawable.ninjadance_07,R.drawable.ninjadance_08,R.drawable.ninjadance_09,R.drawable.ninjadance_10,
				R.drawable.ninjadance_11},
				{R.drawable.ninjafall_01, R.drawable.ninjafall_02, R.drawable.ninjafall_03, R.drawable.ninjafall_04, R.drawable.ninjafall_05,
				R.drawable.ninjafall_06, R.drawable.ninjafall_07, R.drawable.ninjafall_08, R.drawable.ninjafall_09, R.drawable.ninjafall_10,
				R.drawable.ninjafall_11},
				{R.drawable.ninjajump_01, R.drawable.ninjajump_02, R.drawable.ninjajump_03, R.drawable.ninjajump_04, R.drawable.ninjajump_05, 
				R.drawable.ninjajump_06, R.drawable.ninjajump_07, R.drawable.ninjajump_08, R.drawable.ninjajump_09, R.drawable.ninjajump_10,
				R.drawable.ninjajump_11},
				{	R.drawable.ninjawave_01, R.drawable.ninjawave_02, R.drawable.ninjawave_03, R.drawable.ninjawave_04, R.drawable.ninjawave_05,
					R.drawable.ninjawave_06},
				{R.drawable.ninjacharacter}												//Still
				},	
			
				{ {R.drawable.mousedance_01,R.drawable.mousedance_02,R.drawable.mousedance_03,R.drawable.mousedance_04,R.drawable.mousedance_05,
				R.drawable.mousedance_06,R.drawable.mousedance_07,R.drawable.mousedance_08,R.drawable.mousedance_09,R.drawable.mousedance_10,
				R.drawable.mousedance_11},
				{R.drawable.mousefall_01, R.drawable.mousefall_02, R.drawable.mousefall_03, R.drawable.mousefall_04, R.drawable.mousefall_05,
				R.drawable.mousefall_06, R.drawable.mousefall_07, R.drawable.mousefall_08, R.drawable.mousefall_09, R.drawable.mousefall_10,
				R.drawable.mousefall_11},
				{R.drawable.mousejump_01, R.drawable.mousejump_02, R.drawable.mousejump_03, R.drawable.mousejump_04, R.drawable.mousejump_05, 
				R.drawable.mousejump_06, R.drawable.mousejump_07, R.drawable.mousejump_08, R.drawable.mousejump_09, R.drawable.mousejump_10,
				R.drawable.mousejump_11},
				{	R.drawable.mousewave_01, R.drawable.mousewave_02, R.drawable.mousewave_03, R.drawable.mousewave_04, R.drawable.mousewave_05,
					R.drawable.mousewave_06, R.drawable.mousewave_07, R.drawable.mousewave_08, R.drawable.mousewave_09, R.drawable.mousewave_10, 
					R.drawable.mousewave_11},
				{R.drawable.mousecharacter}												//Still
				},
				
		//LION
				{ {R.drawable.liondance_01,R.drawable.liondance_02,R.drawable.liondance_03,R.drawable.liondance_04,R.drawable.liondance_05,
					R.drawable.liondance_06,R.drawable.liondance_07,R.drawable.liondance_08,R.drawable.liondance_09,R.drawable.liondance_10,
					R.drawable.liondance_11, R.drawable.liondance_12},
					{R.drawable.lionfall_01, R.drawable.lionfall_02, R.drawable.lionfall_03, R.drawable.lionfall_04, R.drawable.lionfall_05,
					R.drawable.lionfall_06, R.drawable.lionfall_07, R.drawable.lionfall_08, R.drawable.lionfall_09, R.drawable.lionfall_10,
					R.drawable.lionfall_11},
					{R.drawable.lionjump_01, R.drawable.lionjump_02, R.drawable.lionjump_03, R.drawable.lionjump_04, R.drawable.lionjump_05, 
					R.drawable.lionjump_06, R.drawable.lionjump_07, R.drawable.lionjump_08, R.drawable.lionjump_09, R.drawable.lionjump_10,
					R.drawable.lionjump_11},
					{	R.drawable.lionwave_01, R.drawable.lionwave_02, R.drawable.lionwave_03, R.drawable.lionwave_04, R.drawable.lionwave_05,
						R.drawable.lionwave_06, R.drawable.lionwave_07, R.drawable.lionwave_08, R.drawable.lionwave_09, R.drawable.lionwave_10, 
						R.drawable.lionwave_11},
					{R.drawable.lioncharacter}												//Still
				},	
				
				//FROG
				{	{R.drawable.frogdance_01,R.drawable.frogdance_02,R.drawable.frogdance_03,R.drawable.frogdance_04,R.drawable.frogdance_05,
					R.drawable.frogdance_06,R.drawable.frogdance_07,R.drawable.frogdance_08,R.drawable.frogdance_09,R.drawable.frogdance_10,
					R.drawable.frogdance_11},
					{R.drawable.frogfall_01, R.drawable.frogfall_02, R.drawable.frogfall_03, R.drawable.frogfall_04, R.drawable.frogfall_05,
					R.drawable.frogfall_06, R.drawable.frogfall_07, R.drawable.frogfall_08, R.drawable.frogfall_09, R.drawable.frogfall_10,
					R.drawable.frogfall_11},
					{R.drawable.frogjump_01, R.drawable.frogjump_02, R.drawable.frogjump_03, R.drawable.frogjump_04, R.drawable.frogjump_05, 
					R.drawable.frogjump_06, R.drawable.frogjump_07, R.drawable.frogjump_08, R.drawable.frogjump_09, R.drawable.frogjump_10,
					R.drawable.frogjump_11},
					{	R.drawable.frogwave_01, R.drawable.frogwave_02, R.drawable.frogwave_03, R.drawable.frogwave_04, R.drawable.frogwave_05,
						R.drawable.frogwave_06, R.drawable.frogwave_07, R.drawable.frogwave_08, R.drawable.frogwave_09, R.drawable.frogwave_10, 
						R.drawable.frogwave_11},
					{R.drawable.frogcharacter}												//Still
					},
					
				//ALIEN
					{	{R.drawable.aliendance_01,R.drawable.aliendance_02,R.drawable.aliendance_03,R.drawable.aliendance_04,R.drawable.aliendance_05,
						R.drawable.aliendance_06,R.drawable.aliendance_07,R.drawable.aliendance_08,R.drawable.aliendance_09,R.drawable.aliendance_10,
						R.drawable.aliendance_11},
						{R.drawable.alienfall_01, R.drawable.alienfall_02, R.drawable.alienfall_03, R.drawable.alienfall_04, R.drawable.alienfall_05,
						R.drawable.alienfall_06, R.drawable.alienfall_07, R.drawable.alienfall_08, R.drawable.alienfall_09, R.drawable.alienfall_10,
						R.drawable.alienfall_11},
						{R.drawable.alienjump_01, R.drawable.alienjump_02, R.drawable.alienjump_03, R.drawable.alienjump_04, R.drawable.alienjump_05, 
						R.drawable.alienjump_06, R.drawable.alienjump_07, R.drawable.alienjump_08, R.drawable.alienjump_09, R.drawable.alienjump_10,
						R.drawable.alienjump_11},
						{	R.drawable.alienwave_01, R.drawable.alienwave_02, R.drawable.alienwave_03, R.drawable.alienwave_04, R.drawable.alienwave_05,
							R.drawable.alienwave_06},
						{R.drawable.aliencharacter}												//Still
						}
	};
	
	
	/**
	 * Plain array lookup with no range checks: an unknown character, an animation ordinal above 4,
	 * or a frame index at or past the row length throws ArrayIndexOutOfBoundsException. The
	 * animation argument is the ordinal, not the enum, so callers pass animation.ordinal().
	 */
	public static int getId(int character, int animation, int index) {
		// For example, getId(Character.OWL, CharacterAnimation.FALLING.ordinal(), 5) reads
		// ids[3][1][5], the sixth and last owl falling frame, owlfall_06; an index of 6 would
		// throw. A STILL lookup works only with index 0, and Character keeps it there because
		// setAnimation resets the index and sets the length to 1.
		return ids[character][animation][index];
	}
}
