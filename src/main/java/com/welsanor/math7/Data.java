/*
 * Stores the app's progress, banana balance, unlocks and a usage log in one private
 * SharedPreferences file, and the file's name is also the prefix of every key. Each setter writes
 * through the one shared editor and commits at once, so any put still pending when another method
 * commits is saved by that commit. A purchase checks the banana balance, sets the unlock flag,
 * takes away the cost and reports the result in a toast. Per-quiz stats are kept under keys built
 * from the quiz and level numbers, and a timestamped text log grows by appended lines until scores
 * are reset.
 */
package com.welsanor.math7;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

public class Data {
	public static Data instance = null;
	private Context c;
	private SharedPreferences sp;
	private SharedPreferences.Editor e;
	/**
	 * Static, so every constructor call overwrites it with the same resource string, and all
	 * instances share it.
	 */
	private static String key;

	private final String NUMBER_OF_STARTS = ".Number_Of_Starts";

	private final String QUIZ = ".Quiz";
	private final String LEVEL = ".Level";
	private final String COMPLETED = ".Completed";
	private final String SCORE = ".Score";
	private final String QUESTIONS_CORRECT = ".Questions_Correct";
	private final String TOTAL_COMPLETED = ".Total_Completed";
	private final String QUIZ_DATA = ".Quiz_Data";
	private final String EXTRA_QUIZZES = ".Extra_Quizzes";
	private final String NAME = ".Name";
	private final String EMAIL = ".Email";

	private final String BANANAS = ".Bananas";
	private final String ROLLING_BOOST = ".Rolling_Boost";
	private final String FALLING_BOOST = ".Falling_Boost";

	private final String CHARACTER = ".Character";
	private final String CHARACTER_UNLOCKED = ".Character_Unlocked";

	private final String BACKGROUND = ".Background";
	private final String BACKGROUND_UNLOCKED = ".Background_Unlocked";

	/**
	 * Price of each purchase made through the tryUnlock methods.
	 */
	private final int BANANA_COST = 25;

	public Data(Context context) {
		c = context;

		key = context.getString(R.string.stored_data_key);
		sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		e = sp.edit();

		// On first construction, character 0 and background 0 are marked unlocked and made active.
		// On later runs the flags are already true, so the player's current choices are kept.
		if (!isCharacterUnlocked(0)) {
			e.putBoolean(key + CHARACTER_UNLOCKED + 0, true);
			e.commit();
			setActiveCharacter(0);
		}
		if (!isBackgroundUnlocked(0)) {
			e.putBoolean(key + BACKGROUND_UNLOCKED + 0, true);
			e.commit();
			setActiveBackground(0);
		}
	}

	/**
	 * Covers quizzes 0 to 11 and levels 0 to 2, which is 36 entries.
	 */
	public void resetAllScores() {
		for (int quiz = 0; quiz < 12; quiz++)
			for (int level = 0; level < 3; level++) {
				setCompleted(quiz, level, false);
				setScore(quiz, level, -1);
				setQuestionsCorrect(quiz, level, -1);
			}
		// Must run after the loop, because each setCompleted call above adds one to the total.
		setTotalCompleted(0);
		clearQuizData();
	}

	public int getNumberOfStarts() {
		// Defaults to 1 when nothing is stored, so the first addStart stores 2.
		return sp.getInt(key + NUMBER_OF_STARTS, 1);
	}

	public void addStart() {
		e.putInt(key + NUMBER_OF_STARTS, getNumberOfStarts() + 1);
		e.commit();
		// getVersion reads the count that was just committed, so the log line shows the new start
		// number.
		appendQuizData(getVersion());
	}

	public boolean areExtraQuizzesUnlocked() {
		return sp.getBoolean(key + EXTRA_QUIZZES, false);
	}

	public void unlockExtraQuizzes() {
		e.putBoolean(key + EXTRA_QUIZZES, true);
		e.commit();
	}

	public int getBananas() {
		return sp.getInt(key + BANANAS, 0);
	}

	public void addBananas(int amount) {
		e.putInt(key + BANANAS, getBananas() + amount);
		e.commit();
	}

	/**
	 * Subtracts without a lower bound. The tryUnlock methods check the balance before they call
	 * it.
	 */
	public void removeBananas(int amount) {
		e.putInt(key + BANANAS, getBananas() - amount);
		e.commit();
	}

	public boolean isRollingUnlocked() {
		return sp.getBoolean(key + ROLLING_BOOST, false);
	}

	public boolean tryUnlockRolling(Context context) {
		boolean result = true;
		// An already unlocked boost returns true without charging or showing a toast.
		if (!isRollingUnlocked()) {
			if (getBananas() >= BANANA_COST) {
				e.putBoolean(key + ROLLING_BOOST, true);
				// removeBananas commits the shared editor, which also writes the pending flag
				// above, so the commit that follows has nothing left to add.
				removeBananas(BANANA_COST);
				e.commit();
				Toast toast = Toast.makeText(context, "Rolling boost unlocked!", 5);
				toast.show();
			} else {
				Toast toast = Toast.makeText(context, "Not enough bananas.", 5);
				toast.show();
				result = false;
			}
		}
		return result;
	}

	public boolean isFallingUnlocked() {
		return sp.getBoolean(key + FALLING_BOOST, false);
	}

	public boolean tryUnlockFalling(Context context) {
		boolean result = true;
		if (!isFallingUnlocked()) {
			if (getBananas() >= BANANA_COST) {
				e.putBoolean(key + FALLING_BOOST, true);
				removeBananas(BANANA_COST);
				e.commit();
				Toast toast = Toast.makeText(context, "Falling boost unlocked!", 5);
				toast.show();
			} else {
				Toast toast = Toast.makeText(context, "Not enough bananas.", 5);
				toast.show();
				result = false;
			}
		}
		return result;
	}

