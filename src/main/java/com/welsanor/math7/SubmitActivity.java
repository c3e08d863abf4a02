/*
 * Sends the accumulated quiz data, together with a name, email and classroom, as a form POST to a
 * scores address. onCreate shows Data's quiz data and prefills the name and email fields from
 * Data. sendClicked checks the name and email, stores them in Data, then runs the request on a new
 * thread. Toasts from that thread are posted back through runOnUiThread. After the request,
 * whether it succeeded or failed with one of the caught exceptions, the thread starts MainActivity
 * and finishes this screen.
 */
package com.welsanor.math7;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SubmitActivity extends MyActivity
{
	/**
	 * Used as the Context inside the background thread's runnables.
	 */
	private SubmitActivity instance;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);

        instance = this;
    
        TextView tv = (TextView) findViewById(R.id.scores);
        tv.setText(Data.instance.getQuizData());
        
        tv = (TextView) findViewById(R.id.name_text);
        tv.setText(Data.instance.getName());
        
        tv = (TextView) findViewById(R.id.email_text);
        tv.setText(Data.instance.getEmail());
    }
	
	public void sendClicked(View view)
	{
		FlurryAgent.logEvent("Button Send");
		
		//check values of name and email first
		String name = ((EditText) findViewById(R.id.name_text)).getText().toString();
		String email = ((EditText) findViewById(R.id.email_text)).getText().toString();
		String clas = ((EditText) findViewById(R.id.class_text)).getText().toString();
		// Only the exact empty string is rejected here, so a name of spaces passes.
		if(name.equals(""))
		{
			error(getString(R.string.name_error));
		}
		else if(!validEmail(email))
		{
			error(getString(R.string.email_error));
		}
		else
		{
			Data.instance.setName(name);
			Data.instance.setEmail(email);
			
			// Read once, before the thread starts, so the thread sends the data as it was at the
			// click. The concatenation with "" turns a null into the text "null".
			final String message = "" + Data.instance.getQuizData();
			Runnable run = new Runnable() {
				@Override
				public void run() 
				{
					// Toasts have to be shown on the UI thread, so the thread posts this one there
					// instead of calling show directly.
					instance.runOnUiThread(new Runnable() {
						public void run() {
							Toast toast = Toast.makeText(instance, "Submitting scores...", 3);
							toast.show();
						}
					});
					
					HttpClient client = new DefaultHttpClient();
					// The system property scores.url overrides the built-in default address when
					// it is set.
					HttpPost post = new HttpPost(System.getProperty("scores.url", "https://scores.example/sendscores.php"));
					// A failed connection or request shows the error toast too.
					Runnable failed = new Runnable() {
						public void run() {
							error("Error submitting scores. Please try again later.");
						}};
				
					try 
					{
					    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					    nameValuePairs.add(new BasicNameValuePair("Email", email));
					    nameValuePairs.add(new BasicNameValuePair("Name", name));
					    nameValuePairs.add(new BasicNameValuePair("Classroom", clas));
					    nameValuePairs.add(new BasicNameValuePair("Scores", message));
					    // The pairs are sent as an application/x-www-form-urlencoded body. This
					    // constructor can throw UnsupportedEncodingException, an IOException that
					    // the catch below handles.
					    post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					    HttpResponse response = client.execute(post);
					    Log.d(getClass().getSimpleName(),response.getStatusLine().toString());
					    Log.d(getClass().getSimpleName(),"Status code: " + response.getStatusLine().getStatusCode());
					    //select correct toast based on response
					    
					    if(response.getStatusLine().getStatusCode() == 200)
					    {
					    	instance.runOnUiThread(new Runnable() {
					    		public void run() {
									Toast toast = Toast.makeText(instance, "Scores sent!", 3);
									toast.show();
					    		}});
					    }
					    else
					    {
					    	instance.runOnUiThread(new Runnable() {
					    		public void run() {
									Toast toast = Toast.makeText(instance, "Error submitting scores. Please try again later.", 3);
									toast.show();
					    		}});
					    }
					    
					} catch (ClientProtocolException e) {
						instance.runOnUiThread(failed);
					} catch (IOException e) {
						instance.runOnUiThread(failed);
					}
					// Releases the client's connections after either a response or a caught
					// failure.
					client.getConnectionManager().shutdown();
					
					// The screen leaves right after the request, so the result toast may appear
					// over MainActivity.
					Intent intent = new Intent(instance, MainActivity.class);
					startActivity(intent);
					finish();
				}
			};
			
			Thread thread = new Thread(run);
			thread.start();
		}
	}
	
	
	private boolean validEmail(String email)
	{
		// Requires a letter first, then letters, digits, underscores or dots, an @, an optional
		// domain of letters, digits, hyphens or dots, any single character, and an ending of at
		// least 2 letters.
		return email.matches("[A-Za-z]([A-Za-z0-9_.])*@([A-Za-z0-9.-])*.[A-Za-z]{2,}");
	}
	
	/**
	 * Uses this activity as the Context and must run on the UI thread. That is why the background
	 * thread reaches it only through runOnUiThread.
	 */
	private void error(String msg)
	{
		Toast toast = Toast.makeText(this, msg, 3);
		toast.show();
	}
	
	
	
}
