/*
 * Shows the summary after a finished round of five questions in either the flashcard or ladder
 * game, and records the outcome. setQuiz, setLevel, setResults and setParent must be called before
 * the view is created, because onCreateView uses all four. onCreateView reads the time from the
 * host activity, and the correct count and bananas from that game's static fields. It then appends
 * a summary line to the stored quiz data that SubmitActivity sends, logs an analytics event, adds
 * a jumping character to the parent layout, and saves the stat through save.
 */
package com.welsanor.math7;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResultsFragment extends Fragment
{
	
	/**
	 * Must hold at least five entries, since entries 0 to 4 fill the five question rows.
	 */
	private ArrayList<String> results; //question text shown in the summary
	private int quiz, level;
	/**
	 * Seconds taken, set in onCreateView from the host's getTime. save reads it, so calling save
	 * before the view is created stores 0.
	 */
	private float time;
	private boolean isLadder;
	/**
	 * A layout outside this fragment's own view that receives the character. It must be set
	 * whenever results is non-null.
	 */
	private RelativeLayout parent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// A copy the system rebuilds after a configuration change has none of the round (the game
		// starts a new one), so it shows nothing and saves nothing again.
		if (results == null) return null;
		View v = inflater.inflate(R.layout.results_view, container, false);
				
		TextView tv = (TextView) v.findViewById(R.id.level_completion);
		tv.setText("Level " + (level+1) + " completed");
		
		// Any host other than FlashcardActivity is cast to LadderActivity. isLadder chooses which
		// game's static counters are read below.
		if(getActivity() instanceof FlashcardActivity)
		{
			time = ((FlashcardActivity) getActivity()).getTime(); 
			isLadder = false;
		}
		else
		{
			time = ((LadderActivity) getActivity()).getTime();
			isLadder = true;
		}
		tv = (TextView) v.findViewById(R.id.level_score);
		// Formats to one decimal place, so 12.34 seconds shows as "12.3".
		tv.setText("Score: " + String.format("%.1f", time) + " seconds");
		
		int correct;		
		ImageView image = (ImageView) v.findViewById(R.id.level_star);
		tv = (TextView) v.findViewById(R.id.level_correct);
		
		if(!isLadder) 
		{
			image.setBackgroundResource(getStarImage(FlashcardActivity.questionsCorrect));
			tv.setText(FlashcardActivity.questionsCorrect + " of 5 correct answers");
			correct = FlashcardActivity.questionsCorrect;
			// Bananas are credited only when the count is positive. They are credited again on
			// every view creation that reaches this line.
			if(FlashcardActivity.bananas > 0) Data.instance.addBananas(FlashcardActivity.bananas);
		}
		else 
		{
			image.setBackgroundResource(getStarImage(LadderActivity.questionsCorrect));
			tv.setText(LadderActivity.questionsCorrect + " of 5 correct answers");
			correct = LadderActivity.questionsCorrect;
			if(LadderActivity.bananas > 0) Data.instance.addBananas(LadderActivity.bananas);
		}
		
        String quizTitle = QuizSelectActivity.QUIZ_TITLES[quiz] + " Level " + (level+1);
        // For example, quiz 2, level 0, 4 correct and a time of 12.34 give "03. Absolute Value, 1,
        // 4 of 5, 12.3 seconds".
        String levelSummary = QuizSelectActivity.QUIZ_TITLES[quiz] + ", " + (level+1) + ", " + correct + " of " + "5" + ", " +
        		String.format("%.1f", time) + " seconds";
        // Appended on every view creation, so the submitted data grows by one line per shown
        // summary.
        Data.instance.appendQuizData(levelSummary); //add it for use for submitting scores.
        
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("Quiz", quizTitle);
        articleParams.put("Starts", Data.instance.getNumberOfStarts() + "");
        articleParams.put("TotalCompleted", Data.instance.getTotalCompleted() + "");
        articleParams.put("Correct", correct + "");

        FlurryAgent.logEvent("Quiz Completed", articleParams);
		
		TextView q1 = (TextView) v.findViewById(R.id.level_question1);
		TextView q2 = (TextView) v.findViewById(R.id.level_question2);
		TextView q3 = (TextView) v.findViewById(R.id.level_question3);
		TextView q4 = (TextView) v.findViewById(R.id.level_question4);
		TextView q5 = (TextView) v.findViewById(R.id.level_question5);
		q1.setText(results.get(0));
		q2.setText(results.get(1));
		q3.setText(results.get(2));
		q4.setText(results.get(3));
		q5.setText(results.get(4));
		
		Character character = new Character(getActivity());
		character.init(Data.instance.getActiveCharacter(), CharacterAnimation.JUMP);
		
		final int CHARACTER_SIZE = (int) getResources().getDimension(R.dimen.character_size);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CHARACTER_SIZE, CHARACTER_SIZE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.BELOW,R.id.results_view_content);
		// The character goes into parent, not into this fragment's view. The BELOW rule only takes
		// effect if results_view_content is a child of parent.
		parent.addView(character, params);
		
		// Runs after time has been read, so the saved time matches the one displayed.
		save();
		
		return v;
	}

	
	public void setQuiz(int num)
	{ quiz = num; }
	
	public void setLevel(int num)
	{ level = num; }
	
	/**
	 * Uses the same mapping as QuizTitlesFragment.getImageFromScore: 1 to 5 give matching stars,
	 * and anything else gives star0.
	 */
	private int getStarImage(int score)
	{
		switch(score)
		{
		case 1: return R.drawable.star1;
		case 2: return R.drawable.star2;	
		case 3: return R.drawable.star3;
		case 4: return R.drawable.star4;	
		case 5: return R.drawable.star5;
		default: return R.drawable.star0;
		}
	}
	
	public void setResults(ArrayList<String> list)
	{
		results = list; 
	}
	
	public void setParent(RelativeLayout layout)
	{ parent = layout; }
	
	
	/**
	 * The stored time is truncated to whole seconds, and flashcard rounds add 20. For example,
	 * 12.9 seconds saves 32 for flashcards and 12 for the ladder game. The host type again decides
	 * which static correct count is used.
	 */
	public void save() //Updates the data with all the information 
	{
		if(getActivity() instanceof FlashcardActivity)
			Data.instance.setStat(quiz, level, true, (int)time + 20, FlashcardActivity.questionsCorrect);
		else
			Data.instance.setStat(quiz, level, true, (int)time, LadderActivity.questionsCorrect);
	}
}