	public int getActiveCharacter() {
		return sp.getInt(key + CHARACTER, 0);
	}

	public void setActiveCharacter(int character) {
		e.putInt(key + CHARACTER, character);
		e.commit();
	}

	public boolean isCharacterUnlocked(int character) {
		return sp.getBoolean(key + CHARACTER_UNLOCKED + character, false);
	}

	/**
	 * Unlike the boosts, this does not check whether the character is already unlocked. It charges
	 * on every call that can afford it and makes the character active.
	 */
	public boolean tryUnlockCharacter(Context context, int character) {
		boolean result = true;
		if (getBananas() >= BANANA_COST) {
			e.putBoolean(key + CHARACTER_UNLOCKED + character, true);
			removeBananas(BANANA_COST);
			e.commit();
			setActiveCharacter(character);
			Toast toast = Toast.makeText(context, "Character unlocked!", 5);
			toast.show();
		} else {
			Toast toast = Toast.makeText(context, "Not enough bananas.", 5);
			toast.show();
			result = false;
		}
		return result;
	}

	public int getActiveBackground() {
		return sp.getInt(key + BACKGROUND, 0);
	}

	public void setActiveBackground(int background) {
		e.putInt(key + BACKGROUND, background);
		e.commit();
	}

	public boolean isBackgroundUnlocked(int background) {
		return sp.getBoolean(key + BACKGROUND_UNLOCKED + background, false);
	}

	public boolean tryUnlockBackground(Context context, int background) {
		boolean result = true;
		if (getBananas() >= BANANA_COST) {
			e.putBoolean(key + BACKGROUND_UNLOCKED + background, true);
			removeBananas(BANANA_COST);
			e.commit();
			setActiveBackground(background);
			Toast toast = Toast.makeText(context, "Backgrounds unlocked!", 5);
			toast.show();
		} else {
			Toast toast = Toast.makeText(context, "Not enough bananas.", 5);
			toast.show();
			result = false;
		}
		return result;
	}

	public boolean isCompleted(int quiz, int level) {
		// For example, quiz 3 level 1 reads key + ".Quiz3.Level1.Completed".
		return sp.getBoolean(key + QUIZ + quiz + LEVEL + level + COMPLETED, false);
	}

	public void setCompleted(int quiz, int level, boolean complete) {
		e.putBoolean(key + QUIZ + quiz + LEVEL + level + COMPLETED, complete);
		e.commit();
		// Adds one whatever the value of complete is, so every call, including a reset to false,
		// raises the total.
		setTotalCompleted(getTotalCompleted() + 1);
	}

	public int getScore(int quiz, int level) {
		// -1 means no score has been recorded. resetAllScores writes the same value.
		return sp.getInt(key + QUIZ + quiz + LEVEL + level + SCORE, -1);
	}

	public void setScore(int quiz, int level, int score) {
		e.putInt(key + QUIZ + quiz + LEVEL + level + SCORE, score);
		e.commit();
	}

	public int getQuestionsCorrect(int quiz, int level) {
		return sp.getInt(key + QUIZ + quiz + LEVEL + level + QUESTIONS_CORRECT, -1);
	}

	public void setQuestionsCorrect(int quiz, int level, int number) {
		e.putInt(key + QUIZ + quiz + LEVEL + level + QUESTIONS_CORRECT, number);
		e.commit();
	}

	public int getTotalCompleted() {
		return sp.getInt(key + TOTAL_COMPLETED, 0);
	}

	public void setTotalCompleted(int total) {
		e.putInt(key + TOTAL_COMPLETED, total);
		e.commit();
	}

	public void appendQuizData(String data) {
		Time now = new Time(Time.getCurrentTimezone());
		now.setToNow();
		String timestamp = now.format("%Y-%m-%d-%H:%M:%S");
		Log.d(getClass().getSimpleName(), timestamp + " " + data);
		// Reads the whole log, appends one line and rewrites the whole string, so each call costs
		// time in proportion to the log's length.
		e.putString(key + QUIZ_DATA, getQuizData() + timestamp + " " + data + "\n");
		e.commit();
	}

	public void setName(String name) {
		e.putString(key + NAME, name);
		e.commit();
	}

	public String getName() {
		return sp.getString(key + NAME, "");
	}

	public void setEmail(String email) {
		e.putString(key + EMAIL, email);
		e.commit();
	}

	public String getEmail() {
		return sp.getString(key + EMAIL, "");
	}

	private void clearQuizData() {
		e.putString(key + QUIZ_DATA, "");
		e.commit();
	}

	public String getQuizData() {
		return sp.getString(key + QUIZ_DATA, "");
	}

	/**
	 * Goes through setCompleted, so recording a stat also adds one to the total completed.
	 */
	public void setStat(int quiz, int level, boolean complete, int score, int correct) {
		setCompleted(quiz, level, complete);
		setScore(quiz, level, score);
		setQuestionsCorrect(quiz, level, correct);
	}

	/**
	 * Null or empty input gives "". Otherwise only the first character is upper-cased, and a
	 * string whose first character is already upper case is returned unchanged.
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (java.lang.Character.isUpperCase(first)) {
			return s;
		} else {
			return java.lang.Character.toUpperCase(first) + s.substring(1);
		}
	}

	private String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The comparison is case-sensitive. Manufacturer "abc" with model "abc 5" gives "Abc 5",
		// while model "xyz 5" gives "Abc xyz 5".
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	public String getVersion() {
		// Gives six comma-separated fields: app name, app version, model, SDK level, device name
		// and start count.
		return c.getString(R.string.app_name) + "," + c.getString(R.string.app_version) + "," + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + getDeviceName() + "," + getNumberOfStarts();

	}
}
