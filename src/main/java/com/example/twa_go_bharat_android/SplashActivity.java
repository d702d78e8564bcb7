package com.example.twa_go_bharat_android;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

import com.google.androidbrowserhelper.trusted.TwaLauncher;

/**
 * Shows the splash layout, then opens START_URL in a Trusted Web Activity, falling back to
 * MainActivity if the launcher starts no browser activity.
 */
public class SplashActivity extends AppCompatActivity {

    private TwaLauncher twaLauncher;
    private CustomTabsSession tabsSession;
    private CustomTabsServiceConnection tabsConnection;
    private boolean wentToBackground = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private static final String START_URL = "https://mobile.example/";
    /**
     * With the 400 ms check that follows, the splash closes about 2000 + 400 = 2400 ms after
     * onCreate.
     */
    private static final long SPLASH_DURATION_MS = 2000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        twaLauncher = new TwaLauncher(this);

        // -----------------------------
        // WARM-UP & PREFETCH CUSTOM TAB
        // -----------------------------
        tabsConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                try {
                    // Errors are swallowed because warm-up and prefetch are optional; the delayed
                    // launch runs either way.
                    client.warmup(0);
                    tabsSession = client.newSession(null);
                    if (tabsSession != null) {
                        tabsSession.mayLaunchUrl(Uri.parse(START_URL), null, null);
                    }
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                tabsSession = null;
            }
        };

        String pkg = CustomTabsClient.getPackageName(this, null);
        // Without a Custom Tabs provider, binding is tried against Chrome's package.
        if (pkg == null) pkg = "com.android.chrome";
        CustomTabsClient.bindCustomTabsService(this, pkg, tabsConnection);

        // -----------------------------------------
        // LAUNCH TWA AFTER SPLASH DELAY
        // -----------------------------------------
        handler.postDelayed(() -> {
            try {
                twaLauncher.launch(new TrustedWebActivityIntentBuilder(Uri.parse(START_URL)), null,
                        () -> wentToBackground = true);
                overridePendingTransition(0, 0);
            } catch (Throwable t) {
                // The return skips the 400 ms check, so openInAppWebView runs only once.
                openInAppWebView();
                return;
            }

            // -----------------------------------------
            // FALLBACK: Only if TWA didn't work
            // -----------------------------------------
            handler.postDelayed(() -> {
                // The launcher sets the flag once it starts the browser activity; if it is unset
                // after 400 ms, the TWA is treated as failed.
                if (!wentToBackground) {
                    openInAppWebView(); // TWA failed, open WebView
                } else {
                    finish(); // TWA succeeded, close Splash
                }
            }, 400); // check quickly if TWA moved us to background

        }, SPLASH_DURATION_MS);
    }

    // -----------------------------------------
    // OPEN IN-APP WEBVIEW IF TWA FAILS
    // -----------------------------------------
    private void openInAppWebView() {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("start_url", START_URL);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    // -----------------------------------------
    // TRACK WHEN USER LEAVES APP (TWA SUCCESS)
    // -----------------------------------------
    @Override
    protected void onPause() {
        super.onPause();
        wentToBackground = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        twaLauncher.destroy();
        if (tabsConnection != null) {
            try {
                // Caught because unbinding a connection that never bound throws.
                unbindService(tabsConnection);
            } catch (Throwable ignored) {
            }
            tabsConnection = null;
        }
    }
}
