/*
 * Loads the URL carried by the launching intent into the layout's WebView, with JavaScript on; the
 * splash screen's fallback path starts it with that URL.
 */
package com.example.twa_go_bharat_android;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the "start_url" extra in a WebView when the Trusted Web Activity fails. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, or the WebView lookup that follows finds nothing.
        setContentView(R.layout.activity_main);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true); // the web app needs its scripts
        webView.loadUrl(getIntent().getStringExtra("start_url"));
    }
}
