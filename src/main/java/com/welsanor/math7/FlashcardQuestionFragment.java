/*
 * Shows one multiple-choice question for a FlashcardActivity and records the player's answer on
 * that activity. setQuestion must run before the view is created, because onCreateView reads the
 * list at once. onCreateView puts the right answer on a randomly chosen one of four buttons and
 * the three wrong answers on the others. A click on any button updates the activity's counters and
 * result list, and appends a line to Data.instance. It then clears all four listeners and, after a
 * delay, asks the activity for the next question.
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

public class FlashcardQuestionFragment extends Fragment {

    /**
     * Host activity, cast in onCreateView; the click listeners write its counters and call its
     * addResult and newQuestion.
     */
    private FlashcardActivity instance;
    /**
     * Index 0 is the question text, 1 the right answer (any '*' is removed for display), and 2 to
     * 4 the wrong answers; a list shorter than five makes onCreateView throw
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> question;
    /**
     * Kept so a wrong click can highlight the right answer afterwards.
     */
    private TextView correct;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = (FlashcardActivity) getActivity();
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
        // Each remove draws an index below the list's current size, so the choices shrink 4, 3, 2,
        // 1: nextInt(4) = 2 makes button3 correct, and the last draw is always nextInt(1) = 0.
        correct = buttons.remove(rand.nextInt(buttons.size()));
        // Only the displayed text loses its '*'; the unstripped string is what the listeners pass
        // to addResult.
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

    /**
     * Looks the buttons up again from the stored view; after an answer, further taps during the
     * delay do nothing, so one question cannot be scored twice.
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
            public void onClick(View v) {
                TextView b = (TextView) v;
                b.setTextColor(Color.GREEN);
                instance.questionsCorrect++;
                instance.bananas++;
                // The unstripped right answer is passed both as the answer and as the user's
                // answer.
                instance.addResult(question.get(0), question.get(1), true, question.get(1));
                addScore(question.get(0) + " " + question.get(1).replace("*", ""));
                TextView view = (TextView) getActivity().findViewById(R.id.banana_count);
                // The count shown never goes below zero: bananas = -2 displays "0" while the field
                // stays -2.
                view.setText(instance.bananas > 0 ? "" + instance.bananas : "" + 0);
                Runnable r = new Runnable() {
                    public void run() {
                        instance.newQuestion();
                    }
                };
                nullifyListeners();
                // The Handler is created on the UI thread running onClick, so newQuestion runs
                // there 750 ms later.
                new Handler().postDelayed(r, 750);
            }
        };
    }

    private View.OnClickListener makeWrongListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                TextView b = (TextView) v;
                b.setTextColor(Color.RED);
                correct.setTextColor(Color.GREEN);
                correct.setBackgroundColor(Color.parseColor("#DF606060"));
                // No lower bound, so repeated wrong answers can drive the count negative.
                instance.bananas--;
                // The clicked button's text is recorded as the user's answer.
                instance.addResult(question.get(0), question.get(1), false, String.valueOf(b.getText()));
                addScore(question.get(0) + " " + question.get(1).replace("*", "") + ", answered " + b.getText());
                TextView view = (TextView) getActivity().findViewById(R.id.banana_count);
                view.setText(instance.bananas > 0 ? "" + instance.bananas : "" + 0);
                Runnable r = new Runnable() {
                    public void run() {
                        instance.newQuestion();
                    }
                };
                nullifyListeners();
                // Waits 1750 ms, a second longer than after a right answer, before moving on.
                new Handler().postDelayed(r, 1750);
            }
        };
    }

    /**
     * Appends one line per answered question to the shared quiz log.
     */
    public void addScore(String s) {
        Data.instance.appendQuizData(s);
    }


}
