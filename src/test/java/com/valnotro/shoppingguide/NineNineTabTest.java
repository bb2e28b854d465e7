/*
 * Drives the nine-nine tab of IndexActivity against a stub server that holds twelve goods under
 * one tag and one goods under another. It checks several behaviours: the two-page strip and pager
 * stay in step, each page lists only its tag's goods in a two-column grid, the sort bar reorders
 * them, and pull-to-refresh and the error layout's retry reload them. It also covers the float
 * button's position counter, opening a goods, and releasing rows that scroll away. The helpers
 * reach pages through the pager's adapter and poll with ApiServerRule.waitUntil until the loaded
 * rows appear.
 */
package com.valnotro.shoppingguide;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.adapter.RecEveryRushReadyListAdapterTest;
import com.valnotro.shoppingguide.ui.activity.IndexActivity;
import com.valnotro.shoppingguide.ui.fragment.index.IndexNineNineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NineNineTabTest {

    /** Twelve "9.9包邮" goods N1..N12 (data order), one "19.9特惠" goods. */
    private static String data(String extra) {
        StringBuilder goods = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Because * and % bind tighter than +, the third argument is 10 + (i*5 % 12): N1 15,
            // N2 20, N5 11, N10 12, N12 10. The fourth is i*37 % 100: N2 74, N5 85, N8 96, N10 70.
            // All twelve values differ in each column, so every sort order the tests expect is
            // unique.
            goods.append(TestData.goods("N" + i, "N" + i, 10 + i * 5 % 12, i * 37 % 100,
                    "2030-01-01 10:00:00", "1", "9.9包邮", false)).append(",");
        }
        // The extra text is appended straight after the Mug entry, so callers must begin it with a
        // comma to add more goods.
        return "{\"now\":\"2030-01-01 12:00:00\",\"settings\":{},\"classify\":[],\"goods\":[" + goods
                + TestData.goods("M1", "Mug", 19.9, 1, "2030-01-01 10:00:00", "2", "19.9特惠", false) + extra + "]}";
    }

    @Rule
    public ApiServerRule server = new ApiServerRule(data(""));

    private IndexActivity activity;
    private View tab;

    private void openTab() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.tab_index_nine).performClick();
        // The fragment is chosen by type because the fragment manager also holds the fragments of
        // other tabs.
        tab = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IndexNineNineFragment).findFirst().get().getView();
    }

    private ViewGroup strip() {
        return tab.findViewById(R.id.custom_smart_text_tab);
    }

    private View page(int index) {
        ViewPager pager = tab.findViewById(R.id.viewpager);
        // The result is null until that page's fragment has a view, which is why waitForGoods
        // checks for null before counting rows.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private View waitForGoods(int index, int count) {
        // Polls until the page exists and RushHourTabTest.rows lists at least count goods, then
        // returns the page.
        ApiServerRule.waitUntil(() -> page(index) != null && RushHourTabTest.rows(page(index)).size() >= count);
        return page(index);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A strip of the two nine_nine_tab_name pages; tap or swipe switches. */
    @Test
    public void openingTabBuildsStripOfTwoPagesThatSwitch() {
        openTab();
        ViewPager pager = tab.findViewById(R.id.viewpager);
        assertEquals(2, strip().getChildCount());
        assertEquals("9.9包邮", ((TextView) strip().getChildAt(0)).getText().toString());
        assertEquals("19.9特惠", ((TextView) strip().getChildAt(1)).getText().toString());
        assertEquals(2, pager.getAdapter().getCount());
        strip().getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(strip().getChildAt(1).isSelected() && !strip().getChildAt(0).isSelected());
        pager.setCurrentItem(0);
        assertTrue(strip().getChildAt(0).isSelected() && !strip().getChildAt(1).isSelected());
    }

    /** A two-column grid of the page's tag, reordered by the bar in each sort order. */
    @Test
    public void pageShowsTagGoodsInGridInEachOrder() {
        openTab();
        View page = waitForGoods(0, 12);
        RecyclerView list = page.findViewById(R.id.swipe_target);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Before any sort is picked, the goods come in data order.
        assertEquals(Arrays.asList("N1", "N2", "N3"), RushHourTabTest.rows(page).subList(0, 3));
        ViewGroup bar = page.findViewById(R.id.order_view_nine_nine_list);
        // The second bar button puts the goods in descending order of the fourth argument: N8 96,
        // N5 85, N2 74.
        bar.getChildAt(1).performClick();
        // This is checked straight after the click, before the reordered goods arrive.
        assertTrue(shown(page, R.id.linear_loading));
        ApiServerRule.waitUntil(() -> RushHourTabTest.rows(page).get(0).equals("N8"));
        assertEquals(Arrays.asList("N8", "N5", "N2"), RushHourTabTest.rows(page).subList(0, 3));
        // The third bar button puts the goods in ascending order of the third argument: N12 10, N5
        // 11, N10 12.
        bar.getChildAt(2).performClick();
        ApiServerRule.waitUntil(() -> RushHourTabTest.rows(page).get(0).equals("N12"));
        assertEquals(Arrays.asList("N12", "N5", "N10"), RushHourTabTest.rows(page).subList(0, 3));
        // The first button restores data order. The wait ends when N1 is first again, and then all
        // twelve rows must still be there.
        bar.getChildAt(0).performClick();
        ApiServerRule.waitUntil(() -> RushHourTabTest.rows(page).get(0).equals("N1"));
        assertEquals(12, RushHourTabTest.rows(page).size());
        strip().getChildAt(1).performClick();
        // The second page lists only the goods tagged 19.9特惠, which is just Mug.
        assertEquals(Arrays.asList("Mug"), RushHourTabTest.rows(waitForGoods(1, 1)));
    }

    /** A pull reloads the page from the server and ends refreshing. */
    @Test
    public void pullToRefreshReloadsPage() throws Exception {
        openTab();
        strip().getChildAt(1).performClick();
        waitForGoods(1, 1);
        // The new server serves the same data plus Bowl under the second page's tag. Pointing
        // shopguide.api.url at it means Bowl can only appear if the refresh really fetched the
        // page again.
        ApiStubServer changed = new ApiStubServer(data(","
                + TestData.goods("M2", "Bowl", 19.9, 1, "2030-01-01 10:00:00", "2", "19.9特惠", false)));
        changed.start();
        System.setProperty("shopguide.api.url", changed.baseUrl());
        try {
            SwipeToLoadLayout swipe = page(1).findViewById(R.id.swipeToLoadLayout);
            swipe.setRefreshing(true);
            // Setting refreshing to true starts the reload. The wait ends when the layout leaves
            // the refreshing state.
            ApiServerRule.waitUntil(() -> !swipe.isRefreshing());
            assertEquals(Arrays.asList("Mug", "Bowl"), RushHourTabTest.rows(page(1)));
        } finally {
            changed.stop();
        }
    }

    /** A failed load shows the error layout; its retry button loads again. */
    @Test
    public void failedLoadShowsErrorThenRetryLoads() {
        String url = System.getProperty("shopguide.api.url");
        // A request to port 1 on loopback is expected to fail, so the first load of page 0 ends in
        // the error layout. The old URL is kept so it can be restored before the retry.
        System.setProperty("shopguide.api.url", "http://127.0.0.1:1/");
        openTab();
        ApiServerRule.waitUntil(() -> page(0) != null && shown(page(0), R.id.linear_error_reload));
        System.setProperty("shopguide.api.url", url);
        page(0).findViewById(R.id.btn_error_reload).performClick();
        // Checked right after the click: the retry switches to the loading layout before any reply
        // arrives.
        assertTrue(shown(page(0), R.id.linear_loading) && !shown(page(0), R.id.linear_error_reload));
        waitForGoods(0, 12);
        assertTrue(!shown(page(0), R.id.linear_loading));
    }

    /** Scrolled to the list's end, the float button shows "12/12"; to-top goes back. */
    @Test
    public void floatButtonShowsPositionOfTotalAndGoesToTop() {
        openTab();
        RecyclerView list = waitForGoods(0, 12).findViewById(R.id.swipe_target);
        View pager = tab.findViewById(R.id.viewpager);
        Runnable layout = () -> {
            // Measuring and laying out the list at the pager's size gives the layout manager real
            // bounds. The float button's count depends on those bounds, so this runs again after
            // the to-top click.
            list.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(0, 0, pager.getWidth(), pager.getHeight());
        };
        list.scrollToPosition(12);
        layout.run();
        assertTrue(shown(tab, R.id.relative_float_btn));
        // After scrolling to position 12 the label reads current/total, which is 12/12 for the
        // twelve goods.
        assertEquals("12/12", text(tab, R.id.tv_float_btn_num_current) + "/" + text(tab, R.id.tv_float_btn_num_total));
        assertTrue(tab.findViewById(R.id.linear_float_btn_to_top).isShown());
        tab.findViewById(R.id.linear_float_btn_to_top).performClick();
        layout.run();
        assertEquals(0, ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(!shown(tab, R.id.relative_float_btn));
    }

    /** Tapping a goods opens its page. */
    @Test
    public void tapOnGoodsOpensIt() {
        openTab();
        RecyclerView list = waitForGoods(0, 12).findViewById(R.id.swipe_target);
        // In data order the third row is N3, so its item URL ends in N3.
        list.getChildAt(2).performClick();
        ApiServerRule.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://shop.example.com/item/N3",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    /** Rows scrolled out of the list leave the countdown's refresh. */
    @Test
    public void rowsScrolledAwayAreNoLongerRefreshed() {
        openTab();
        RecyclerView list = waitForGoods(0, 12).findViewById(R.id.swipe_target);
        // Walks the list with TestData.goodsNames using a second argument of 300, where
        // RushHourTabTest.rows passes 8000.
        TestData.goodsNames(list, 300);
        // After the walk, fewer than all twelve holders may still be held in boundHolders.
        assertTrue(((RecEveryRushReadyListAdapterTest) list.getAdapter()).boundHolders.size() < 12);
    }
}
