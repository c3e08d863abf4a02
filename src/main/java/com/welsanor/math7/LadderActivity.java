/*
 * Runs a timed quiz over a LadderView. onCreate reads the quiz and level from the intent, builds a
 * QuestionBank and resets the static score fields. It also picks a background, places the
 * LadderView under the title, logs a start event, starts a half-second clock and registers for
 * accelerometer updates. Accelerometer x values, or taps on an emulated device, steer the view
 * through updateAccel. newQuestion swaps in a LadderQuestionFragment, which later removes itself
 * through removeFragment. showResults stops the clock and adds a ResultsFragment over the
 * collected results.
 */
package com.welsanor.math7;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LadderActivity extends MyActivity implements SensorEventListener {

    /**
     * The timer thread runs task every 500 ms; onDestroy cancels the timer.
     */
    private Timer timer;
    private ClockTask task;
    private SensorManager sensorManager;

    /**
     * Supplies the question list for each newQuestion call, built for this quiz and level.
     */
    private QuestionBank bank;
    private LadderQuestionFragment q;
    private ResultsFragment rf;
    LadderView ladderView;

    private int quiz;
    private int level;

    /**
     * Static fields, reset at each onCreate so every run starts from zero; the question fragment
     * increments them through its activity reference.
     */
    public static ArrayList<String> results;
    public static int numQuestions;
    public static int questionsCorrect;
    public static int bananas;
    /**
     * timeTaken accumulates elapsed nanoseconds across ticks; lastTime holds the nanoTime of the
     * previous tick.
     */
    private long timeTaken;
    private long lastTime;

    /**
     * Last accelerometer x reading; ay and az are not assigned here.
     */
    double ax, ay, az;
    private TextView time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ladder);

        Intent intent = getIntent();
        quiz = intent.getIntExtra(QuizSelectActivity.QUIZ_MESSAGE, 0);
        level = intent.getIntExtra(QuizSelectActivity.LEVEL_MESSAGE, 0);

        bank = new QuestionBank(this, quiz, level);
        results = new ArrayList<>();
        numQuestions = 0;
        questionsCorrect = 0;
        bananas = 0;

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.activity_ladder_content);
        TextView caption = (TextView) findViewById(R.id.background_location);
        ArrayList<String> background = Background.getRandomBackground(Data.instance.getActiveBackground());
        // Index 1 of the background entry holds a drawable resource id as a decimal string, and
        // index 0 holds the caption text.
        layout.setBackgroundResource(Integer.parseInt(background.get(1)));
        caption.setText(background.get(0));

        ladderView = new LadderView(this);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the ladder between the title above and the location caption below.
        p.addRule(RelativeLayout.BELOW, R.id.ladder_title);
        p.addRule(RelativeLayout.ABOVE, R.id.background_location);
        ladderView.setLayoutParams(p);
        ladderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a device whose brand reads "generic", a tap left of the middle sets
                // acceleration 2 and a tap on the right sets -2: with a width of 800, a tap at x =
                // 300 gives 2. Only ACTION_DOWN is consumed; every other event returns false.
                boolean isEmulated = "generic".equals(android.os.Build.BRAND.toLowerCase());
                if (isEmulated) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (event.getX() < ladderView.getWidth() / 2) ladderView.updateAccel(2);
                        else ladderView.updateAccel(-2);
                        return true;
                    }
                }
                return false;
            }
        });
        layout.addView(ladderView);

        // The level is shown one-based: level 0 appears as "Level 1".
        String titleText = QuizSelectActivity.QUIZ_TITLES[quiz] + " Level " + (level+1);
        Data.instance.appendQuizData("Started: " + titleText);

        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("Quiz", titleText);
        articleParams.put("Starts", "" + Data.instance.getNumberOfStarts());
        articleParams.put("TotalCompleted", "" + Data.instance.getTotalCompleted());
        FlurryAgent.logEvent("Quiz Started", articleParams);

        TextView title = (TextView) findViewById(R.id.ladder_title);
        title.setText(titleText);

        time = (TextView) findViewById(R.id.time);

        // lastTime is set just before scheduling, so the first tick, at delay 0, adds only the
        // small gap since then.
        lastTime = System.nanoTime();
        timeTaken = 0;
        timer = new Timer();
        task = new ClockTask().setLadderInstance(this);
        timer.schedule(task, 0, 500);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // onPause unregisters the listener and onResume registers it again; the first onResume
        // repeats this registration, which the sensor manager ignores.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the x axis is used, and its raw value goes straight to the view.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            ax = event.values[0];
            ladderView.updateAccel(ax);
        }

    }

    @Override
    public void onBackPressed() {
        // Back always returns to quiz selection and finishes this run instead of going to whatever
        // screen came before.
        Intent intent = new Intent(this, QuizSelectActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The view is paused and the sensor released while the activity is not in front.
        ladderView.pause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ladderView.resume();
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the clock's Timer thread, which outlives its cancelled task.
        timer.cancel();
    }

    public void newQuestion() {
        // numQuestions counts questions shown, not answered.
        numQuestions++;
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        q = (LadderQuestionFragment)
                fm.findFragmentByTag(getString(R.string.question_tag));
        // Any earlier question fragment under the same tag is removed in the same transaction, so
        // at most one is attached.
        if (q != null) ft.remove(q);
        q = new LadderQuestionFragment();
        // Each call draws a fresh question from the bank.
        q.setQuestion(bank.getQuestion());
        q.setQuiz(quiz);
        ft.add(R.id.activity_ladder_content, q, getString(R.string.question_tag));
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    public void removeFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Looks up the current question fragment by tag; if none is attached, the transaction
        // commits empty.
        q = (LadderQuestionFragment)
                fm.findFragmentByTag(getString(R.string.question_tag));
        if (q != null) ft.remove(q);
        ft.commit();
    }

    public void showResults() {
        // The clock stops before the results read it; a tick already posted runs before them.
        task.cancel();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        rf = new ResultsFragment();
        rf.setQuiz(quiz);
        rf.setLevel(level);
        // Hands over the same static list that addResult fills.
        rf.setResults(results);
        rf.setParent((RelativeLayout) findViewById(R.id.activity_ladder_content));
        ft.add(R.id.activity_ladder_content, rf, getString(R.string.result_tag));
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    public void addResult(String question, String answer, boolean correct, String userAnswer) {
        // The '*' is stripped: question "3 + 4 =", answer "7*" and user answer "8" give "3 + 4 =
        // 7, answered 8".
        if (correct) results.add(question + " " + answer.replace("*", ""));
        else results.add(question + " " + answer.replace("*", "") + ", answered " + userAnswer);
    }

    public void helpClicked(View v) {
        FlurryAgent.logEvent("Button Ladder Help");
        Intent intent = new Intent(this, HelpActivity.class);
        // Sends the quiz index under the key HelpActivity reads, so help opens for the current
        // quiz.
        intent.putExtra(QuizTitlesFragment.FRAGMENT_NUMBER, quiz);
        startActivity(intent);
    }

    /**
     * Timer ticks arrive on the timer thread, so each one posts its work to the UI thread, where
     * lastTime, timeTaken, time and rf are read and written.
     */
    class ClockTask extends TimerTask {

        private LadderActivity instance;

        public ClockTask setLadderInstance(LadderActivity instance) {
            this.instance = instance;
            return this;
        }

        public void run() {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final long OneSecond = 1000 * 1000 * 1000;

                    long now = System.nanoTime();
                    // Measures the real time since the last tick instead of assuming 500 ms, so
                    // late ticks still add the correct amount.
                    long delta = now - lastTime;
                    lastTime = System.nanoTime();

                    timeTaken += delta;
                    // Integer division truncates: 2.9e9 ns accumulated shows "2".
                    int seconds = (int)(timeTaken/OneSecond);

                    time.setText(""+seconds);

                    // stop the clock once the results are shown
                    if (rf != null) cancel();
                }
            });
        }

    }

    /**
     * Converts the accumulated nanoseconds to seconds: 12.5e9 ns returns 12.5.
     */
    public float getTime() {
        return ((float) timeTaken) / (1000 * 1000 * 1000);
    }



}
