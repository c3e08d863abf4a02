/*
 * Tests the home screen under Robolectric: that each start is counted and logged, what the screen
 * shows, how Back treats the About box, and that the like button opens a web page.
 */
package com.welsanor.math7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startCountsTheStartLogsTheVersionAndShowsTheDancingCharacter() {
        // Two activities are started so the second start's effect on the counter and on the log
        // can be measured; the first is finished at the end.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        int starts = Data.instance.getNumberOfStarts();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(starts + 1, Data.instance.getNumberOfStarts());
        String[] log = Data.instance.getQuizData().split("\n");
        // The two starts in this test leave exactly two log lines, and the later one ends with the
        // version that Data reports.
        assertEquals(2, log.length);
        assertTrue(log[1].endsWith(" " + Data.instance.getVersion()));
        assertTrue(log[1].contains("Math 7,1.0,"));

        assertEquals("Play", ((Button) home.findViewById(R.id.play_button)).getText().toString());
        assertEquals("Prizes", ((Button) home.findViewById(R.id.prize_button)).getText().toString());
        RelativeLayout layout = home.findViewById(R.id.main_layout);
        // The dancing character is the last child, so it is drawn above the rest of the layout.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof Character);
        assertNotNull(home.getActionBar());
        // A RoboMenu stands in for the action bar's menu so that onCreateOptionsMenu can be called
        // directly.
        Menu menu = new RoboMenu(home);
        assertTrue(home.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        first.finish();
    }

    @Test
    public void aboutOpensTheBoxAndBackClosesItBeforeLeaving() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();

        // Called directly, with null as the clicked view; the idle lets the fragment transaction
        // commit.
        home.aboutClicked(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.main_layout) instanceof MainFragment);
        assertNotNull(home.findViewById(R.id.textView8));

        // The first Back removes the About fragment and keeps the activity; only the second one
        // finishes it.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getFragmentManager().findFragmentById(R.id.main_layout));
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void likeButtonOpensThePage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.like_button).performClick();

        // The like button starts an ACTION_VIEW intent with the page's address as its data.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://facebook.com/sample-studio-page?fref=ts"), open.getData());
    }
}
