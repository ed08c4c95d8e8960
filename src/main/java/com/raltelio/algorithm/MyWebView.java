/*
 * Reads the type extra and loads one of the two links saved in RegistryManager into the layout's
 * WebView; any other type, or none, leaves the view blank.
 */
package com.raltelio.algorithm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the link that ItemActivity stored in RegistryManager: the problem link for type
 * "mylist_Ad", the solution page for type "mylist_pic". Links followed there stay in this WebView.
 */
public class MyWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web_view);

        RegistryManager regMgr = RegistryManager.getInstance(this);
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        String type = getIntent().getStringExtra("type");
        // Calling equals on the literal avoids a NullPointerException when the intent carries no
        // type extra.
        if ("mylist_Ad".equals(type)) {
            webView.loadUrl(regMgr.getLyricLinkGoogle_mylist());
        } else if ("mylist_pic".equals(type)) {
            webView.loadUrl(regMgr.getPicLink_mylist());
        }
    }
}
