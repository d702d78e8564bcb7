/*
 * Robolectric tests that drive SplashActivity against a fake browser. startWithBrowser installs a
 * signed package that has a browsable http activity and a Trusted Web Activity Custom Tabs
 * service, binds that service to the in-process Tabs stub, then builds the splash. startedAfter
 * advances the main looper's fake clock and pops the next started activity, so each test asserts
 * what has launched by a given time. The cases cover the launcher entry, warmup and prefetch with
 * cleanup on close, the TWA launch, the Chrome default when no browser is declared, and the
 * WebView fallback when binding fails.
 */
package com.example.twa_go_bharat_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSessionToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The assertions compare prefetched and loaded URLs against this value, so it must equal the
     * splash's start URL.
     */
    private static final String URL = "https://mobile.example/";
    private static final String BROWSER = "org.browser";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so each test starts with a fresh, unrecorded stub.
     */
    private final Tabs tabs = new Tabs();

    /** The browser's Custom Tabs service: it records what the app asks of it. */
    static class Tabs extends CustomTabsService {
        boolean warmedUp;
        Uri prefetched;
        /**
         * The assignment records the call and also yields true as the result.
         */
        protected boolean warmup(long f) { return warmedUp = true; }
        protected boolean newSession(CustomTabsSessionToken s) { return true; }
        protected boolean mayLaunchUrl(CustomTabsSessionToken s, Uri u, Bundle b, List<Bundle> l) { prefetched = u; return true; }
        /**
         * The callbacks below only refuse or return empty, since the tests check nothing but
         * warmup and prefetch.
         */
        protected Bundle extraCommand(String c, Bundle b) { return null; }
        protected boolean updateVisuals(CustomTabsSessionToken s, Bundle b) { return false; }
        protected boolean requestPostMessageChannel(CustomTabsSessionToken s, Uri u) { return false; }
        protected int postMessage(CustomTabsSessionToken s, String m, Bundle b) { return 0; }
        protected boolean validateRelationship(CustomTabsSessionToken s, int r, Uri u, Bundle b) { return false; }
        protected boolean receiveFile(CustomTabsSessionToken s, Uri u, int p, Bundle b) { return false; }
    }

    /** Declares a signed browser that provides Trusted Web Activities. */
    private ActivityController<SplashActivity> startWithBrowser() {
        var pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = BROWSER;
        info.signingInfo = new SigningInfo();
        // Gives the package a signer, so the browser counts as signed.
        shadowOf(info.signingInfo).setSignatures(new Signature[] {new Signature("0123")});
        pm.installPackage(info);
        ComponentName page = new ComponentName(BROWSER, "Page"), service = new ComponentName(BROWSER, "Tabs");
        // A VIEW filter for browsable http links is what makes the package look like a browser.
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("http");
        pm.addActivityIfNotPresent(page);
        pm.addIntentFilterForActivity(page, view);
        IntentFilter connect = new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        // This category marks the service as able to host Trusted Web Activities.
        connect.addCategory("androidx.browser.trusted.category.TrustedWebActivities");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, connect);
        // Any bind to the Tabs component receives this stub's binder, so the splash's calls land
        // in the fields above.
        shadowOf(app).setComponentNameAndServiceForBindService(service, tabs.onBind(null));
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private Intent startedAfter(long ms) {
        // idleFor is cumulative, so successive calls add up; for example, 2000 then 400 means 2400
        // ms since setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherShowsSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertTrue(shadowOf(splash).getContentView() instanceof FrameLayout);
    }

    @Test
    public void warmsUpAndPrefetchesThenClosingStopsAll() {
        var splash = startWithBrowser();
        // Running the due tasks lets the service connection deliver its calls before anything is
        // checked.
        startedAfter(0);
        assertEquals(BROWSER, shadowOf(app).getNextStartedService().getPackage());
        assertTrue(tabs.warmedUp);
        assertEquals(Uri.parse(URL), tabs.prefetched);
        splash.pause().stop().destroy();
        // Closing the splash unbinds exactly its one connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // Nothing launches even after 2400 ms, so closing also cancels the pending launch.
        assertNull(startedAfter(2400));
    }

    @Test
    public void launchesTwaAndClosesThoughBrowserCoversLate() {
        var splash = startWithBrowser();
        Intent twa = startedAfter(2000);
        assertEquals(BROWSER, twa.getPackage());
        assertTrue(twa.getBooleanExtra("android.support.customtabs.extra.LAUNCH_AS_TRUSTED_WEB_ACTIVITY", false));
        // Once the TWA is started, nothing else launches in the next 400 ms, even though the
        // splash is never covered.
        assertNull(startedAfter(400));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void withoutBrowserBindsChromeAndOpensWebViewOnce() {
        // With activity checking on, starting an intent that resolves to nothing throws, so the
        // fallback intent must resolve inside the app.
        shadowOf(app).checkActivities(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no browser declared, the splash binds to the Chrome package by name.
        assertEquals("com.android.chrome", shadowOf(app).getNextStartedService().getPackage());
        Intent web = startedAfter(2000);
        assertNull(startedAfter(400));
        assertTrue(splash.isFinishing());
        // Feeding the started intent to MainActivity checks that the URL survives the hand-off.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, web).setup().get();
        WebView view = main.findViewById(R.id.webview);
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void opensWebViewWhenTwaNeverStarts() {
        SplashActivity splash = startWithBrowser().get();
        shadowOf(app).declareComponentUnbindable(new ComponentName(BROWSER, "Tabs"));
        // Without a bindable service, no TWA launches by 2000 ms; the WebView fallback follows
        // before 2400 ms.
        assertNull(startedAfter(2000));
        assertEquals(MainActivity.class.getName(), startedAfter(400).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
