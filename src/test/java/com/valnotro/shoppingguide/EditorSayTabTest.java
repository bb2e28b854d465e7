/*
 * Tests the editor tab hosted in IndexActivity. Opening it loads a page into an AdvancedWebView,
 * whose progress bar, error panel, pull-to-refresh, back handling and pause/resume are driven
 * through Robolectric's ShadowWebView. openTab runs before each test: it clicks the tab and waits
 * until the shadow reports EDITOR_URL as the last loaded URL, so every test starts from a loaded
 * page. page is the fragment's own root view, so ids are looked up inside this tab only.
 */
package com.valnotro.shoppingguide;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.ui.activity.IndexActivity;
import com.valnotro.shoppingguide.ui.fragment.index.IndexEditorSayFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import im.delight.android.webview.AdvancedWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorSayTabTest {

    /**
     * Every wait in this class compares the shadow's last loaded URL with this address.
     */
    private static final String EDITOR_URL = "http://shop.example.com/editor";

    @Rule
    public ApiServerRule server = new ApiServerRule(TestData.sample());

    private IndexActivity activity;
    private AdvancedWebView webView;
    private ShadowWebView shadowWebView;

    @Before
    public void openTab() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.tab_index_editor).performClick();
        page = pageOf(activity);
        // Inside this page the web view carries the id swipe_target, the child of the
        // SwipeToLoadLayout.
        webView = (AdvancedWebView) page.findViewById(R.id.swipe_target);
        shadowWebView = shadowOf(webView);
        // The URL is loaded after the server answers, which is why the test waits instead of
        // asserting at once.
        ApiServerRule.waitUntil(() -> EDITOR_URL.equals(shadowWebView.getLastLoadedUrl()));
    }

    private View page;

    /**
     * Returns the root view of the first IndexEditorSayFragment the manager holds, or null if none
     * has been added.
     */
    static View pageOf(IndexActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexEditorSayFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Sends both halves of a back press, since the activity acts on the key-up, as
     * BackKeyRoutingTest shows.
     */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void openingLoadsTheEditorPageWithProgressAndRetry() {
        assertEquals("小编说", ((TextView) activity.findViewById(R.id.index_editor_tv_title)).getText().toString());
        ProgressBar progress = (ProgressBar) page.findViewById(R.id.progress_webview_editor_say);
        // Progress goes through the chrome client the page installed: 40 shows the bar at 40, and
        // 100 hides it.
        shadowWebView.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowWebView.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        View error = page.findViewById(R.id.linear_error_reload);
        // Reports a failed load through the page's web view client, which must show the error
        // panel.
        shadowWebView.getWebViewClient().onReceivedError(webView, -2, "offline", EDITOR_URL);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The last loaded URL is moved away from EDITOR_URL first, so the wait below passes only
        // once the retry button really loads it again.
        webView.loadUrl("about:blank");
        page.findViewById(R.id.btn_error_reload).performClick();
        ApiServerRule.waitUntil(() -> EDITOR_URL.equals(shadowWebView.getLastLoadedUrl()));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsAndStopsRefreshing() {
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout);
        // Counted relative to the starting value, so reloads made while the tab opened do not
        // matter.
        int reloads = shadowWebView.getReloadInvocations();
        // Turning refreshing on must cause exactly one reload, and refreshing must already be off
        // by the time the call returns.
        swipe.setRefreshing(true);
        assertEquals(reloads + 1, shadowWebView.getReloadInvocations());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void backGoesBackInThePageFirstThenLeaves() {
        // With history, back steps the page back once and keeps the activity open.
        shadowWebView.setCanGoBack(true);
        pressBack();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // Without history, back must not call goBack again, and the activity finishes instead.
        shadowWebView.setCanGoBack(false);
        pressBack();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheTabPausesTheWebView() {
        assertFalse(shadowWebView.wasOnPauseCalled());
        // Switching to another tab must pause the web view, and switching back must resume it.
        activity.findViewById(R.id.tab_index_personal).performClick();
        assertTrue(shadowWebView.wasOnPauseCalled());
        activity.findViewById(R.id.tab_index_editor).performClick();
        assertTrue(shadowWebView.wasOnResumeCalled());
    }
}
