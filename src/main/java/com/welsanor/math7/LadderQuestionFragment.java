/*
 * Shows one multiple-choice question above the ladder for a LadderActivity and records the answer
 * on that activity. The host calls setQuestion and setQuiz before the view is created.
 * onCreateView places the right answer on a random button and the wrong ones on the rest. A click
 * updates the activity's static counters and results, logs through Data.instance and clears all
 * listeners. After a delay it removes this fragment and unpauses the ladder view, instead of
 * loading another question itself.
 */
package com.welsanor.math7;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class LadderQuestionFragment extends Fragment {

    /**
     * Host activity, cast in onCreateView; the listeners use it to reach the shared counters,
     * results, fragment removal and the ladder view.
     */
    private LadderActivity instance;
    /**
     * Index 0 is the question, 1 the right answer, which may contain '*', and 2 to 4 the wrong
     * answers; at least five entries are needed.
     */
    private ArrayList<String> question;
    private int quiz;
    private TextView correct;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = (LadderActivity) getActivity();
        view = inflater.inflate(R.layout.question_view, container, false);

        TextView text = (TextView) view.findViewById(R.id.question);
        TextView button1 = (TextView) view.findViewById(R.id.answer1);
        TextView button2 = (TextView) view.findViewById(R.id.answer2);
        TextView button3 = (TextView) view.findViewById(R.id.answer3);
        TextView button4 = (TextView) view.findViewById(R.id.answer4);

        text.setText(question.get(0));

        Random rand = new Random();
        ArrayList<TextView> buttons = new ArrayList<>();
        buttons.add(button1);
        buttons.add(button2);
        buttons.add(button3);
        buttons.add(button4);
        // The right answer gets a uniformly random slot of the four, then each wrong answer takes
        // a random slot of those left: a first draw of 0 puts it on button1.
        correct = buttons.remove(rand.nextInt(buttons.size()));
        // The '*' is removed only from the displayed text; the results receive the raw string.
        correct.setText(question.get(1).replace("*", ""));
        correct.setOnClickListener(makeCorrectListener());
        TextView wrong1 = buttons.remove(rand.nextInt(buttons.size()));
        TextView wrong2 = buttons.remove(rand.nextInt(buttons.size()));
        TextView wrong3 = buttons.remove(rand.nextInt(buttons.size()));
        wrong1.setText(question.get(2));
        wrong2.setText(question.get(3));
        wrong3.setText(question.get(4));
        wrong1.setOnClickListener(makeWrongListener());
        wrong2.setOnClickListener(makeWrongListener());
        wrong3.setOnClickListener(makeWrongListener());

        return view;
    }

    public void setQuestion(ArrayList<String> question) {
        this.question = question;
    }

    public void setQuiz(int quiz) {
        this.quiz = quiz;
    }


    /**
     * Run right after a click, so taps during the delay before removal cannot add more results or
     * move the counters again.
     */
    void nullifyListeners() {
        TextView button1 = (TextView) view.findViewById(R.id.answer1);
        TextView button2 = (TextView) view.findViewById(R.id.answer2);
        TextView button3 = (TextView) view.findViewById(R.id.answer3);
        TextView button4 = (TextView) view.findViewById(R.id.answer4);
        button1.setOnClickListener(null);
        button2.setOnClickListener(null);
        button3.setOnClickListener(null);
        button4.setOnClickListener(null);
    }

    private View.OnClickListener makeCorrectListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView b = (TextView) v;
                b.setTextColor(Color.GREEN);
                // These static counters feed the results; bananas rises by one per right answer.
                instance.questionsCorrect++;
                instance.bananas++;
                instance.addResult(question.get(0), question.get(1), true, question.get(1));
                addScore(question.get(0) + " " + question.get(1).replace("*", ""));
                TextView view = (TextView) getActivity().findViewById(R.id.banana_count);
                // The visible count is clamped at zero, while the field itself may be negative.
                view.setText(instance.bananas > 0 ? "" + instance.bananas : "" + 0);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // The fragment is removed first and then the ladder view's paused flag is
                        // cleared, so the view resumes with the question already gone.
                        instance.removeFragment();
                        instance.ladderView.paused = false;
                    }
                };
                nullifyListeners();
                // Posted on the UI thread that handles the click; the fragment goes away 750 ms
                // after a right answer.
                new Handler().postDelayed(r, 750);
            }
        };
    }

    private View.OnClickListener makeWrongListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView b = (TextView) v;
                b.setTextColor(Color.RED);
                correct.setTextColor(Color.GREEN);
                // Highlights the right answer so the player can see it during the longer wait.
                correct.setBackgroundColor(Color.parseColor("#DF606060"));
                // A wrong answer costs one banana and may push the count below zero.
                instance.bananas--;
                // The clicked button's text is stored as the user's answer next to the raw right
                // answer.
                instance.addResult(question.get(0), question.get(1), false, String.valueOf(b.getText()));
                addScore(question.get(0) + " " + question.get(1).replace("*", "") + ", answered " + b.getText());
                TextView view = (TextView) getActivity().findViewById(R.id.banana_count);
                view.setText(instance.bananas > 0 ? "" + instance.bananas : "" + 0);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        instance.removeFragment();
                        instance.ladderView.paused = false;
                    }
                };
                nullifyListeners();
                // Waits 1750 ms after a wrong answer before removing the question and unpausing
                // the ladder.
                new Handler().postDelayed(r, 1750);
            }
        };
    }

    /**
     * Appends one line for this answer to the shared quiz log kept by Data.instance.
     */
    public void addScore(String s) {
        Data.instance.appendQuizData(s);
    }


}
