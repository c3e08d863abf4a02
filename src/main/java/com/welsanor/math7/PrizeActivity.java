/*
 * Lets the player spend the bananas held in the shared Data.instance and buy the extra quizzes
 * through Billing. onCreate sets the layout, gives each row's button a click listener and then
 * calls show. Each listener first changes Data and then calls show again, so the labels are always
 * read back from Data and never kept here. Boosts, characters and backgrounds go through Data's
 * try-unlock methods, which get this activity as their context. A character or background already
 * owned is only made active, at no charge.
 */
package com.welsanor.math7;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import billing.Billing;

/**
 * Spends bananas on boosts, characters and background themes, and buys the extra quizzes
 * through the store. Each row's button shows its item's state.
 */
public class PrizeActivity extends MyActivity
{
	/**
	 * Product name passed to Billing.purchase for the extra quizzes.
	 */
	private static final String EXTRA_QUIZZES_ITEM = "extra_quizzes";
	/**
	 * Only builds the price labels in show; the amount actually taken is decided inside Data's
	 * try-unlock methods, and PrizeTest expects both to be 25, so 30 bananas leave 5 after one
	 * character.
	 */
	private static final int PRICE = 25;

	/**
	 * Indexed by the Character constants.
	 */
	private static final int[] CHARACTER_VIEWS = { R.id.monkey_character_unlock, R.id.stickman_character_unlock,
			R.id.rabbit_character_unlock, R.id.owl_character_unlock, R.id.ninja_character_unlock,
			R.id.mouse_character_unlock, R.id.lion_character_unlock, R.id.frog_character_unlock,
			R.id.alien_character_unlock };

	/**
	 * Indexed by the Background constants.
	 */
	private static final int[] BACKGROUND_VIEWS = { R.id.mountain_background_unlock, R.id.animal_background_unlock,
			R.id.parks_background_unlock, R.id.sunset_background_unlock, R.id.beach_background_unlock,
			R.id.space_background_unlock, R.id.waterfall_background_unlock, R.id.rock_background_unlock,
			R.id.flower_background_unlock };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prize);

		findViewById(R.id.quizzes_button_unlock).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// An already unlocked set is not bought again; the click then only refreshes the
				// labels.
				if (!Data.instance.areExtraQuizzesUnlocked()) {
					// purchase answers at once with a boolean and only true unlocks; under test
					// the answer follows Billing.setPaidForTest.
					if (Billing.purchase(PrizeActivity.this, EXTRA_QUIZZES_ITEM)) {
						Data.instance.unlockExtraQuizzes();
						Toast.makeText(PrizeActivity.this, "Extra quizzes unlocked!", 5).show();
					} else {
						Toast.makeText(PrizeActivity.this, "Not purchased. The extra quizzes stay locked.", 5).show();
					}
				}
				show();
			}
		});
		findViewById(R.id.rolling_boost_unlock).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Data.instance.tryUnlockRolling(PrizeActivity.this);
				show();
			}
		});
		findViewById(R.id.falling_boost_unlock).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Data.instance.tryUnlockFalling(PrizeActivity.this);
				show();
			}
		});
		// The index i doubles as the Character constant, so CHARACTER_VIEWS must stay in that
		// constants' order.
		for (int i = 0; i < CHARACTER_VIEWS.length; i++) {
			// The anonymous listener cannot capture i, which changes on every pass, so each pass
			// copies it into its own final int.
			final int character = i;
			findViewById(CHARACTER_VIEWS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// An owned character is only selected, with no charge; for a locked one Data
					// decides whether there are enough bananas.
					if (Data.instance.isCharacterUnlocked(character)) {
						Data.instance.setActiveCharacter(character);
					} else {
						Data.instance.tryUnlockCharacter(PrizeActivity.this, character);
					}
					show();
				}
			});
		}
		// Same pattern as the characters, with the index taken as a Background constant.
		for (int i = 0; i < BACKGROUND_VIEWS.length; i++) {
			final int background = i;
			findViewById(BACKGROUND_VIEWS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if (Data.instance.isBackgroundUnlocked(background)) {
						Data.instance.setActiveBackground(background);
					} else {
						Data.instance.tryUnlockBackground(PrizeActivity.this, background);
					}
					show();
				}
			});
		}
		// Fills every label once, before any click.
		show();
	}

	/**
	 * Writes the banana count and every item's state: its price while locked, Owned, or Active.
	 */
	private void show()
	{
		Data data = Data.instance;
		((TextView) findViewById(R.id.banana_count_image)).setText("" + data.getBananas());
		setState(R.id.quizzes_button_unlock, data.areExtraQuizzesUnlocked() ? "Owned" : "Buy");
		setState(R.id.rolling_boost_unlock, data.isRollingUnlocked() ? "Owned" : PRICE + " bananas");
		setState(R.id.falling_boost_unlock, data.isFallingUnlocked() ? "Owned" : PRICE + " bananas");
		for (int i = 0; i < CHARACTER_VIEWS.length; i++) {
			// Active is tested before Owned because the active item is also owned; with the
			// default character this row shows Active from the start.
			setState(CHARACTER_VIEWS[i], data.getActiveCharacter() == i ? "Active"
					: data.isCharacterUnlocked(i) ? "Owned" : PRICE + " bananas");
		}
		for (int i = 0; i < BACKGROUND_VIEWS.length; i++) {
			setState(BACKGROUND_VIEWS[i], data.getActiveBackground() == i ? "Active"
					: data.isBackgroundUnlocked(i) ? "Owned" : PRICE + " bananas");
		}
	}

	/**
	 * Every id passed in must belong to a TextView or a subclass such as Button, or the cast
	 * fails.
	 */
	private void setState(int view, String state)
	{
		((TextView) findViewById(view)).setText(state);
	}
}
