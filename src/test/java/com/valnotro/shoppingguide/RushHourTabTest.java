/*
 * Drives the ddq tab of IndexActivity against a stub server whose goods start at 10:00 or 14:30,
 * with the server's clock at 12:00. The tab first loads the rounds into a strip and a pager. Each
 * page then loads its own round's goods, with its own loading, error and empty layouts. The tests
 * cover the strip and pager staying in step, the rows of a round, pull-to-refresh, retry after
 * failed loads, RushBuyGoodsListFragment on its own, the countdown of a round that has not
 * started, and the countdown stopping once the activity is destroyed.
 */
package com.valnotro.shoppingguide;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.ui.activity.IndexActivity;
import com.valnotro.shoppingguide.ui.fragment.RushBuyGoodsListFragment;
import com.valnotro.shoppingguide.ui.fragment.index.IndexDdqFragment;
import com.valnotro.shoppingguide.ui.widget.tablayout.TabIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiStubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RushHourTabTest {

    private static String data(String extra) {
        // R3 starts at 14:30, after now. R1 and R2 start at 10:00, before it, so there are two
        // rounds: 10:00 with Tea and Cup, and 14:30 with Rice. R3 is listed first, so a strip
        // ordered 10:00 then 14:30 shows the rounds are sorted by time.
        return "{\"now\":\"2030-01-01 12:00:00\",\"settings\":{},\"classify\":[],\"goods\":["
                + TestData.goods("R3", "Rice", 5.5, 50, "2030-01-01 14:30:00", "1", "t", false) + ","
                + TestData.goods("R1", "Tea", 9.9, 100, "2030-01-01 10:00:00", "1", "t", false) + ","
                + TestData.goods("R2", "Cup", 19.9, 300, "2030-01-01 10:00:00", "2", "t", false) + extra + "]}";
    }

    @Rule
    public ApiServerRule server = new ApiServerRule(data(""));

    private ActivityController<IndexActivity> controller;
    private IndexActivity activity;
    private View tab;
    /** The tab's own loading and error layouts (the pages have their own under the same ids). */
    private View loading;
    private View error;

    private void openTab() {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tab_index_ddq).performClick();
        tab = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IndexDdqFragment).findFirst().get().getView();
        loading = tab.findViewById(R.id.linear_loading);
        error = tab.findViewById(R.id.linear_error_reload);
    }

    private ViewGroup strip() {
        return tab.findViewById(R.id.custom_smart_text_tab_rush_hour);
    }

    private View page(int index) {
        ViewPager pager = tab.findViewById(R.id.viewpager);
        // The adapter stays null until the rounds have loaded, and returning null lets the waits
        // keep polling.
        if (pager.getAdapter() == null) {
            return null;
        }
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static List<String> rows(View page) {
        // NineNineTabTest uses this as well. The 8000 is passed on to TestData.goodsNames.
        return TestData.goodsNames(page.findViewById(R.id.swipe_target), 8000);
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Only the title is set, and it is the start time that newInstance is given.
     */
    private static TabIndicator round(String title) {
        TabIndicator indicator = new TabIndicator();
        indicator.setTitle(title);
        return indicator;
    }

    /** One round per distinct start time, sorted, state by the clock. */
    @Test
    public void openingTabLoadsRoundsIntoStripAndPager() {
        openTab();
        assertEquals("整点限时抢-咚咚抢", ((TextView) tab.findViewById(R.id.tv_title_rush_buy)).getText().toString());
        // Checked before the server has replied: the tab opens in its loading layout.
        assertEquals(View.VISIBLE, loading.getVisibility());
        ApiServerRule.waitUntil(() -> strip().getChildCount() > 0);
        assertEquals(2, strip().getChildCount());
        // The 10:00 round began before the 12:00 clock, so it reads 已开抢. The 14:30 round lies
        // ahead, so it reads 即将开始.
        assertEquals("10:00\n已开抢", ((TextView) strip().getChildAt(0)).getText().toString());
        assertEquals("14:30\n即将开始", ((TextView) strip().getChildAt(1)).getText().toString());
        // tabItems is a static field of IndexDdqFragment and is read directly once the strip is
        // built.
        assertEquals(2, IndexDdqFragment.tabItems.size());
        assertEquals(2, ((ViewPager) tab.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertTrue(loading.getVisibility() == View.GONE && error.getVisibility() == View.GONE);
    }

    /** The round's goods as rows; tapping one opens the goods' page. */
    @Test
    public void roundPageShowsItsGoodsAndTapOpensGoods() {
        openTab();
        ApiServerRule.waitUntil(() -> page(0) != null && rows(page(0)).size() == 2);
        // The first round keeps data order and excludes R3, which belongs to the 14:30 round.
        assertEquals(Arrays.asList("Tea", "Cup"), rows(page(0)));
        RecyclerView list = page(0).findViewById(R.id.swipe_target);
        list.getChildAt(1).performClick();
        ApiServerRule.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://shop.example.com/item/R2",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    /** A pull reloads the round from the server and ends refreshing. */
    @Test
    public void pullToRefreshReloadsRound() throws Exception {
        openTab();
        ApiServerRule.waitUntil(() -> page(0) != null && rows(page(0)).size() == 2);
        // Pen starts at 10:00, so it joins only the first round, after Tea and Cup.
        ApiStubServer changed = new ApiStubServer(data(","
                + TestData.goods("R4", "Pen", 2, 5, "2030-01-01 10:00:00", "1", "t", false)));
        changed.start();
        System.setProperty("shopguide.api.url", changed.baseUrl());
        try {
            SwipeToLoadLayout swipe = page(0).findViewById(R.id.swipeToLoadLayout);
            swipe.setRefreshing(true);
            ApiServerRule.waitUntil(() -> !swipe.isRefreshing());
            assertEquals(Arrays.asList("Tea", "Cup", "Pen"), rows(page(0)));
        } finally {
            changed.stop();
        }
    }

    /** Tapping a round tab or swiping selects that round. */
    @Test
    public void tapOrSwipeSelectsRound() {
        openTab();
        ApiServerRule.waitUntil(() -> strip().getChildCount() == 2);
        ViewPager pager = tab.findViewById(R.id.viewpager);
        strip().getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(strip().getChildAt(1).isSelected() && !strip().getChildAt(0).isSelected());
        ApiServerRule.waitUntil(() -> page(1) != null && rows(page(1)).size() == 1);
        assertEquals(Arrays.asList("Rice"), rows(page(1)));
        pager.setCurrentItem(0);
        assertTrue(strip().getChildAt(0).isSelected() && !strip().getChildAt(1).isSelected());
    }

    /** RushBuyGoodsListFragment loads a round's goods. */
    @Test
    public void rushBuyFragmentLoadsRoundGoodsOrShowsEmpty() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // The 14:30 title matches R3 alone. No goods start at 08:00, so that fragment must show
        // its empty layout.
        RushBuyGoodsListFragment round = RushBuyGoodsListFragment.newInstance(round("14:30"));
        RushBuyGoodsListFragment empty = RushBuyGoodsListFragment.newInstance(round("08:00"));
        // commitNow adds the fragment at once, so getView is ready for the waits below. The
        // fragment already in the content frame is hidden first.
        fm.beginTransaction().hide(fm.findFragmentById(R.id.frame_index_content))
                .add(R.id.frame_index_content, round).commitNow();
        ApiServerRule.waitUntil(() -> rows(round.getView()).size() == 1);
        assertEquals(Arrays.asList("Rice"), rows(round.getView()));
        assertTrue(!shown(round.getView(), R.id.relative_empty_base));
        fm.beginTransaction().hide(round).add(R.id.frame_index_content, empty).commitNow();
        ApiServerRule.waitUntil(() -> shown(empty.getView(), R.id.relative_empty_base));
        assertTrue(rows(empty.getView()).isEmpty() && !shown(empty.getView(), R.id.linear_loading));
    }

    /** Rule: a failed load of the rounds or of a round shows the error layout; its button loads again. */
    @Test
    public void failedLoadsShowErrorThenRetryLoads() {
        String url = System.getProperty("shopguide.api.url");
        // The rounds request is sent to port 1 on loopback and fails, so the tab's own error
        // layout appears.
        System.setProperty("shopguide.api.url", "http://127.0.0.1:1/");
        openTab();
        ApiServerRule.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        System.setProperty("shopguide.api.url", url);
        error.findViewById(R.id.btn_error_reload).performClick();
        assertTrue(loading.getVisibility() == View.VISIBLE && error.getVisibility() == View.GONE);
        // After the retry, the test waits for both rounds and for page 0's two rows before
        // breaking the URL again.
        ApiServerRule.waitUntil(() -> strip().getChildCount() == 2 && page(0) != null && rows(page(0)).size() == 2);

        // Breaking the URL only now makes just the second round's goods request fail. The error
        // shows inside page 1, and the tab's rounds are already loaded.
        System.setProperty("shopguide.api.url", "http://127.0.0.1:1/");
        strip().getChildAt(1).performClick();
        ApiServerRule.waitUntil(() -> page(1) != null && shown(page(1), R.id.linear_error_reload));
        assertTrue(rows(page(1)).isEmpty());
        System.setProperty("shopguide.api.url", url);
        page(1).findViewById(R.id.btn_error_reload).performClick();
        assertTrue(shown(page(1), R.id.linear_loading));
        ApiServerRule.waitUntil(() -> rows(page(1)).size() == 1);
        assertTrue(!shown(page(1), R.id.linear_error_reload) && !shown(page(1), R.id.linear_loading));
    }

    /** Opens the tab, selects the round that has not started and gives its one row. */
    private View notStartedRow() {
        openTab();
        ApiServerRule.waitUntil(() -> strip().getChildCount() == 2);
        strip().getChildAt(1).performClick();
        ApiServerRule.waitUntil(() -> page(1) != null && rows(page(1)).size() == 1);
        // The 14:30 round has one goods, Rice, so its list has a single child.
        return ((RecyclerView) page(1).findViewById(R.id.swipe_target)).getChildAt(0);
    }

    /** The goods of a round that has not started show 即将开始 and a ticking time left. */
    @Test
    public void notStartedRoundCountsDown() {
        View row = notStartedRow();
        assertEquals("即将开始", ((TextView) row.findViewById(R.id.item_tv_every_rush_goods_status)).getText().toString());
        TextView hour = row.findViewById(R.id.item_countdown_view_tv_hour);
        TextView second = row.findViewById(R.id.item_countdown_view_tv_second);
        // idleFor advances the main looper's clock, so the countdown runs its ticks. The second's
        // text is sampled one tick apart.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        String before = second.getText().toString();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With now at 12:00 and the start at 14:30, two hours thirty minutes remain, so the hour
        // reads 02.
        assertEquals("02", hour.getText().toString());
        assertNotEquals(before, second.getText().toString());
    }

    /** Once the screen is left, the round's countdown stops redrawing its rows. */
    @Test
    public void leavingTheScreenStopsTheCountdown() {
        TextView second = notStartedRow().findViewById(R.id.item_countdown_view_tv_second);
        // The activity is paused, stopped and destroyed. Two more idle seconds must then leave the
        // second's text unchanged.
        controller.pause().stop().destroy();
        String left = second.getText().toString();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left, second.getText().toString());
    }
}
