/*
 * The home screen. onCreate builds the shared Data instance, records a start and places a dancing
 * character at the bottom centre of the layout. Each button handler logs an analytics event, then
 * opens quiz selection, prizes, feedback or an external page in a viewer, or adds the About
 * fragment over the main layout. Back first removes a tracked About fragment and only otherwise
 * leaves the screen.
 */
package com.welsanor.math7;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

public class MainActivity extends MyActivity {
	/**
	 * The open About fragment, picked up again in onCreate when the system restores it.
	 */
	private MainFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// After a restore this returns the About fragment the system re-added, so back can still
		// remove it.
		fragment = (MainFragment) getFragmentManager().findFragmentById(R.id.main_layout);
		
		// Player and LadderView read the static Data.instance, so it is rebuilt here before those
		// screens can start.
		Data.instance = new Data(this);
		Data.instance.addStart();
		
		int CHARACTER_SIZE = (int) getResources().getDimension(R.dimen.character_size);
		
		Character c = new Character(this);
		c.init(Data.instance.getActiveCharacter(), CharacterAnimation.DANCING);
		
		RelativeLayout l = (RelativeLayout) findViewById(R.id.main_layout);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(CHARACTER_SIZE, CHARACTER_SIZE);
		p.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// A negative bottom margin of a quarter of the size pushes the character partly below the
		// edge; a 200 px character loses 50 px.
		p.setMargins(0, 0, 0, -CHARACTER_SIZE / 4);
		l.addView(c, p);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	// Button clicks
	public void playClicked(View view) {
		FlurryAgent.logEvent("Button Play");
		
		Intent intent = new Intent(this, QuizSelectActivity.class);
		startActivity(intent);
	}
	
	public void prizeClicked(View view) {
		FlurryAgent.logEvent("Button Prizes");
		
		Intent intent = new Intent(this, PrizeActivity.class);
		startActivity(intent);
	}
	
	public void feedbackClicked(View view) {
		FlurryAgent.logEvent("Button Feedback");
		
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}
	
	public void aboutClicked(View view) {
		FlurryAgent.logEvent("Button About");
		
		// The field keeps the new fragment so that onBackPressed can remove it.
		fragment = new MainFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.main_layout, fragment);
		ft.commit();
	}
	
	@Override
	public void onBackPressed() {
		FlurryAgent.logEvent("Button Back");
		
		// A non-null field means an About fragment is showing; clearing it lets the next back
		// press reach the default behaviour.
		if (fragment != null) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.remove(fragment);
			ft.commit();
			fragment = null;
		} else {
			super.onBackPressed();
		}
	}
	
	public void facebookClicked(View view) {
		FlurryAgent.logEvent("Button Facebook");
		
		// The page opens in whichever app handles a VIEW intent for that address.
		Intent open = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://facebook.com/sample-studio-page?fref=ts"));
		startActivity(open);
	}
}
