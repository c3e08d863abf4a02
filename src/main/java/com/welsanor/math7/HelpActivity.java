/*
 * Shows help for one quiz: it takes the quiz index from the intent (default 0), sets the title
 * from QuizSelectActivity.QUIZ_TITLES, and loads a matching HTML asset into a WebView.
 */
package com.welsanor.math7;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

public class HelpActivity extends MyActivity {

    private String quiz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Intent intent = getIntent();
        int q = intent.getIntExtra(QuizTitlesFragment.FRAGMENT_NUMBER, 0);
        // File names are the one-based index padded to two digits: index 0 loads "01.html" and
        // index 9 loads "10.html".
        if (q + 1 < 10) {
            quiz = "0" + (q+1);
        } else {
            quiz = "" + (q+1);
        }

        TextView tv = (TextView) findViewById(R.id.help_title);
        tv.setText(QuizSelectActivity.QUIZ_TITLES[q]);

        WebView wv = (WebView) findViewById(R.id.web_view);
        wv.loadUrl("file:///android_asset/help/" + quiz + ".html");
    }


}
