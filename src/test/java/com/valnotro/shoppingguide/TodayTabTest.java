/*
 * Tests the today tab of IndexActivity: categories loaded into the pager and tabs, the category
 * popup grid, back handling, the search row, the float ad, a pushed cid and a reordered reload.
 * data() builds the served JSON. start() resets the presenter's static category list and launches
 * the activity, and loaded() waits until the pager holds four pages. TodayGridsTest reuses these
 * helpers. Tests that need other data start their own ApiStubServer and point the API URL property
 * at it.
 */
package com.valnotro.shoppingguide;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.presenter.fpresenter.TodayNewsPresenter;
import com.valnotro.shoppingguide.ui.activity.IndexActivity;
import com.valnotro.shoppingguide.ui.fragment.IndexTodayCategoryFragment;
import com.valnotro.shoppingguide.ui.fragment.IndexTodayNewsArrivalFragment;
import com.valnotro.shoppingguide.ui.fragment.index.IndexTodayNewsFragment;
import com.valnotro.shoppingguide.ui.widget.DragFloatView;
import com.xckj.stat.sdk.agent.StatAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodayTabTest {

    /**
     * A settings fragment ending in a comma, spliced into data() before page_search. data("")
     * leaves the float ad keys out.
     */
    static final String AD = "\"float_ad_image\":\"http://127.0.0.1:1/ad.png\",\"float_ad_link\":\"http://shop.example.com/ad\",";

    /** Three categories; A1 holds Apple, Bread, Cake; B2 holds the 20 new goods New10..New29. */
    static String data(String ad) {
        // Apple, Bread and Cake cost 5, 3 and 9 and sold 10, 30 and 20, so each sort order gives a
        // different sequence.
        StringBuilder goods = new StringBuilder(TestData.goods("A", "Apple", 5, 10, "2030-01-01 10:00:00", "A1", "t", false)
                + "," + TestData.goods("B", "Bread", 3, 30, "2030-01-01 10:00:00", "A1", "t", false)
                + "," + TestData.goods("C", "Cake", 9, 20, "2030-01-01 10:00:00", "A1", "t", false));
        // New10 to New29 get a price and sold count equal to their number, and they are the only
        // goods marked new.
        for (int i = 10; i < 30; i++) {
            goods.append(",").append(TestData.goods("N" + i, "New" + i, i, i, "2030-01-01 10:00:00", "B2", "t", true));
        }
        return "{\"settings\":{\"hot_search\":\"tea sale\"," + ad + "\"page_search\":\"http://shop.example.com/search\"},"
                + "\"classify\":[{\"cid\":\"A1\",\"title\":\"Alpha\"},{\"cid\":\"B2\",\"title\":\"Beta\"},"
                + "{\"cid\":\"C3\",\"title\":\"Gamma\"}],\"goods\":[" + goods + "]}";
    }

    @Rule
    public ApiServerRule server = new ApiServerRule(data(AD));

    static IndexActivity start(String cid) {
        // TodayNewsPresenter keeps its category list in a static field. Clearing it keeps one
        // activity's categories out of the next, including a second activity started in the same
        // test.
        TodayNewsPresenter.todayClassifyList = new ArrayList<>();
        Intent intent = new Intent().putExtra("cid", cid);
        return Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
    }

    static IndexTodayNewsFragment today(IndexActivity activity) {
        // Assumes the activity's first fragment is the today tab; the cast throws otherwise.
        return (IndexTodayNewsFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** Waits until the pager holds the arrivals page and the three categories. */
    static IndexTodayNewsFragment loaded(IndexActivity activity) {
        IndexTodayNewsFragment today = today(activity);
        // The four pages are the arrivals page plus categories A1, B2 and C3.
        ApiServerRule.waitUntil(() -> today.getPagerView().getAdapter().getCount() == 4);
        return today;
    }

    private static void back(IndexActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs tasks posted within the next two seconds of looper time, so delayed UI work ends
        // before the checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static void click(IndexActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void searchRowShowsHotSearchText() {
        TextView hot = start(null).findViewById(R.id.tv_title_today_hot_search_desc);
        ApiServerRule.waitUntil(() -> "tea sale".equals(hot.getText().toString()));
    }

    @Test
    public void classifyListBuildsPagerAndTabs() {
        IndexTodayNewsFragment today = loaded(start(null));
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) today.getPagerView().getAdapter();
        // The first title is the arrivals page's fixed title; the rest come from the classify
        // titles, in order.
        String[] titles = {"今日上新", "Alpha", "Beta", "Gamma"};
        assertEquals(4, today.getTabLayout().getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], adapter.getPageTitle(i));
            assertEquals(titles[i], ((TextView) today.getTabLayout().getChildAt(i)).getText().toString());
        }
        assertTrue(adapter.getItem(0) instanceof IndexTodayNewsArrivalFragment);
        // Position 2 holds category B2, whose page receives that cid as an argument.
        assertEquals("B2", ((IndexTodayCategoryFragment) adapter.getItem(2)).getArguments().getString("cid"));
        today.getTabLayout().getChildAt(3).performClick();
        assertEquals(3, today.getPagerView().getCurrentItem());
        assertTrue(today.getTabLayout().getChildAt(3).isSelected());
    }

    @Test
    public void failedClassifyLoadShowsErrorThenReloads() {
        String url = System.getProperty("shopguide.api.url");
        // Fails the first classify load by pointing the API at an address where requests fail. The
        // property is then restored so that the retry click succeeds.
        System.setProperty("shopguide.api.url", "http://127.0.0.1:1/");
        IndexActivity activity = start(null);
        View error = today(activity).getErrorLayout();
        ApiServerRule.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        System.setProperty("shopguide.api.url", url);
        error.findViewById(R.id.btn_error_reload).performClick();
        loaded(activity);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void popupGridSelectsPageAndCloses() {
        IndexActivity activity = start(null);
        IndexTodayNewsFragment today = loaded(activity);
        View pop = activity.findViewById(R.id.layout_today_pop);
        GridView grid = today.getGridView();
        click(activity, R.id.linear_today_deploy);
        assertEquals(View.VISIBLE, pop.getVisibility());
        // The popup grid lists the same four titles as the tabs, so item 2 is Beta and selects
        // pager page 2.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Beta", grid.getAdapter().getItem(2));
        grid.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, today.getPagerView().getCurrentItem());
        assertEquals(View.GONE, pop.getVisibility());
        // Checks that both the close area and a second tap on the deploy row hide the popup again.
        for (int close : new int[]{R.id.view_pop_close, R.id.linear_today_deploy}) {
            click(activity, R.id.linear_today_deploy);
            assertEquals(View.VISIBLE, pop.getVisibility());
            click(activity, close);
            assertEquals(View.GONE, pop.getVisibility());
        }
    }

    @Test
    public void backClosesPopupThenLeaves() {
        IndexActivity activity = start(null);
        click(activity, R.id.linear_today_deploy);
        // The first back only hides the popup and keeps the activity; the second back finishes it.
        back(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_today_pop).getVisibility());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchRowSendsStatAndOpensSearchPage() {
        IndexActivity activity = start(null);
        activity.findViewById(R.id.linear_title_search_rec).performClick();
        // StatAgent's record list is static and never cleared, so the check looks for the event
        // instead of comparing the whole list.
        assertTrue(StatAgent.records().contains("event:linear_click_index_to_search:index_to_search"));
        ApiServerRule.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("http://shop.example.com/search", search.getDataString());
    }

    @Test
    public void floatAdShowsOpensDragsAndStaysHiddenWithoutAd() throws Exception {
        IndexActivity activity = start(null);
        DragFloatView ad = today(activity).getFloatView();
        ApiServerRule.waitUntil(() -> ad.getVisibility() == View.VISIBLE);
        ad.performClick();
        assertEquals("http://shop.example.com/ad", shadowOf(activity).getNextStartedActivity().getDataString());
        float x = ad.getX();
        // Drags 100 px left and 50 px up. Only the horizontal move is checked, within half a
        // pixel.
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 250, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 250, 0));
        assertEquals(x - 100, ad.getX(), 0.5);
        // The drag must not open the ad as a click would.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ApiStubServer noAd = new ApiStubServer(data(""));
        noAd.start();
        System.setProperty("shopguide.api.url", noAd.baseUrl());
        IndexActivity second = start(null);
        TextView hot = second.findViewById(R.id.tv_title_today_hot_search_desc);
        // Waits for the hot search text, which shows that settings loaded, plus at least one more
        // second, so an ad that would appear has time to do so.
        long end = System.currentTimeMillis() + 1000;
        ApiServerRule.waitUntil(() -> "tea sale".equals(hot.getText().toString()) && System.currentTimeMillis() > end);
        // With no float_ad_image in the settings, the ad view stays hidden.
        assertEquals(View.GONE, today(second).getFloatView().getVisibility());
        noAd.stop();
    }

    @Test
    public void pushedCidSelectsItsPage() {
        // A cid in the launch intent selects its page, B2 at position 2, once IndexActivity clears
        // its static fromPush flag.
        IndexTodayNewsFragment today = loaded(start("B2"));
        ApiServerRule.waitUntil(() -> !IndexActivity.fromPush);
        assertEquals(2, today.getPagerView().getCurrentItem());
        // An unknown cid leaves the pager on the arrivals page.
        IndexTodayNewsFragment unknown = today(start("Z9"));
        ApiServerRule.waitUntil(() -> !IndexActivity.fromPush);
        assertEquals(0, unknown.getPagerView().getCurrentItem());
    }

    /** A pull that reloads the categories in another order shows each tab's own goods. */
    @Test
    public void reloadedCategoriesShowTheirOwnGoods() throws Exception {
        IndexTodayNewsFragment today = loaded(start(null));
        // Swaps A1 and B2 in the classify list. The search text must match data()'s output
        // exactly, or nothing is replaced.
        ApiStubServer reordered = new ApiStubServer(data(AD).replace("{\"cid\":\"A1\",\"title\":\"Alpha\"},"
                + "{\"cid\":\"B2\",\"title\":\"Beta\"}", "{\"cid\":\"B2\",\"title\":\"Beta\"},{\"cid\":\"A1\",\"title\":\"Alpha\"}"));
        reordered.start();
        System.setProperty("shopguide.api.url", reordered.baseUrl());
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) today.getPagerView().getAdapter();
        ((SwipeToLoadLayout) adapter.getItem(0).getView().findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        // The pull reloads categories, so position 1 becomes Beta.
        ApiServerRule.waitUntil(() -> "Beta".equals(adapter.getPageTitle(1)));
        today.getPagerView().setCurrentItem(1);
        // Page 1 must now show B2's goods, such as New10, rather than the goods it held before the
        // reload.
        ApiServerRule.waitUntil(() -> TestData.goodsNames(adapter.getItem(1).getView().findViewById(R.id.swipe_target),
                20000).contains("New10"));
        reordered.stop();
    }
}
