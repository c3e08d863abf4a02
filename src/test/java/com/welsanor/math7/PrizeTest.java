/*
 * Tests the prize screen's purchases and labels under Robolectric, reached from the home screen's
 * Prizes button. Banana purchases go through Data.instance, while the extra quizzes depend on
 * Billing, whose paid flag a test may switch and the @After resets. The last test also follows the
 * quiz list, to show that a locked quiz leads to the prize screen and an unlocked one opens its
 * detail panel.
 */
package com.welsanor.math7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import billing.Billing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrizeTest {
    private PrizeActivity prizes;

    @Before
    public void openPrizes() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.prize_button).performClick();
        // Built from the intent the Prizes button started, so the screen is reached the way a
        // player reaches it.
        prizes = Robolectric.buildActivity(PrizeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @After
    public void unpaid() {
        // The paid flag is set through a static call, so it is cleared after each test to keep the
        // next one unpaid.
        Billing.setPaidForTest(false);
    }

    private String text(int id) {
        return ((TextView) prizes.findViewById(id)).getText().toString();
    }

    @Test
    public void characterIsBoughtWithEnoughBananasAndRefusedWithout() {
        Data.instance.addBananas(30);
        // Rebuilt after the bananas are added, because the labels are only written at creation and
        // after clicks.
        prizes = Robolectric.buildActivity(PrizeActivity.class).setup().get();
        assertEquals("30", text(R.id.banana_count_image));
        assertEquals("Active", text(R.id.monkey_character_unlock));

        // 30 - 25 leaves 5; the bought owl becomes active and the monkey drops to Owned.
        prizes.findViewById(R.id.owl_character_unlock).performClick();
        assertEquals("Character unlocked!", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(R.id.banana_count_image));
        assertEquals("Active", text(R.id.owl_character_unlock));
        assertEquals("Owned", text(R.id.monkey_character_unlock));
        assertEquals(Character.OWL, Data.instance.getActiveCharacter());

        // 5 bananas are short of 25, so the lion stays locked and the owl stays active.
        prizes.findViewById(R.id.lion_character_unlock).performClick();
        assertEquals("Not enough bananas.", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(R.id.banana_count_image));
        assertEquals("25 bananas", text(R.id.lion_character_unlock));
        assertFalse(Data.instance.isCharacterUnlocked(Character.LION));
        assertEquals(Character.OWL, Data.instance.getActiveCharacter());
    }

    @Test
    public void ownedBackgroundBecomesActiveWithoutCharge() {
        // The screen was built before these 25 bananas, so its count only catches up when the
        // click refreshes it.
        Data.instance.addBananas(25);
        prizes.findViewById(R.id.space_background_unlock).performClick();
        assertEquals(Background.SPACE, Data.instance.getActiveBackground());
        assertEquals("0", text(R.id.banana_count_image));

        // Mountains are owned from the start, so choosing them costs nothing and the count stays
        // 0.
        prizes.findViewById(R.id.mountain_background_unlock).performClick();
        assertEquals(Background.MOUNTAINS, Data.instance.getActiveBackground());
        assertEquals("Active", text(R.id.mountain_background_unlock));
        assertEquals("Owned", text(R.id.space_background_unlock));
        assertEquals("0", text(R.id.banana_count_image));
    }

    @Test
    public void boostIsBoughtOnce() {
        Data.instance.addBananas(60);
        prizes.findViewById(R.id.rolling_boost_unlock).performClick();
        assertTrue(Data.instance.isRollingUnlocked());
        assertEquals("Owned", text(R.id.rolling_boost_unlock));
        assertEquals("35", text(R.id.banana_count_image));

        // A second click on an owned boost takes nothing: the count stays at 35, which is 60 - 25.
        prizes.findViewById(R.id.rolling_boost_unlock).performClick();
        assertEquals("35", text(R.id.banana_count_image));
        assertEquals("25 bananas", text(R.id.falling_boost_unlock));
    }

    @Test
    public void extraQuizzesOpenOnlyWhenTheStoreSaysPaid() {
        Data.instance.addBananas(100);
        // Bananas cannot buy the quizzes; with the store unpaid the label stays Buy and all 100
        // bananas remain.
        prizes.findViewById(R.id.quizzes_button_unlock).performClick();
        assertFalse(Data.instance.areExtraQuizzesUnlocked());
        assertEquals("Buy", text(R.id.quizzes_button_unlock));
        assertEquals("Not purchased. The extra quizzes stay locked.", ShadowToast.getTextOfLatestToast());
        assertEquals("100", text(R.id.banana_count_image));

        QuizSelectActivity list = Robolectric.buildActivity(QuizSelectActivity.class).setup().get();
        // Row 4 is still locked, so tapping it sends the player to the prize screen.
        list.findViewById(R.id.quiz_title_fragment4).findViewById(R.id.text_view).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PrizeActivity.class.getName(), next.getComponent().getClassName());

        Billing.setPaidForTest(true);
        prizes.findViewById(R.id.quizzes_button_unlock).performClick();
        assertTrue(Data.instance.areExtraQuizzesUnlocked());
        assertEquals("Owned", text(R.id.quizzes_button_unlock));

        list = Robolectric.buildActivity(QuizSelectActivity.class).setup().get();
        // Once paid, rows 4 and 11 start no activity; tapping them opens the detail panel instead.
        for (int row : new int[] {R.id.quiz_title_fragment4, R.id.quiz_title_fragment11}) {
            list.findViewById(row).findViewById(R.id.text_view).performClick();
            assertEquals(null, shadowOf(list).getNextStartedActivity());
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(list.getFragmentManager().findFragmentByTag("detail") instanceof QuizDetailFragment);
    }
}
