/*
 * Shows a panel for one chosen quiz and level with two buttons, one that starts the ladder game
 * and one that starts the flashcard game. newInstance puts the quiz and level both in fields and
 * in the argument bundle, and onCreateView reads them back from the bundle. Either button logs an
 * analytics event and passes quiz and level as intent extras under QuizSelectActivity's message
 * keys. It then removes this fragment, pops the back stack, starts the game activity and finishes
 * the host activity.
 */
package com.welsanor.math7;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class QuizDetailFragment extends Fragment
{
	
	private int quiz;
	private int level;
	
	public QuizDetailFragment() 
	{} // must provide empty constructor
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.quiz_detail, container, false);
		// The values come from the arguments, not the fields, so a fragment the system rebuilds
		// with the empty constructor still gets its quiz and level. getArguments is only non-null
		// when the fragment was made through newInstance or given a bundle some other way.
		quiz = getArguments().getInt("quiz");
		level = getArguments().getInt("level");

		TextView tv = (TextView) v.findViewById(R.id.ladder_button);
		tv.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) 
			{ gotoLadder(); }
		});
		
		tv = (TextView) v.findViewById(R.id.flashcard_button);
		tv.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) 
			{ gotoFlash(); }
		});
		
		return v;
	}
	
	/**
	 * The quiz and level also go into the arguments bundle, which a fragment the system rebuilds
	 * after a configuration change gets back.
	 */
	public static QuizDetailFragment newInstance(int quiz, int level)
	{
		QuizDetailFragment f = new QuizDetailFragment();
		f.setLevel(level);
		f.setQuiz(quiz);
		
	    Bundle args = new Bundle();
	    args.putInt("quiz", quiz);
	    args.putInt("level", level);
	    f.setArguments(args);

	    return f;
	}
	
	
	private void setLevel(int level)
	{
		this.level = level;
	}
	
	private void setQuiz(int num)
	{
		this.quiz = num;
	}
	
	
	private void gotoLadder()
	{
		FlurryAgent.logEvent("Button Ladder Game");
		
		Intent intent = new Intent(getActivity(), LadderActivity.class);
		// The game activity receives the same quiz and level this panel was opened for, under the
		// keys QuizSelectActivity defines.
		intent.putExtra(QuizSelectActivity.QUIZ_MESSAGE, quiz);
		intent.putExtra(QuizSelectActivity.LEVEL_MESSAGE, level);
		
		// The fragment is removed and the back-stack entry that QuizTitlesFragment added is popped
		// before the host activity is finished.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commit();
		getFragmentManager().popBackStack();
		
		startActivity(intent);
		getActivity().finish();
	}
	
	/**
	 * Same steps as gotoLadder except for the event name and the target activity, so a change to
	 * one flow usually belongs in both.
	 */
	private void gotoFlash()
	{
		FlurryAgent.logEvent("Button Flashcard Game");
		
		Intent intent = new Intent(getActivity(), FlashcardActivity.class);
		intent.putExtra(QuizSelectActivity.QUIZ_MESSAGE, quiz);
		intent.putExtra(QuizSelectActivity.LEVEL_MESSAGE, level);
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commit();
		getFragmentManager().popBackStack();
		
		startActivity(intent);
		getActivity().finish();
	}

}
