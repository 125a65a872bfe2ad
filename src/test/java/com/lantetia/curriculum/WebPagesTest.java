/*
 * Robolectric tests of the settings screen's ad view. A fresh LocalSite per test serves the ad
 * page, whose body should hold one web address. SetActivity fetches it off the main thread and
 * loads that address into web_ad. A link the ad's WebViewClient intercepts must open
 * WebViewActivity, with JavaScript on and a back button that finishes it. A body that is not an
 * address must leave the ad view without any load.
 */
package com.lantetia.curriculum;

import static com.lantetia.curriculum.TestSupport.idle;
import static com.lantetia.curriculum.TestSupport.next;
import static com.lantetia.curriculum.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.lantetia.curriculum.tt.SetActivity;
import com.lantetia.curriculum.tt.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Job 14: the settings screen's ad view shows the page its link names, and taps open WebViewActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private static final String AD_PATH = "/kechengbiao/guanggao.html";
    /**
     * A new site per test, unlike the shared one in UnlockTest, so each test can put its own ad
     * body.
     */
    private LocalSite site;

    @Before
    public void startSite() throws Exception {
        site = new LocalSite();
    }

    @After
    public void stopSite() {
        site.close();
    }

    @Test
    public void adViewShowsTheLinkedPageAndOpensTapsInTheWebScreen() throws Exception {
        // Blank lines surround the address, and the expected URL has none, so the app must trim
        // the body.
        site.pages.put(AD_PATH, "\nhttp://www.ad-site.example/today.html\n");
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        WebView ad = settings.findViewById(R.id.web_ad);
        // The fetch is asynchronous, so this polls until the shadow records the load instead of
        // asserting at once.
        waitFor(() -> "http://www.ad-site.example/today.html".equals(shadowOf(ad).getLastLoadedUrl()));

        // True means the app handled the link itself, here by starting WebViewActivity, rather
        // than letting the ad view follow it.
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, request("http://www.ad-site.example/more.html")));
        WebViewActivity page = next(settings, WebViewActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://www.ad-site.example/more.html", shadowOf(web).getLastLoadedUrl());
        // The page screen must turn JavaScript on for the pages it opens.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void adBodyThatIsNoAddressLoadsNothing() throws Exception {
        // Plain text, not an address: the app must not load it into the view.
        site.pages.put(AD_PATH, "敬请期待");
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Confirms the app asked for the page. The sleep and idle then give it time to handle the
        // body, so a null below means nothing was loaded and not that the load has yet to come.
        waitFor(() -> site.served.contains(AD_PATH));
        Thread.sleep(300);
        idle();
        assertNull(shadowOf((WebView) settings.findViewById(R.id.web_ad)).getLastLoadedUrl());
    }

    /**
     * A minimal request for the given URL: main frame, with a user gesture, a GET, no redirect and
     * no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
