package com.welsanor.math7;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Collects feedback from the user and uploads it to a specified server.
 * 
 */
public class FeedbackActivity extends MyActivity {
	/**
	 * Kept so the worker thread below can reach this activity for toasts and navigation.
	 */
	private FeedbackActivity instance;

	/**
	 * initialize display
	 */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    instance = this;
  }

	/**
	 * this function gets called when the button is clicked to validate and
	 * submit the feedback
	 * 
	 * @param view
	 *          the button that was clicked
	 */
	public void send(View view) {
		// get text from feedback form
		String name = ((TextView) findViewById(R.id.name_box)).getText().toString();
		String email = ((TextView) findViewById(R.id.email_box)).getText().toString();
		String clas = ((TextView) findViewById(R.id.class_box)).getText().toString();
		String suggestions = ((EditText) findViewById(R.id.suggestion_box)).getText().toString();

		// validate feedback
		if (name.equals("")) {
			error(getString(R.string.name_error));
		} else if (!validEmail(email)) {
			error(getString(R.string.email_error));
		} else if (clas.equals("")) {
			error(getString(R.string.class_error));
		} else if (suggestions.equals("")) {
			error(getString(R.string.suggestion_error));
		} else { // upload feedback to server
			// Built on the UI thread so the upload thread only reads a final string.
			final String message = Data.instance.getVersion() + "\n" + Calendar.getInstance().getTime().toString() + "\nemail: " + email + "\nname: " + name + "\nclass: " + clas + "\nsuggestions: " + suggestions + "\n";

			// Network access runs on a separate thread; executing the HTTP request on the main
			// thread would block the UI.
			Runnable r = new Runnable() {
				@Override
				public void run() {
					// indicate feeback is submitting
					instance.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(instance, "Submitting feedback...", 3).show();
						}
					});

					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(System.getProperty("feedback.url", "https://www.appfeedback.example/feedback.php"));
					// A failed connection or request shows the error toast too.
					Runnable failed = new Runnable() {
						@Override
						public void run() {
							Toast.makeText(instance, "Error submitting feedback. Please try again later.", 3).show();
						}
					};
					try {
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("Feedback", message));
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

						// Execute HTTP Post Request to submit feedback
						HttpResponse response = httpclient.execute(httppost);
						Log.d(getClass().getSimpleName(), response.getStatusLine().toString());
						Log.d(getClass().getSimpleName(), "Status code: " + response.getStatusLine().getStatusCode());
						// Only status 200 counts as success; any other code shows the error toast.
						if (response.getStatusLine().getStatusCode() == 200) {
							instance.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(instance, "Feedback sent! Thanks! :)", 3).show();
								}
							});
						} else {
							instance.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(instance, "Error submitting feedback. Please try again later.", 3).show();
								}
							});
						}
					} catch (ClientProtocolException e) {
						instance.runOnUiThread(failed);
					} catch (IOException e) {
						instance.runOnUiThread(failed);
					}
					httpclient.getConnectionManager().shutdown();
					// return to main activity after feedback is submitted
					Intent intent = new Intent(instance, MainActivity.class);
					startActivity(intent);
					finish();
				}
			};
			// start thread for updating feedback
			Thread t = new Thread(r);
			t.start();

		}
	}

	private boolean validEmail(String email) {
		// Needs a leading letter, then letters, digits, underscores or dots, then '@'. The
		// unescaped '.' matches any character, and the ending is at least 2 letters.
		return email.matches("[A-Za-z]([A-Za-z0-9_.])*@([A-Za-z0-9.-])*.[A-Za-z]{2,}");
	}

	private void error(String msg) {
		Toast t = Toast.makeText(this, msg, 3);
		t.show();
	}
}
