/*
 * Shows an HTML message from the launching intent's extras, stored under FCM_CONTENT, in a
 * TextView, with inline images loaded by DMHUrlImageParser. Html.fromHtml asks the parser for each
 * image, and the parser starts a background fetch and returns an empty drawable that is filled in
 * later. A one-shot layout listener copies the TextView's measured width into the parser so
 * fetched images are scaled to fit it. Images fetched before that layout pass fall back to half
 * the screen width.
 */
package com.raltelio.algorithm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class FCMMessageBrowser extends AppCompatActivity {
    private static final String TAG = "algo->FCMBrowser";
    private String fcmMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcmmessage_browser);


        // read the FCM message passed in the intent extras
        Intent i = getIntent();
        Bundle b = getIntent().getExtras();
        if (b != null){
            fcmMessage = b.getString("FCM_CONTENT"); //should be fcm content
        }
        if(i != null) {
            if (PowerUser.isPowerUser()) Log.d(TAG, "Got FCM intent");
            // The FCM_MESSAGE flag is only logged here; nothing else reacts to it.
            if (b != null && b.getBoolean("FCM_MESSAGE")){
                if (PowerUser.isPowerUser()) Log.d(TAG,"clear the notifiaction");
            }
        }else{
            if (PowerUser.isPowerUser()) Log.d(TAG, "!Got FCM intent");
        }

        final TextView updateContent = findViewById(R.id.fcmtextView2);
        final DMHUrlImageParser parser = new DMHUrlImageParser(updateContent ,this);
        Spanned spanned = Html.fromHtml(fcmMessage, parser, null);
        updateContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                parser.textWidth = updateContent.getWidth();
            }
        });
        updateContent.setText(spanned);
    }
}
