/*
 * Plays the tilt-controlled ladder game under Robolectric, with fake accelerometer readings and a
 * SurfaceHolder backed by a bitmap, so the view can draw without a real screen. The activity is
 * built in two steps: it is created and started, then the holder is replaced, and then postCreate,
 * resume and visible are run. The first test plays until the results appear and checks the saved
 * score, correct count and bananas against what the game reports. The second checks that pausing
 * releases the sensor and that leaving ends the clock's Timer thread. The third checks that the
 * falling boost speeds up a Player.
 */
package com.welsanor.math7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class LadderTest {

    /** The host's screen: a surface that is always valid and a canvas over a bitmap. */
    static class BitmapHolder implements SurfaceHolder {
        private final Surface surface = new Surface(new SurfaceTexture(0));
        private final View view;
        private Bitmap bitmap;

        BitmapHolder(View view) {
            this.view = view;
        }

        @Override public Surface getSurface() { return surface; }
        @Override public Canvas lockCanvas() {
            // The bitmap is made on the first lock and not in the constructor, because the view
            // has no size before layout; after that it keeps its first size.
            if (bitmap == null) bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            return new Canvas(bitmap);
        }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        /**
         * Posting does nothing, since the bitmap itself is the drawing target.
         */
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, view.getWidth(), view.getHeight()); }
        /**
         * Callbacks are dropped, so this holder never tells the view of surface changes.
         */
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }

    private SensorManager sensors;

    @Before
    public void startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The shadow SensorManager starts without sensors, so an accelerometer is added for the
        // activity to register with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /**
     * Sends x as the sideways reading, with gravity of 9.8 on the z axis, to every registered
     * listener.
     */
    private void tilt(float x) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, 0, 9.8f}).build());
    }

    @Test
    public void tiltingPlaysAWholeRoundToTheResults() throws Exception {
        // Quiz 6 and zero-based level 1, which the results show as Level 2.
        Intent start = new Intent().putExtra(QuizSelectActivity.QUIZ_MESSAGE, 6).putExtra(QuizSelectActivity.LEVEL_MESSAGE, 1);
        // Only create and start run here, so the holder can be swapped before the view is resumed
        // and shown.
        ActivityController<LadderActivity> controller = Robolectric.buildActivity(LadderActivity.class, start).create().start();
        LadderActivity game = controller.get();
        LadderView view = game.ladderView;
        view.holder = new BitmapHolder(view);
        controller.postCreate(null).resume().visible();
        // The view must be laid out with a real width before the round can be played.
        assertTrue(view.getWidth() > 81);

        int questions = 0;
        // Three minutes of wall time bound the loop; if the results never appear, the count check
        // below fails and the test does not hang.
        long end = System.currentTimeMillis() + 180_000;
        while (game.getFragmentManager().findFragmentByTag("result") == null && System.currentTimeMillis() < end) {
            // Tilt one way, then the other, about every two seconds.
            tilt((System.currentTimeMillis() / 2000) % 2 == 0 ? 3 : -3);
            // The real sleep gives the game's own thread time to move the player between readings.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Fragment card = game.getFragmentManager().findFragmentByTag("question");
            // A card counts only once it is attached and the view is paused; after each answer the
            // card must be gone, so no card is counted twice.
            if (card != null && card.getView() != null && view.paused) {
                questions++;
                if (questions == 5) {
                    // The clock keeps running while the last question is answered.
                    Thread.sleep(600);
                    shadowOf(Looper.getMainLooper()).idle();
                    float shown = game.getTime();
                    Thread.sleep(1200);
                    shadowOf(Looper.getMainLooper()).idle();
                    assertTrue(game.getTime() - shown >= 1.2f);
                }
                // Answers alternate between the first and second buttons, so the number right is
                // not fixed and is read back from LadderActivity.questionsCorrect.
                card.getView().findViewById(questions % 2 == 0 ? R.id.answer1 : R.id.answer2).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertEquals(null, game.getFragmentManager().findFragmentByTag("question"));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();

        assertEquals(5, questions);
        View results = game.getFragmentManager().findFragmentByTag("result").getView();
        assertNotNull(results);
        assertEquals("Level 2 completed", ((TextView) results.findViewById(R.id.level_completion)).getText().toString());
        int right = LadderActivity.questionsCorrect;
        assertEquals(right + " of 5 correct answers", ((TextView) results.findViewById(R.id.level_correct)).getText().toString());
        assertTrue(Data.instance.isCompleted(6, 1));
        assertEquals((int) game.getTime(), Data.instance.getScore(6, 1));
        assertEquals(right, Data.instance.getQuestionsCorrect(6, 1));
        // Bananas are the right answers minus the wrong ones, but never below zero: 2 right gives
        // 2 - 3, so 0, and 4 right gives 3; this test adds no bananas beforehand.
        assertEquals(Math.max(0, right - (5 - right)), Data.instance.getBananas());
        // After the results the clock must stand still through 1.2 s of real time.
        float stopped = game.getTime();
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stopped, game.getTime(), 0.0001f);
    }

    @Test
    public void pausingReleasesTheSensorAndLeavingEndsTheClock() throws Exception {
        // Threads alive before the game are remembered, so the new one named Timer-, the default
        // name of a java.util.Timer thread, can be picked out as the clock.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Intent start = new Intent().putExtra(QuizSelectActivity.QUIZ_MESSAGE, 2);
        ActivityController<LadderActivity> controller = Robolectric.buildActivity(LadderActivity.class, start).create().start();
        LadderActivity game = controller.get();
        game.ladderView.holder = new BitmapHolder(game.ladderView);
        controller.postCreate(null).resume().visible();
        Thread clock = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Timer-")) clock = t;
        }
        // The activity itself is the sensor listener: registered on resume, removed on pause and
        // registered again on the next resume.
        assertTrue(shadowOf(sensors).hasListener(game));

        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(game));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener(game));

        game.onBackPressed();
        controller.pause().stop().destroy();
        // Waits up to two seconds for the clock thread to end after Back and destroy.
        clock.join(2000);
        assertFalse(clock.isAlive());
    }

    @Test
    public void boughtFallingBoostMakesThePlayerFallFaster() {
        Intent start = new Intent().putExtra(QuizSelectActivity.QUIZ_MESSAGE, 0);
        LadderView view = Robolectric.buildActivity(LadderActivity.class, start).create().start().get().ladderView;
        // The plain player is built before the boost is bought and still falls at plain speed
        // afterwards, which shows the boost is read when a Player is built.
        Player plain = new Player(view, Character.MONKEY, CharacterAnimation.STILL, new ArrayList<Platform>(), new ArrayList<Banana>());
        // Exactly the boost's price, so the purchase succeeds.
        Data.instance.addBananas(25);
        assertTrue(Data.instance.tryUnlockFalling(view.getContext()));
        Player boosted = new Player(view, Character.MONKEY, CharacterAnimation.STILL, new ArrayList<Platform>(), new ArrayList<Banana>());

        // Both players take the same step.
        plain.update(0.03f, 0);
        boosted.update(0.03f, 0);

        int gravity = (int) view.getResources().getDimension(R.dimen.gravity_speed);
        assertEquals(gravity, plain.getBounds().top);
        // The boosted drop is gravity times 1.25, truncated: a gravity of 40 px would give 50.
        assertEquals((int) (gravity * 1.25f), boosted.getBounds().top);
    }
}
