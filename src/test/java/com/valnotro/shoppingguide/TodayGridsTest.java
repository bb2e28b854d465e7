/*
 * Tests the arrivals page and the category pages of IndexActivity's today tab against
 * TodayTabTest's data: each grid's goods, each sort order, pull-to-refresh, error and retry, the
 * float position button and tapping a goods. Pages are found through their child fragments' cid
 * argument, and checks poll with ApiServerRule.waitUntil rather than asserting at once. Pull tests
 * start a second server with REFRESHED data and point the API URL property at it, so the pull
 * loads new data.
 */
package com.valnotro.shoppingguide;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.ui.activity.IndexActivity;
import com.valnotro.shoppingguide.ui.fragment.index.IndexTodayNewsFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodayGridsTest {

    /** The server after a pull: one category, one new goods in it. */
    private static final String REFRESHED = "{\"settings\":{},\"classify\":[{\"cid\":\"A1\",\"title\":\"Alpha\"}],"
            + "\"goods\":[" + TestData.goods("F", "Fresh", 1, 1, "2030-01-01 10:00:00", "A1", "t", true) + "]}";
    /**
     * Expected arrival names New10 to New29, the twenty goods that TodayTabTest.data marks as new,
     * in data order.
     */
    private static final String[] NEW = new String[20];

    static {
        for (int i = 0; i < 20; i++) {
            NEW[i] = "New" + (i + 10);
        }
    }

    /**
     * Built on TodayTabTest's data with the float ad, so both test classes see categories A1, B2
     * and C3.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule(TodayTabTest.data(TodayTabTest.AD));
    private ApiStubServer refreshed;

    @After
    public void stopRefreshed() {
        if (refreshed != null) {
            refreshed.stop();
        }
    }

    private void serveRefreshed() throws Exception {
        refreshed = new ApiStubServer(REFRESHED);
        refreshed.start();
        // Points the API URL property at the new server so that the pull which follows loads
        // REFRESHED.
        System.setProperty("shopguide.api.url", refreshed.baseUrl());
    }

    /** The view of the page of the given cid ("new" = the arrivals page). */
    private static View page(IndexTodayNewsFragment today, String cid) {
        for (Fragment fragment : today.getChildFragmentManager().getFragments()) {
            // A page whose arguments hold no cid counts as the arrivals page. Every child fragment
            // must have arguments, since a null bundle would throw here.
            if (cid.equals(fragment.getArguments().getString("cid", "new"))) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + cid);
    }

    private static RecyclerView grid(View page) {
        return page.findViewById(R.id.swipe_target);
    }

    private static void waitNames(View page, String... names) {
        // Lays the grid out 20000 px tall so all rows exist, and waits until the names match
        // exactly, order included.
        ApiServerRule.waitUntil(() -> TestData.goodsNames(grid(page), 20000).equals(Arrays.asList(names)));
    }

    @Test
    public void arrivalGridShowsNewGoodsAndPullReloadsClassifyAndGoods() throws Exception {
        IndexTodayNewsFragment today = TodayTabTest.loaded(TodayTabTest.start(null));
        View arrival = page(today, "new");
        waitNames(arrival, NEW);
        serveRefreshed();
        SwipeToLoadLayout swipe = arrival.findViewById(R.id.swipeToLoadLayout);
        // Turning refreshing on in code calls the page's refresh listener at once, as a full pull
        // would.
        swipe.setRefreshing(true);
        waitNames(arrival, "Fresh");
        // After the pull the tabs shrink to two: the arrivals tab plus REFRESHED's single
        // category, Alpha.
        ApiServerRule.waitUntil(() -> today.getTabLayout().getChildCount() == 2);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void arrivalFailedLoadShowsErrorAndRetryReloadsAll() {
        String url = System.getProperty("shopguide.api.url");
        // Points the API at an address where requests fail before the activity starts, so the
        // first arrival load shows the error view. The property is restored before the retry
        // click.
        System.setProperty("shopguide.api.url", "http://127.0.0.1:1/");
        IndexActivity activity = TodayTabTest.start(null);
        View arrival = page(TodayTabTest.today(activity), "new");
        View error = arrival.findViewById(R.id.linear_error_reload);
        ApiServerRule.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        System.setProperty("shopguide.api.url", url);
        error.findViewById(R.id.btn_error_reload).performClick();
        waitNames(arrival, NEW);
        assertEquals(View.GONE, error.getVisibility());
        // The retry also reloads categories and settings: the pager reaches four pages and the hot
        // search text appears.
        TodayTabTest.loaded(activity);
        TextView hot = activity.findViewById(R.id.tv_title_today_hot_search_desc);
        ApiServerRule.waitUntil(() -> "tea sale".equals(hot.getText().toString()));
    }

    @Test
    public void categoryGridLoadsInEachOrderAndPullReloads() throws Exception {
        IndexTodayNewsFragment today = TodayTabTest.loaded(TodayTabTest.start(null));
        today.getPagerView().setCurrentItem(1);
        View category = page(today, "A1");
        View loading = category.findViewById(R.id.linear_loading);
        // The loading view shows while A1's first request is out, and hides once goods arrive.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitNames(category, "Apple", "Bread", "Cake");
        assertEquals(View.GONE, loading.getVisibility());
        ViewGroup orders = category.findViewById(R.id.order_view_today_category);
        orders.getChildAt(1).performClick();
        // Sold counts are Apple 10, Bread 30 and Cake 20, so this order is by sold count, highest
        // first.
        waitNames(category, "Bread", "Cake", "Apple");
        orders.getChildAt(2).performClick();
        // Prices are Apple 5, Bread 3 and Cake 9, so this order is by price, lowest first. The
        // first button then returns to data order.
        waitNames(category, "Bread", "Apple", "Cake");
        orders.getChildAt(0).performClick();
        waitNames(category, "Apple", "Bread", "Cake");
        serveRefreshed();
        SwipeToLoadLayout swipe = category.findViewById(R.id.swipeToLoadLayout);
        swipe.setRefreshing(true);
        // A pull keeps the full-page loading view hidden; only the first load shows it.
        assertEquals(View.GONE, loading.getVisibility());
        waitNames(category, "Fresh");
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void categoryFailedLoadShowsErrorThenRetryLoads() {
        IndexTodayNewsFragment today = TodayTabTest.loaded(TodayTabTest.start(null));
        String url = System.getProperty("shopguide.api.url");
        // The URL breaks only after the tabs have loaded, so just the category's own goods request
        // fails.
        System.setProperty("shopguide.api.url", "http://127.0.0.1:1/");
        today.getPagerView().setCurrentItem(1);
        View category = page(today, "A1");
        View error = category.findViewById(R.id.linear_error_reload);
        ApiServerRule.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        System.setProperty("shopguide.api.url", url);
        error.findViewById(R.id.btn_error_reload).performClick();
        waitNames(category, "Apple", "Bread", "Cake");
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void floatButtonShowsPositionOfTotalAndGoesToTop() {
        IndexActivity activity = TodayTabTest.start(null);
        IndexTodayNewsFragment today = TodayTabTest.loaded(activity);
        View button = activity.findViewById(R.id.relative_float_btn);
        View toTop = activity.findViewById(R.id.linear_float_btn_to_top);
        TextView current = activity.findViewById(R.id.tv_float_btn_num_current);
        TextView total = activity.findViewById(R.id.tv_float_btn_num_total);
        // Runs the same checks on the arrivals page (position 0) and on category B2 (position 2),
        // which both hold the twenty new goods.
        for (String cid : new String[]{"new", "B2"}) {
            today.getPagerView().setCurrentItem("new".equals(cid) ? 0 : 2);
            RecyclerView grid = grid(page(today, cid));
            waitNames(page(today, cid), NEW);
            // Lays the grid out again at 800 px, so that only some rows show and a scroll can move
            // it.
            TestData.goodsNames(grid, 800);
            grid.scrollBy(0, 400);
            LinearLayoutManager layout = (LinearLayoutManager) grid.getLayoutManager();
            // The current count is the last visible position plus one; for example, it is 7 when
            // rows 0 to 6 show. The total is the twenty goods.
            assertEquals(String.valueOf(layout.findLastVisibleItemPosition() + 1), current.getText().toString());
            assertEquals("20", total.getText().toString());
            assertTrue(button.isShown() && toTop.isShown());
            // Scrolling to the end must set the current count to 20. The layout pass that follows
            // makes the scroll take effect before the read.
            grid.scrollToPosition(20);
            TestData.goodsNames(grid, 800);
            assertEquals("20", current.getText().toString());
            toTop.performClick();
            TestData.goodsNames(grid, 800);
            assertEquals(0, layout.findFirstVisibleItemPosition());
            assertEquals(String.valueOf(layout.findLastVisibleItemPosition() + 1), current.getText().toString());
        }
    }

    @Test
    public void tappingGoodsOpensIt() {
        IndexActivity activity = TodayTabTest.start(null);
        View arrival = page(TodayTabTest.loaded(activity), "new");
        waitNames(arrival, NEW);
        // Child 1 is the second row, New11, so the started view intent carries the item url of
        // goods N11.
        grid(arrival).getChildAt(1).performClick();
        ApiServerRule.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, goods.getAction());
        assertEquals("http://shop.example.com/item/N11", goods.getDataString());
    }
}
