/*
 * Checks that the score-submission and feedback screens post their forms over HTTP and then return
 * to the home screen, using Robolectric and a local JDK HttpServer. startReceiver opens a server
 * on a free port and points the scores.url and feedback.url system properties at it. The server
 * records each decoded form body, plus its request path, in the shared received list; stopReceiver
 * undoes both steps. Each sending test fills in fields with set, calls the click handler, and lets
 * waitForHome pump the main looper until the activity finishes. The refusal tests check the toast
 * text and that nothing reached the server.
 */
package com.welsanor.math7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendTest {
    private HttpServer receiver;
    /**
     * The server's handler thread adds to this list while the test thread reads it, so each add
     * locks on the list.
     */
    private final List<Map<String, String>> received = new ArrayList<>();

    @Before
    public void startReceiver() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        receiver = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The root context catches every path, so the path is kept under the key "path" to tell a
        // scores post from a feedback post.
        receiver.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            form.put("path", exchange.getRequestURI().getPath());
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                // The limit of 2 keeps any '=' inside a value, and only values are URL-decoded:
                // for example "Scores=a%2Cb" is stored as Scores mapped to "a,b".
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            synchronized (received) {
                received.add(form);
            }
            // Status 200 with length -1 sends a reply with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        receiver.start();
        String base = "http://localhost:" + receiver.getAddress().getPort();
        // The path assertions later expect the app's posts to land on these two URLs.
        System.setProperty("scores.url", base + "/sendscores.php");
        System.setProperty("feedback.url", base + "/feedback.php");
    }

    @After
    public void stopReceiver() {
        receiver.stop(0);
        // Clearing the properties keeps a later test from seeing a stopped server's address.
        System.clearProperty("scores.url");
        System.clearProperty("feedback.url");
    }

    private static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls at most 500 times at 20 ms each, about 10 seconds, so the background send has time to
     * finish. Each idle() runs the main-thread work it posted, such as finishing the activity. The
     * idle() after the loop catches work posted after the last check, and the return value is the
     * intent the activity started on its way out.
     */
    private static Intent waitForHome(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void submitSendsTheScoresAndReturnsHome() throws Exception {
        // Data.instance is shared state, and the submit screen shows the name and quiz lines
        // seeded here, as the next assertions confirm.
        Data.instance.setName("Ann");
        Data.instance.appendQuizData("07. Decimals, 1, 4 of 5, 12.0 seconds");
        SubmitActivity submit = Robolectric.buildActivity(SubmitActivity.class).setup().get();
        assertEquals("Ann", ((TextView) submit.findViewById(R.id.name_text)).getText().toString());
        assertTrue(((TextView) submit.findViewById(R.id.scores)).getText().toString().contains("07. Decimals, 1, 4 of 5"));

        set(submit, R.id.email_text, "ann.lee@mail.school.academy");
        set(submit, R.id.class_text, "7B");
        submit.sendClicked(null);
        Intent home = waitForHome(submit);

        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Scores sent!", ShadowToast.getTextOfLatestToast());
        Map<String, String> form = received.get(0);
        assertEquals("/sendscores.php", form.get("path"));
        assertEquals("Ann", form.get("Name"));
        assertEquals("ann.lee@mail.school.academy", form.get("Email"));
        assertEquals("7B", form.get("Classroom"));
        // The Scores field carries the whole quiz data, not only the line appended above.
        assertEquals(Data.instance.getQuizData(), form.get("Scores"));
        // A successful send stores the typed email in Data.
        assertEquals("ann.lee@mail.school.academy", Data.instance.getEmail());

        // With the server unreachable the send fails, and says so.
        receiver.stop(0);
        // Only the class is typed here. The name and email must come from Data, or the empty-email
        // check below would stop the send before it could fail.
        submit = Robolectric.buildActivity(SubmitActivity.class).setup().get();
        set(submit, R.id.class_text, "7B");
        submit.sendClicked(null);
        waitForHome(submit);
        assertEquals("Error submitting scores. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitRefusesAnEmptyNameAndABadEmail() throws Exception {
        SubmitActivity submit = Robolectric.buildActivity(SubmitActivity.class).setup().get();
        set(submit, R.id.email_text, "ann@school.org");
        // With the name empty and the email valid, the name check is what refuses the send.
        submit.sendClicked(null);
        assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());

        set(submit, R.id.name_text, "Ann");
        for (String bad : new String[] {"", "ann", "1ann@school.org", "ann@school.o"}) {
            set(submit, R.id.email_text, bad);
            submit.sendClicked(null);
            // The bad value is passed as the assertion message so a failure shows which email
            // slipped through.
            assertEquals(bad, "Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
        }
        // Gives any stray background post time to arrive before checking that none did.
        Thread.sleep(300);
        assertTrue(received.isEmpty());
        assertFalse(submit.isFinishing());
        // Refused sends leave the name in Data unchanged.
        assertEquals("", Data.instance.getName());
    }

    @Test
    public void feedbackSendsTheMessageAndReturnsHome() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        set(feedback, R.id.name_box, "Ben");
        set(feedback, R.id.email_box, "ben.ross@mail.school.org");
        set(feedback, R.id.class_box, "7C");
        set(feedback, R.id.suggestion_box, "More ladders");
        feedback.send(null);
        Intent home = waitForHome(feedback);

        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Feedback sent! Thanks! :)", ShadowToast.getTextOfLatestToast());
        Map<String, String> form = received.get(0);
        assertEquals("/feedback.php", form.get("path"));
        String message = form.get("Feedback");
        assertNotNull(message);
        // The message starts with the version on its own line and ends with email, name, class and
        // suggestions in that fixed order, each on its own line.
        assertTrue(message.startsWith(Data.instance.getVersion() + "\n"));
        assertTrue(message.endsWith("\nemail: ben.ross@mail.school.org\nname: Ben\nclass: 7C\nsuggestions: More ladders\n"));

        // With the server unreachable the send fails, and says so.
        receiver.stop(0);
        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        set(feedback, R.id.name_box, "Ben");
        set(feedback, R.id.email_box, "ben@school.org");
        set(feedback, R.id.class_box, "7C");
        set(feedback, R.id.suggestion_box, "More ladders");
        feedback.send(null);
        waitForHome(feedback);
        assertEquals("Error submitting feedback. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackRefusesEachEmptyOrBadField() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Each row names the field to fill before the send, then the message the next gap should
        // produce. Traced: the first send, with the email set to a bad value and the rest empty,
        // fails on the name. Filling the name moves the failure to the email, a valid email moves
        // it to the class, and the suggestions are never filled.
        String[][] steps = {
            {null, "Please enter your name."},
            {"" + R.id.name_box, "Please enter a valid email address."},
            {"" + R.id.email_box, "Please enter your class."},
            {"" + R.id.class_box, "Please enter your suggestions."},
        };
        set(feedback, R.id.email_box, "not an email");
        for (String[] step : steps) {
            if (step[0] != null) {
                int id = Integer.parseInt(step[0]);
                set(feedback, id, id == R.id.email_box ? "ben@school.org" : "x");
            }
            feedback.send(null);
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        Thread.sleep(300);
        assertTrue(received.isEmpty());
        assertFalse(feedback.isFinishing());
    }
}
