/*
 * Tests the quiz list under Robolectric: how rows show stars, times and locks, how the level panel
 * picks a quiz and level and passes them to a game, how Help finds its page, and how reset clears
 * saved scores. Each test stores results with Data.instance.setStat before building the list,
 * which reads them when it is created. Rows and levels are counted from 0 here, while titles and
 * help pages number quizzes from 01.
 */
package com.welsanor.math7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizSelectTest {

    @Before
    public void startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static View row(QuizSelectActivity list, int row, int view) {
        // Adds the row number to the first row's id, which relies on the twelve row ids being
        // generated consecutively and in order.
        return list.findViewById(R.id.quiz_title_fragment0 + row).findViewById(view);
    }

    private static int starOf(View button) {
        // The resource id the button's background was made from shows which star image is used.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void listShowsStarsTimesRatingAndLockedRows() {
        // The fourth value shows as the level button's text and the fifth as its star: 42 with
        // star4, and 25 with star5.
        Data.instance.setStat(0, 0, true, 42, 4);
        Data.instance.setStat(3, 2, true, 25, 5);
        QuizSelectActivity list = Robolectric.buildActivity(QuizSelectActivity.class).setup().get();

        assertEquals("01. Negative Numbers + -", ((TextView) row(list, 0, R.id.text_view)).getText().toString());
        assertEquals("42", ((Button) row(list, 0, R.id.button1)).getText().toString());
        assertEquals(R.drawable.star4, starOf(row(list, 0, R.id.button1)));
        // A level not yet completed shows its own number, here 2, with the empty star.
        assertEquals("2", ((Button) row(list, 0, R.id.button2)).getText().toString());
        assertEquals(R.drawable.star0, starOf(row(list, 0, R.id.button2)));
        assertEquals("25", ((Button) row(list, 3, R.id.button3)).getText().toString());
        assertEquals(R.drawable.star5, starOf(row(list, 3, R.id.button3)));
        // Two completed levels, out of 12 quizzes with 3 levels each.
        assertEquals("Overall Rating: 183 (2 of 36 levels)", ((TextView) list.findViewById(R.id.rating_text)).getText().toString());
        RelativeLayout content = list.findViewById(R.id.activity_quiz_content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof Character);

        assertTrue(((TextView) row(list, 3, R.id.text_view)).getCurrentTextColor() != Color.parseColor("#777777"));
        // Rows 0 to 3 are open; rows 4 to 11 are greyed out.
        for (int locked = 4; locked < 12; locked++) {
            assertEquals(Color.parseColor("#777777"), ((TextView) row(list, locked, R.id.text_view)).getCurrentTextColor());
        }
        // Any button of a locked row leads to the prize screen.
        row(list, 7, R.id.button2).performClick();
        assertEquals(PrizeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void panelOpensOnTheFirstLevelNotCompletedAndStartsTheChosenGame() {
        // Levels 0 and 1 of quiz 2 are done, so the panel opens on level 2, and the game's intent
        // carries that level.
        Data.instance.setStat(2, 0, true, 30, 5);
        Data.instance.setStat(2, 1, true, 30, 5);
        QuizSelectActivity list = Robolectric.buildActivity(QuizSelectActivity.class).setup().get();

        row(list, 2, R.id.text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.ladder_button).performClick();
        Intent game = shadowOf(list).getNextStartedActivity();
        assertEquals(LadderActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(2, game.getIntExtra(QuizSelectActivity.QUIZ_MESSAGE, -1));
        assertEquals(2, game.getIntExtra(QuizSelectActivity.LEVEL_MESSAGE, -1));
        // Starting a game also finishes the list.
        assertTrue(list.isFinishing());

        ActivityController<QuizSelectActivity> controller = Robolectric.buildActivity(QuizSelectActivity.class).setup();
        list = controller.get();
        // The level 1 button opens the panel for quiz 1 at that level.
        row(list, 1, R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back pops the fragment back stack (Robolectric's shadow of Activity.onBackPressed does not).
        assertTrue(list.getFragmentManager().popBackStackImmediate());
        // A second of looper time lets the removal finish before the panel is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(list.getFragmentManager().findFragmentByTag("detail"));
        assertFalse(list.isFinishing());

        row(list, 1, R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the device rebuilds the panel, which keeps its quiz and level.
        list = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.flashcard_button).performClick();
        game = shadowOf(list).getNextStartedActivity();
        assertEquals(FlashcardActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(1, game.getIntExtra(QuizSelectActivity.QUIZ_MESSAGE, -1));
        assertEquals(1, game.getIntExtra(QuizSelectActivity.LEVEL_MESSAGE, -1));
    }

    @Test
    public void helpShowsTheQuizTitleAndPageFromTheListAndTheGames() throws Exception {
        QuizSelectActivity list = Robolectric.buildActivity(QuizSelectActivity.class).setup().get();
        // Row 6 is the seventh quiz, so Help shows 07 and loads help/07.html.
        row(list, 6, R.id.button_help).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("07. Decimals", ((TextView) help.findViewById(R.id.help_title)).getText().toString());
        assertEquals("file:///android_asset/help/07.html", shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());

        // A game for quiz 11 reaches the same help screen, with page 12.
        Intent start = new Intent().putExtra(QuizSelectActivity.QUIZ_MESSAGE, 11).putExtra(QuizSelectActivity.LEVEL_MESSAGE, 0);
        FlashcardActivity game = Robolectric.buildActivity(FlashcardActivity.class, start).setup().get();
        game.helpClicked(null);
        help = Robolectric.buildActivity(HelpActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("12. Probability", ((TextView) help.findViewById(R.id.help_title)).getText().toString());
        assertEquals("file:///android_asset/help/12.html", shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());

        for (int page = 1; page <= 12; page++) {
            // Opening each asset fails if any of help/01.html to help/12.html is missing; %02d
            // pads page 7 to 07.
            help.getAssets().open(String.format("help/%02d.html", page)).close();
        }
    }

    @Test
    public void resetAsksFirstAndYesClearsEveryScore() {
        Data.instance.setStat(5, 1, true, 40, 3);
        QuizSelectActivity list = Robolectric.buildActivity(QuizSelectActivity.class).setup().get();

        list.resetClicked(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No keeps every score and leaves the list open.
        assertTrue(Data.instance.isCompleted(5, 1));
        assertFalse(list.isFinishing());

        list.resetClicked(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes sets each score and correct count back to -1, empties the log, and restarts the list
        // in a new activity.
        assertFalse(Data.instance.isCompleted(5, 1));
        assertEquals(-1, Data.instance.getScore(5, 1));
        assertEquals(-1, Data.instance.getQuestionsCorrect(5, 1));
        assertEquals(0, Data.instance.getTotalCompleted());
        assertEquals("", Data.instance.getQuizData());
        assertEquals(QuizSelectActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
