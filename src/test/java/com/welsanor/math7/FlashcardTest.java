/*
 * Tests a whole flashcard round, QuestionBank and the question set file under Robolectric. The
 * helper reads res/raw/enq straight from the resources, apart from QuestionBank, so each shown
 * question's right answer, quiz and level can be looked up. The first test goes from the quiz list
 * through the level panel into FlashcardActivity, answers three right and two wrong, and then
 * checks the results, the saved score and bananas, and that recreating the activity records
 * nothing twice. The other two check the bank's choice of questions and the shape of the file.
 */
package com.welsanor.math7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlashcardTest {

    /**
     * Returns every line split on tabs, with no filtering, so a malformed line reaches the caller
     * as it is.
     */
    private static List<String[]> questionLines() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String[]> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.enq), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                lines.add(line.split("\t"));
            }
        }
        return lines;
    }

    /**
     * Sets up the home screen before each test; the tests then read and write Data.instance.
     */
    @Before
    public void startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Moves only the main looper's clock, so posted and delayed work runs; wall-clock time does
     * not advance.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void roundFromTheLevelPanelCountsAnswersAndSavesTheResults() throws Exception {
        // Maps question text to its right answer with the leading '*' removed, since the buttons
        // are expected to show answers without the marker.
        Map<String, String> rightAnswers = new HashMap<>();
        for (String[] f : questionLines()) {
            for (int i = 3; i < 7; i++) {
                if (f[i].startsWith("*")) rightAnswers.put(f[2], f[i].substring(1));
            }
        }
        // With 10 bananas at the start, the round's own counter and the saved total can be told
        // apart: the round ends at 1 and the total at 11.
        Data.instance.addBananas(10);
        QuizSelectActivity list = Robolectric.buildActivity(QuizSelectActivity.class).setup().get();
        list.findViewById(R.id.quiz_title_fragment1).findViewById(R.id.text_view).performClick();
        idle(0);
        list.findViewById(R.id.flashcard_button).performClick();
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(FlashcardActivity.class.getName(), start.getComponent().getClassName());

        long begun = System.nanoTime();
        // Built from the captured intent, so the game gets the quiz and level the panel chose:
        // quiz 1 and level 0, shown as 02 and Level 1.
        ActivityController<FlashcardActivity> controller = Robolectric.buildActivity(FlashcardActivity.class, start).setup();
        FlashcardActivity game = controller.get();
        assertEquals("02. Negative Numbers x ÷ Level 1", ((TextView) game.findViewById(R.id.flashcard_title)).getText().toString());
        for (int n = 0; n < 5; n++) {
            idle(0);
            View card = game.getFragmentManager().findFragmentByTag("question").getView();
            String right = rightAnswers.get(((TextView) card.findViewById(R.id.question)).getText().toString());
            TextView rightButton = null, wrongButton = null;
            // Whichever non-matching button comes last becomes wrongButton.
            for (int id : new int[] {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4}) {
                TextView b = card.findViewById(id);
                if (b.getText().toString().equals(right)) rightButton = b; else wrongButton = b;
            }
            assertNotNull(right, rightButton);
            // These sleeps are real time because the game's clock is measured against wall-clock
            // time; 1.2 s of sleep must add at least 1.2 to getTime.
            if (n == 4) {
                // The clock keeps running while the last question is answered.
                Thread.sleep(600);
                idle(0);
                float shown = game.getTime();
                Thread.sleep(1200);
                idle(0);
                assertTrue(game.getTime() - shown >= 1.2f);
            }
            // Questions 0 to 2 are answered right and 3 and 4 wrong, which gives the 3 of 5
            // checked at the end.
            TextView tapped = n < 3 ? rightButton : wrongButton;
            tapped.performClick();
            assertEquals(n < 3 ? Color.GREEN : Color.RED, tapped.getCurrentTextColor());
            assertEquals(Color.GREEN, rightButton.getCurrentTextColor());
            // The counter rises by one for each right answer and falls by one for each wrong one:
            // 1, 2, 3, then 2, 1.
            assertEquals(n < 3 ? "" + (n + 1) : "" + (5 - n), ((TextView) game.findViewById(R.id.banana_count)).getText().toString());
            if (n == 2) {
                // Time spent in Help, with the round paused, is not counted.
                controller.pause();
                Thread.sleep(2500);
                idle(0);
                controller.resume();
            }
            // Two seconds of looper time let the answered card leave and the next card, or the
            // results after the fifth, appear.
            idle(2000);
        }

        View results = game.getFragmentManager().findFragmentByTag("result").getView();
        assertEquals("Level 1 completed", ((TextView) results.findViewById(R.id.level_completion)).getText().toString());
        assertEquals("3 of 5 correct answers", ((TextView) results.findViewById(R.id.level_correct)).getText().toString());
        assertEquals(R.drawable.star3, shadowOf(results.findViewById(R.id.level_star).getBackground()).getCreatedFromResId());
        assertTrue(((TextView) results.findViewById(R.id.level_question5)).getText().toString().contains(", answered "));
        // The 2.5 s slept while paused must be missing from the game time, so it stays below the
        // elapsed wall time minus 2.5.
        assertTrue(game.getTime() < (System.nanoTime() - begun) / 1e9f - 2.5f);
        assertTrue(Data.instance.isCompleted(1, 0));
        // For this round, with two wrong answers, the saved score is the whole seconds plus 20.
        assertEquals((int) game.getTime() + 20, Data.instance.getScore(1, 0));
        assertEquals(3, Data.instance.getQuestionsCorrect(1, 0));
        // 10 at the start, plus 3 right, minus 2 wrong.
        assertEquals(11, Data.instance.getBananas());
        assertTrue(Data.instance.getQuizData().contains("02. Negative Numbers x ÷, 1, 3 of 5, "));

        // Turning the device rebuilds the screen for a new round and records nothing more.
        int summaries = Data.instance.getQuizData().split(" of 5, ").length;
        controller.recreate();
        idle(0);
        assertEquals(summaries, Data.instance.getQuizData().split(" of 5, ").length);
        assertEquals(11, Data.instance.getBananas());
        assertNotNull(controller.get().getFragmentManager().findFragmentByTag("question").getView());
    }

    /**
     * Quiz 4 and level 2 are zero-based here, so the questions must come from lines marked 5 and
     * 3; five different texts show no line was picked twice.
     */
    @Test
    public void bankChoosesFiveDifferentQuestionsOfTheLevelWithTheMarkedAnswerSecond() throws Exception {
        Map<String, String> levelOf = new HashMap<>();
        for (String[] f : questionLines()) levelOf.put(f[2], f[0] + "-" + f[1]);

        QuestionBank bank = new QuestionBank(RuntimeEnvironment.getApplication(), 4, 2);
        HashSet<String> seen = new HashSet<>();
        for (int n = 0; n < 5; n++) {
            ArrayList<String> q = bank.getQuestion();
            assertEquals(5, q.size());
            assertEquals("5-3", levelOf.get(q.get(0)));
            assertTrue(q.get(1).startsWith("*"));
            for (int i = 2; i < 5; i++) assertTrue(!q.get(i).contains("*"));
            seen.add(q.get(0));
        }
        assertEquals(5, seen.size());
    }

    /**
     * Each of the 12 quizzes and 3 levels needs at least five lines, so a round is never short of
     * its five questions.
     */
    @Test
    public void everyQuizLevelHasFiveQuestionsWithOneMarkedAnswerAmongFourDifferent() throws Exception {
        Map<String, Integer> count = new HashMap<>();
        for (String[] f : questionLines()) {
            assertEquals(String.join("|", f), 7, f.length);
            int marked = 0;
            HashSet<String> answers = new HashSet<>();
            for (int i = 3; i < 7; i++) {
                if (f[i].startsWith("*")) marked++;
                answers.add(f[i].replace("*", ""));
            }
            assertEquals(f[2], 1, marked);
            assertEquals(f[2], 4, answers.size());
            count.merge(f[0] + "-" + f[1], 1, Integer::sum);
        }
        for (int quiz = 1; quiz <= 12; quiz++) {
            for (int level = 1; level <= 3; level++) {
                assertTrue(quiz + "-" + level, count.getOrDefault(quiz + "-" + level, 0) >= 5);
            }
        }
    }
}
