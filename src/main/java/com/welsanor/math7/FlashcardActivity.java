/*
 * Runs one timed quiz round. It reads the quiz and level from the launching intent, shows
 * questions from a QuestionBank one at a time in a fragment, and after five questions replaces
 * them with a results fragment. A TimerTask fires every 500 ms and posts to the UI thread, which
 * adds the nanoseconds since the last tick to the elapsed time and shows it. onPause stops the
 * timer and onResume starts it again, so time spent paused is not counted. The static result list
 * and counters are reset in onCreate and filled during the round.
 */
package com.welsanor.math7;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FlashcardActivity extends MyActivity {
	private TextView time;

	private long lastTime;
	private long timeTaken;

	private Timer timer;
	private ClockTask task;

	private FlashcardQuestionFragment q;
	private ResultsFragment rf;
	private QuestionBank bank;
	private boolean displayingResults;

	private int quiz, level;

	/**
	 * Static, so onCreate must zero them, or a new round would carry on from the previous one's
	 * totals.
	 */
	public static ArrayList<String> results;
	public static int numQuestions;
	public static int questionsCorrect;
	public static int bananas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flashcard);

		results = new ArrayList<String>();
		numQuestions = 0;
		questionsCorrect = 0;
		bananas = 0;

		Intent intent = getIntent();
		quiz = intent.getIntExtra(QuizSelectActivity.QUIZ_MESSAGE, 0);
		level = intent.getIntExtra(QuizSelectActivity.LEVEL_MESSAGE, 0);

		// select questions to be in quiz
		bank = new QuestionBank(this, quiz, level);

		// get current background
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.activity_flashcard_content);
		TextView location = (TextView) findViewById(R.id.background_location);
		ArrayList<String> bg = Background.getRandomBackground(Data.instance.getActiveBackground());
		// Index 1 of the list holds a drawable resource id as a decimal string, and index 0 holds
		// the location text.
		rl.setBackgroundResource(Integer.parseInt(bg.get(1)));
		location.setText(bg.get(0));

		// Set title
		String t = QuizSelectActivity.QUIZ_TITLES[quiz] + " Level " + (level + 1);
		Data.instance.appendQuizData("Started: " + t);

		Map<String, String> quizInfo = new HashMap<String, String>();
		quizInfo.put("Quiz", t);
		quizInfo.put("Starts", "" + Data.instance.getNumberOfStarts());
		quizInfo.put("TotalCompleted", "" + Data.instance.getTotalCompleted());

		FlurryAgent.logEvent("Quiz Started", quizInfo);

		TextView title = (TextView) findViewById(R.id.flashcard_title);
		title.setText(t);

		time = (TextView) findViewById(R.id.time);
		lastTime = System.nanoTime();
		timeTaken = 0;

		displayingResults = false;
		// The clock is started in onResume, which follows onCreate, so onPause can stop it.

		newQuestion();
	}

	@Override
	public void onBackPressed() {
		// Back leaves the round for the quiz selection screen, and finish removes this round from
		// the stack.
		Intent intent = new Intent(this, QuizSelectActivity.class);
		startActivity(intent);
		finish();
	}

	class ClockTask extends TimerTask {
		private FlashcardActivity instance;

		public ClockTask setFlashcardInstance(FlashcardActivity c) {
			instance = c;
			return this;
		}

		@Override
		public void run() {
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the time since the previous tick or resume is added. For example, ticks
					// 0.5 s apart after 2.0 s raise timeTaken to 2.5 s.
					long dt = System.nanoTime() - lastTime;
					lastTime = System.nanoTime();
					timeTaken += dt;

					// Integer division truncates, so 2.5 s is shown as "2".
					int time = (int) (timeTaken / 1000000000);
					FlashcardActivity.this.time.setText(time + "");

					// Stops ticking once the results are shown.
					if (displayingResults) {
						// A Runnable has no cancel method, so this call goes to the enclosing
						// ClockTask.
						cancel();
					}
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		task.cancel();
		// A cancelled Timer cannot schedule again, so onResume builds a new task and a new timer.
		timer.cancel();
		task = null;
		timer = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		lastTime = System.nanoTime();
		task = new ClockTask().setFlashcardInstance(this);
		timer = new Timer();
		timer.schedule(task, 0, 500);
	}

	/**
	 * shows a new question, or the results once 5 questions have been shown
	 */
	protected void newQuestion() {
		// Check to see if we are finished with this quiz level
		if (numQuestions >= 5) {
			// The guard keeps the results fragment from being added twice if newQuestion is called
			// again after five questions.
			if (!displayingResults) {
				showResults();
				displayingResults = true;
			}
		} else {
			// The count goes up before the fragment is added, so after the fifth question is shown
			// the next call shows the results.
			numQuestions++;
			FragmentTransaction ft = getFragmentManager().beginTransaction();

			q = (FlashcardQuestionFragment) getFragmentManager().findFragmentByTag(getString(R.string.question_tag));
			// The old question fragment is found by tag and removed in the same transaction, so
			// only one question is on screen at a time.
			if (q != null) {
				ft.remove(q);
			}
			q = new FlashcardQuestionFragment();
			q.setQuestion(bank.getQuestion());
			ft.add(R.id.activity_flashcard_content, q, getString(R.string.question_tag));

			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		}
	}

	private void showResults() {
		// The clock stops before the results read it; a tick already posted runs before them.
		if (task != null) task.cancel();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// remove question fragment
		q = (FlashcardQuestionFragment) getFragmentManager().findFragmentByTag(getString(R.string.question_tag));
		ft.remove(q);
		q = null;
		// add the results fragment
		rf = new ResultsFragment();
		rf.setQuiz(quiz);
		rf.setLevel(level);
		rf.setResults(results);
		rf.setParent((RelativeLayout) findViewById(R.id.activity_flashcard_content));
		ft.add(R.id.activity_flashcard_content, rf, getString(R.string.result_tag));
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	public void addResult(String question, String correctAnswer, boolean correct, String answer) {
		if (correct) {
			// A "*" in the correct answer is stripped. A wrong reply to "3 + 4 =" with correct
			// answer "7*" and answer "8" gives "3 + 4 = 7, answered 8".
			results.add(question + " " + correctAnswer.replace("*", ""));
		} else {
			results.add(question + " " + correctAnswer.replace("*", "") + ", answered " + answer);
		}
	}

	public void helpClicked(View view) {
		FlurryAgent.logEvent("Button Flashcard Help");
		Intent i = new Intent(this, HelpActivity.class);
		i.putExtra(QuizTitlesFragment.FRAGMENT_NUMBER, quiz);
		startActivity(i);
	}

	public float getTime() {
		// Converts nanoseconds to seconds. For example, 2500000000 gives 2.5.
		return (float) timeTaken / 1000000000.0f;
	}
	
	
}
