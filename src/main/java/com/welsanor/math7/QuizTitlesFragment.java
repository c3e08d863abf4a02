/*
 * Draws one row of the quiz selection screen, with one fragment instance per quiz. The quiz number
 * comes from the fragment's own id in the layout. setupView sets the three level buttons' star
 * images from questions correct and their text from the stored score, sets the title, and wires
 * the clicks. onResume runs setupView again on the existing view, so values changed elsewhere show
 * when the fragment comes back. A click on the title or a level button adds or replaces the shared
 * detail panel, found by tag, in the activity's content area and records the change on the back
 * stack. From quiz index 4 up, while the extras are locked, those clicks open PrizeActivity
 * instead. The help button opens HelpActivity with the quiz number.
 */
package com.welsanor.math7;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class QuizTitlesFragment extends Fragment 
{
	
    /**
     * Extra key under which gotoHelp passes the quiz number to HelpActivity.
     */
    protected static final String FRAGMENT_NUMBER = "Fragment_Number";
	/**
	 * Static, so all row fragments share it; it holds whatever detail fragment the most recent
	 * click found by tag, or null.
	 */
	protected static QuizDetailFragment detail;
	/**
	 * Static and overwritten on every setupView call. makePurchaseNotice's listeners use it as the
	 * Context for their intent.
	 */
	private static QuizSelectActivity instance;
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.quiz_text_view, container, false);
		return setupView(v);
	}
	
	private View setupView(View v)
	{
		// The host must be a QuizSelectActivity, or this cast throws.
		instance = (QuizSelectActivity) getActivity();
		
		// frag is 0 to 11 only when this fragment's id is one of the twelve listed in
		// whichFragment, and it is used as an index and quiz number below.
		final int frag = whichFragment(v);
		
		int score0 = Data.instance.getScore(frag,0);
		int score1 = Data.instance.getScore(frag,1);
		int score2 = Data.instance.getScore(frag,2);
		
		int comp0 = Data.instance.getQuestionsCorrect(frag, 0); 
		int comp1 = Data.instance.getQuestionsCorrect(frag, 1); 
		int comp2 = Data.instance.getQuestionsCorrect(frag, 2); 
		
		Button button1 = (Button) v.findViewById(R.id.button1); 
		Button button2 = (Button) v.findViewById(R.id.button2); 
		Button button3 = (Button) v.findViewById(R.id.button3); 
		
		button1.setBackgroundResource(getImageFromScore(comp0));
		button2.setBackgroundResource(getImageFromScore(comp1));
		button3.setBackgroundResource(getImageFromScore(comp2));
		
		// A score of -1 is treated as "no score" and leaves that button's text unchanged.
		if(score0 != -1) button1.setText(""+score0);
		if(score1 != -1) button2.setText(""+score1); 
		if(score2 != -1) button3.setText(""+score2); 

		
		TextView tv = (TextView) v.findViewById(R.id.text_view);
		tv.setText(QuizSelectActivity.QUIZ_TITLES[frag]);

		//If extra quiz numbers are locked, don't allow the button to work
		if(frag >= 4 && !Data.instance.areExtraQuizzesUnlocked())
		{
			// Index 4 is the fifth quiz, so the first four quizzes stay open either way. Every
			// clickable view in the row gets its own purchase listener.
			tv.setTextColor(Color.parseColor("#777777"));
			tv.setOnClickListener(makePurchaseNotice());
			
			button1.setOnClickListener(makePurchaseNotice());
			button2.setOnClickListener(makePurchaseNotice());
			button3.setOnClickListener(makePurchaseNotice());
		}
		else
		{
			tv.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) 
				{
					// Picks the first level not yet completed. For example, with levels 0 and 1
					// done and level 2 not done, the result is 2. With all three done, the loop
					// stops at 3 and the check below brings it back to 2.
					int level = 0;
					while(level < 3 && Data.instance.isCompleted(frag, level))
					{
						++level;
					}
					if(level >= 3) level = 2; //all of them are completed
					
					// The panel is found by tag on every click. If it exists, it is replaced in
					// its current container; otherwise it is added with the tag so that later
					// clicks find it.
					detail = (QuizDetailFragment) getFragmentManager().findFragmentByTag(getString(R.string.detail_tag));
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					
					if(detail != null) 
					{
					    ft.replace(detail.getId(), QuizDetailFragment.newInstance(frag, level));
					}	
					// first time, add.
					else 
					{
					    ft.add(R.id.activity_quiz_content,
					            QuizDetailFragment.newInstance(frag, level), getString(R.string.detail_tag));
					}
	
				    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				    // Each open goes on the back stack, so Back undoes it. QuizDetailFragment pops
				    // this entry itself before leaving for a game.
				    ft.addToBackStack(null);
				    ft.commit();

					
				}
			});
			
			button1.setOnClickListener(makeStarListener(frag, 0));
			button2.setOnClickListener(makeStarListener(frag, 1));
			button3.setOnClickListener(makeStarListener(frag, 2));
		}
		
		ImageButton ib = (ImageButton) v.findViewById(R.id.button_help);
		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				gotoHelp(frag);
			}
		});	
		
		return v;
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
	
		// Reapplies scores, stars and the unlock state to the view that onCreateView built. On
		// first start setupView therefore runs twice, once from onCreateView and once here.
		setupView(getView());
	}
	
	/**
	 * Does the same add-or-replace as a title click, but opens the panel at the level of the
	 * button pressed instead of the first incomplete one.
	 */
	private View.OnClickListener makeStarListener(final int quiz, final int level)
	{
		return new View.OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				detail = (QuizDetailFragment) getFragmentManager().findFragmentByTag(getString(R.string.detail_tag));
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				
				if(detail != null) 
				{
				    ft.replace(detail.getId(), QuizDetailFragment.newInstance(quiz, level));
				}	
				// first time, add.
				else 
				{
				    ft.add(R.id.activity_quiz_content,
				            QuizDetailFragment.newInstance(quiz, level), getString(R.string.detail_tag));
				}

			    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			    ft.addToBackStack(null);
			    ft.commit();

			}
		};
	}
	
	/**
	 * Builds a new listener on each call. Each one opens PrizeActivity, using the static host
	 * activity as its Context.
	 */
	private View.OnClickListener makePurchaseNotice()
	{
		return new View.OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(instance, PrizeActivity.class);
				startActivity(intent);
			}
		};
	}
	

	/**
	 * Uses this fragment's own layout id, not the view passed in. Any id outside the twelve listed
	 * gives -1.
	 */
	private int whichFragment(View v)
	{
		switch(getId())
		{
		case R.id.quiz_title_fragment0: return 0;
		case R.id.quiz_title_fragment1: return 1;
		case R.id.quiz_title_fragment2: return 2;
		case R.id.quiz_title_fragment3: return 3;
		case R.id.quiz_title_fragment4: return 4;
		case R.id.quiz_title_fragment5: return 5;
		case R.id.quiz_title_fragment6: return 6;
		case R.id.quiz_title_fragment7: return 7;
		case R.id.quiz_title_fragment8: return 8;
		case R.id.quiz_title_fragment9: return 9;
		case R.id.quiz_title_fragment10: return 10;
		case R.id.quiz_title_fragment11: return 11;
		default: return -1;
		}
	}
	
	/**
	 * Maps a count of correct answers from 1 to 5 to the matching star drawable. 0, negative
	 * values and anything above 5 get star0.
	 */
	private int getImageFromScore(int score)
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
	
	/**
	 * The help screen receives the same quiz index this row displays, under FRAGMENT_NUMBER.
	 */
	private void gotoHelp(int fragNum)
	{
		FlurryAgent.logEvent("Button QuizSelect Help");
		
		Intent intent = new Intent(getActivity(), HelpActivity.class);
		intent.putExtra(FRAGMENT_NUMBER, fragNum);
		startActivity(intent);
	}	
	
}
