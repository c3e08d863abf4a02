/*
 * Runs the quiz selection screen. It places a waving character at the bottom, shows an overall
 * rating computed from stored scores, and handles the reset and send-scores buttons. The two
 * message keys and the twelve-entry title table are shared constants that other classes use or
 * index by quiz number. The rating covers 12 quizzes with 3 levels each, which matches the "36
 * levels" shown in the text. Reset asks for confirmation, clears all scores through Data, then
 * starts a new copy of this activity and finishes the current one so the screen is drawn again
 * from the cleared data.
 */
package com.welsanor.math7;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

public class QuizSelectActivity extends MyActivity
{
	public final static String QUIZ_MESSAGE = "com.welsanor.math7.QUIZ_MESSAGE";
	public final static String LEVEL_MESSAGE = "com.welsanor.math7.LEVEL_MESSAGE";
	/**
	 * Indexed by quiz number 0 to 11. QuizTitlesFragment and ResultsFragment look titles up here,
	 * so the order must follow the quiz numbering.
	 */
	public static final String[] QUIZ_TITLES = { "01. Negative Numbers + -", "02. Negative Numbers x ÷", "03. Absolute Value",
											"04. Order of Operations", "05. Fractions + -", "06. Fractions x ÷", "07. Decimals",
											"08. Scientific Notation", "09. Percentages", "10. Factors & Multiples",
											"11. Ratios & Proportions", "12. Probability"};
	/**
	 * Kept so the dialog's anonymous listener can use this activity as its Context.
	 */
	private QuizSelectActivity instance;
	/**
	 * Holds whatever the most recent generateTotalScore call computed.
	 */
	public int totalScore;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_quiz);		
		instance = this;
		
		Character character = new Character(this);
		character.init(Data.instance.getActiveCharacter(), CharacterAnimation.WAVING);
		
		final int CHARACTER_SIZE = (int) getResources().getDimension(R.dimen.character_size);
		RelativeLayout content = (RelativeLayout) findViewById(R.id.activity_quiz_content);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CHARACTER_SIZE, CHARACTER_SIZE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		// A negative bottom margin of a quarter of the character size lets the character hang past
		// the bottom edge. For example, a size of 100 pixels gives a margin of -25.
		params.setMargins(0, 0, 0, -CHARACTER_SIZE/4);
		content.addView(character, params);
		
		TextView ratingText = (TextView) findViewById(R.id.rating_text);
		// The 36 is 12 quizzes times 3 levels, the same bounds that generateTotalScore loops over.
		ratingText.setText("Overall Rating: " + generateTotalScore() + " (" + Data.instance.getTotalCompleted() + " of 36 levels)");
	}
	
	public void resetClicked(View view)
	{
		FlurryAgent.logEvent("Button Reset");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Reset Scores");
		builder.setMessage("Are you sure you want to reset all scores?");
		
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				Data.instance.resetAllScores();
				
				// A fresh copy of this activity is started and this one finished, so onCreate runs
				// again and the rating reflects the cleared scores.
				Intent intent = new Intent(instance, QuizSelectActivity.class);
				startActivity(intent);
				
				Toast toast = Toast.makeText(instance, "Scores Reset", 5);
				toast.show();
				finish();
			}
		});

		// A null listener on the negative button just lets the dialog close without changes.
		builder.setNegativeButton(android.R.string.no, null).show();
	}
	
	public void submitClicked(View view)
	{
		FlurryAgent.logEvent("Button SendScores");
		
		Intent intent = new Intent(this, SubmitActivity.class);
		startActivity(intent);
	}
	

	/**
	 * Each completed level adds 125 minus its stored score, so a lower stored score earns more,
	 * and levels not completed add nothing. For example, two completed levels with scores 45 and
	 * 100 give 80 + 25 = 105. A stored score above 125 lowers the total.
	 */
	public int generateTotalScore()
	{
		totalScore = 0;
		
		for(int i=0; i < 12; ++i)
		{
			for(int j=0; j < 3; ++j)
			{
				if(Data.instance.isCompleted(i, j))
				{
					totalScore += 125 - (Data.instance.getScore(i, j));
				}
			}
		}
		
		return totalScore;
	}
}
