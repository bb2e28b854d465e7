/*
 * Drives the every-rush tab of IndexActivity under Robolectric against a stub server whose clock
 * reads 12:00. It checks the split into started and not-started pages, the row texts, tags,
 * countdowns, clicks, header styling, the to-top button, refresh and teardown. Most tests use the
 * rule's data; a few point shopguide.api.url at tinyServer or their own ApiStubServer before
 * opening the tab. open only switches to the tab, while openLoaded also waits for six rows on page
 * 0 and three on page 1. row drains 20 ms of looper time before reading a view.
 */
package com.valnotro.shoppingguide;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.sun.net.httpserver.HttpServer;
import com.valnotro.shoppingguide.ui.activity.IndexActivity;
import com.valnotro.shoppingguide.ui.fragment.every.EveryRushingFragment;

import stubserver.ApiStubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The everyone-rushes tab, run from IndexActivity. A tall screen lays out every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class EveryRushTabTest {

    /** Clock 12:00. Started: A1, A2 (10:00), F1-F3 (11:00), A3 (12:00); not started: B0, B1, B2. */
    @Rule
    public ApiServerRule server = new ApiServerRule("{\"now\":\"2030-01-01 12:00:00\",\"settings\":{},"
            + "\"classify\":[],\"goods\":[" + g("A2", "Same", "10:00:00", "activity_type", "2", "hd_leixing", "2",
            "substract", "5off") + "," + g("A1", "Early", "10:00:00") + "," + g("F1", "F1", "11:00:00") + ","
            + g("F2", "F2", "11:00:00") + "," + g("F3", "F3", "11:00:00") + ","
            + g("A3", "Now", "12:00:00", "activity_type", "1", "hd_leixing", "9") + ","
            + g("B2", "Later", "13:40:59", "hd_leixing", "3") + "," + g("B1", "Soon", "12:40:59", "yijuhua", "")
            + "," + g("B0", "Minute", "12:01:00") + "]}");

    /**
     * Builds one goods JSON object through TestData.goods with price 9.9, sold volume 100 and the
     * given start time, then overrides the fields given as name/value pairs. Each pair replaces
     * the first "name":"..." string entry, so g("A3", "Now", "12:00:00", "activity_type", "1")
     * sets activity_type to "1". A field that is missing or not a quoted string stays as it was.
     * An odd number of extra arguments throws.
     */
    private static String g(String id, String name, String start, String... fields) {
        String s = TestData.goods(id, name, 9.9, 100, "2030-01-01 " + start, "1", "t", false);
        for (int i = 0; i < fields.length; i += 2) {
            s = s.replaceFirst("\"" + fields[i] + "\":\"[^\"]*\"", "\"" + fields[i] + "\":\"" + fields[i + 1] + "\"");
        }
        return s;
    }

    /**
     * Static, so leavingTheScreenStopsTheCountdowns can tear down the activity that openLoaded
     * opened.
     */
    private static ActivityController<IndexActivity> controller;

    private static IndexActivity open() {
        // Robolectric moves its clock one frame on each layout request; keep that below the 10 ms countdown tick.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // setup runs the activity through create, start and resume before the tab is clicked.
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity activity = controller.get();
        activity.findViewById(R.id.tab_index_every).performClick();
        return activity;
    }

    private static IndexActivity openLoaded() {
        IndexActivity activity = open();
        // The rule data has six started goods (A1, A2, F1 to F3, A3) and three not yet started
        // (B0, B1, B2).
        ApiServerRule.waitUntil(() -> count(activity, 0) == 6 && count(activity, 1) == 3);
        return activity;
    }

    private static RecyclerView list(IndexActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.vp_every_rushing);
        // This relies on getItem returning the fragment already attached to the pager, because
        // only that fragment has a view.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return fragment.getView().findViewById(R.id.swipe_target);
    }

    private static int count(IndexActivity activity, int page) {
        // One adapter item is not a goods row, so it is subtracted here; the rows are positions 0
        // to count-1.
        return list(activity, page).getAdapter().getItemCount() - 1;
    }

    /** The row's view once a frame and a countdown tick have passed. */
    private static View row(IndexActivity activity, int page, int position) {
        // 20 ms covers several 1 ms frames and at least one 10 ms countdown tick, so bindings are
        // current before the holder is read; a position laid out off screen would give a null
        // holder, which the tall screen qualifier avoids.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return list(activity, page).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int shown(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    private static List<String> names(IndexActivity activity, int page) {
        // Collects names in adapter order; each row call advances the looper another 20 ms.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(activity, page); i++) {
            names.add(text(row(activity, page, i), R.id.item_tv_every_rush_goods_name));
        }
        return names;
    }

    private static EveryRushingFragment tab(IndexActivity activity) {
        // Gives tests the fragment so they can call onRefresh directly; fails if the tab was never
        // opened.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EveryRushingFragment) {
                return (EveryRushingFragment) fragment;
            }
        }
        throw new AssertionError("no every-rush tab");
    }

    /** A tiny API server in place of the stand-in: records each request, answers body.get() (a PNG for *.png). */
    private static HttpServer tinyServer(List<String> seen, Supplier<String> body) throws IOException {
        // This resource file is served for any path ending in .png, so the banner gets a real
        // picture.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon_ju.png"));
        // Port 0 lets the system pick a free port, which is read back for the property.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // body.get() is called for each request, so a test can change the answer between loads
            // through a one-element array.
            byte[] bytes = exchange.getRequestURI().getPath().endsWith(".png") ? png : body.get().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            // Recorded only after the response is written, so each seen entry is a request already
            // answered.
            seen.add(exchange.getRequestURI().toString());
        });
        http.start();
        // Overwrites the property the rule set, so later loads go to this server; the rule still
        // clears the property when the test ends.
        System.setProperty("shopguide.api.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        return http;
    }

    private static List<String> everyRequests(List<String> seen) {
        // Keeps only /every/ paths, sorted so the order in which requests arrive does not matter.
        return seen.stream().filter(uri -> uri.startsWith("/every/")).sorted().collect(Collectors.toList());
    }

    @Test
    public void job1_showsBannerHeadersAndOnePagePerType() throws IOException {
        List<String> seen = new CopyOnWriteArrayList<>();
        // Every JSON answer is status 0 with no data, so only the request paths, headers and
        // banner are checked here.
        HttpServer http = tinyServer(seen, () -> "{\"status\":0,\"data\":[]}");
        try {
            IndexActivity activity = open();
            ImageView banner = activity.findViewById(R.id.iv_every_rushing_banner);
            // Waits for the banner drawable and three /every/ requests: one for the banner picture
            // and one goods request per page.
            ApiServerRule.waitUntil(() -> banner.getDrawable() != null && everyRequests(seen).size() == 3);
            // Sorted, banner.png comes first, followed by the goods queries "?=1" and "?=2", whose
            // parameter name is empty, exactly as the server saw them.
            assertEquals(Arrays.asList("/every/banner.png", "/every/goods?=1", "/every/goods?=2"), everyRequests(seen));
            assertEquals("正在抢", ((TextView) activity.findViewById(R.id.tv_rushing_title)).getText().toString());
            assertEquals("即将开抢", ((TextView) activity.findViewById(R.id.tv_to_rush_title)).getText().toString());
            // One page per goods request.
            assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_every_rushing)).getAdapter().getCount());
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void job2_rowsShowGoodsRoundAndStatus() {
        IndexActivity activity = openLoaded();
        View started = row(activity, 0, 0);
        // Early leads page 0 although A2 is listed first in the rule data; the full order is
        // checked in serverSplitsStartedAndNotStartedIntoTheTwoPages.
        assertEquals("Early", text(started, R.id.item_tv_every_rush_goods_name));
        // 9.9 and 100 are the values g passes to TestData.goods; the round tag shows only the hour
        // and minute of the start.
        assertEquals("9.9", text(started, R.id.item_tv_every_rush_goods_price));
        assertEquals("100", text(started, R.id.item_tv_every_rush_goods_sold_volume));
        assertEquals("10:00", text(started, R.id.item_tv_round_tag));
        assertEquals("现在抢", text(started, R.id.item_tv_every_rush_goods_status));
        View ready = row(activity, 1, 1);
        // Page 1, position 1 is Soon, starting at 12:40:59, so its tag reads 12:40.
        assertEquals("Soon", text(ready, R.id.item_tv_every_rush_goods_name));
        assertEquals("12:40", text(ready, R.id.item_tv_round_tag));
        assertEquals("即将开始", text(ready, R.id.item_tv_every_rush_goods_status));
    }

    @Test
    public void job3_countdownTicksAndAnEndedTimerRedrawsTheRow() {
        IndexActivity activity = openLoaded();
        // Soon starts 40 min 59 s after the 12:00 clock, so the minute field shows 40; Minute, at
        // position 0, starts in 60 s and is still pending.
        assertEquals("40", text(row(activity, 1, 1), R.id.item_countdown_view_tv_minute));
        assertEquals("即将开始", text(row(activity, 1, 0), R.id.item_tv_every_rush_goods_status));
        // 61 s later Soon has 39 min 58 s left, and Minute's timer has run out, so that row is
        // redrawn with the started status.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("39", text(row(activity, 1, 1), R.id.item_countdown_view_tv_minute));
        assertEquals("现在抢", text(row(activity, 1, 0), R.id.item_tv_every_rush_goods_status));
    }

    @Test
    public void job4_tappingARowOpensItsUrl() {
        IndexActivity activity = openLoaded();
        // Row 1 of page 0 is A2 (Same), whose expected URL ends in its id.
        row(activity, 0, 1).performClick();
        // peek leaves the intent queued for the getNextStartedActivity that follows.
        ApiServerRule.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://shop.example.com/item/A2", intent.getDataString());
        // Defaults to 0, so an intent without the code extra fails here.
        assertEquals(30000, intent.getIntExtra("code", 0));
    }

    @Test
    public void job5_headerTabAndSwipeSwitchPageAndRestyleHeaders() {
        IndexActivity activity = openLoaded();
        ViewPager pager = activity.findViewById(R.id.vp_every_rushing);
        TextView rushing = activity.findViewById(R.id.tv_rushing_title);
        TextView toRush = activity.findViewById(R.id.tv_to_rush_title);
        int selected = activity.getResources().getColor(R.color.color_tab_every_top_selected);
        int normal = activity.getResources().getColor(R.color.color_tab_every_top_normal);
        // Header clicks and direct pager changes must both move the pager and swap which of the
        // two titles has the selected colour.
        activity.findViewById(R.id.linear_to_rush_base).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList(normal, selected), Arrays.asList(rushing.getCurrentTextColor(), toRush.getCurrentTextColor()));
        pager.setCurrentItem(0);
        assertEquals(Arrays.asList(selected, normal), Arrays.asList(rushing.getCurrentTextColor(), toRush.getCurrentTextColor()));
        pager.setCurrentItem(1);
        // Clicking the rushing header on page 1 must bring the pager back to page 0.
        activity.findViewById(R.id.linear_rushing_base).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(selected, rushing.getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void job6_toTopButtonAfterTheFifthRow() {
        // A normal-height screen so the list can scroll; the button must appear once position 6 is
        // at the top and hide again after jumping back.
        IndexActivity activity = openLoaded();
        RecyclerView rv = list(activity, 0);
        View toTop = ((View) rv.getParent()).findViewById(R.id.linear_float_rush_to_top);
        // scrollToPosition only requests a layout; the idle below lets that layout and the scroll
        // listener run.
        rv.scrollToPosition(6);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(View.VISIBLE, toTop.getVisibility());
        toTop.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(0, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, toTop.getVisibility());
    }

    @Test
    public void job7_refreshReloadsTheShownPage() throws IOException {
        // A one-element array lets the lambda pick up an answer set later; every goods request,
        // for either page, gets the same body.
        String[] answer = {"{\"status\":0,\"data\":[" + g("A1", "Early", "10:00:00") + "]}"};
        HttpServer http = tinyServer(new CopyOnWriteArrayList<>(), () -> answer[0]);
        try {
            IndexActivity activity = open();
            // Both pages hold the single Early row before the refresh.
            ApiServerRule.waitUntil(() -> count(activity, 0) == 1 && count(activity, 1) == 1);
            // Page 1 is shown before the refresh, so onRefresh must reload only that page: it then
            // holds the two new goods while page 0 keeps Early.
            activity.findViewById(R.id.linear_to_rush_base).performClick();
            answer[0] = "{\"status\":0,\"data\":[" + g("A2", "Same", "10:00:00") + "," + g("A3", "Now", "12:00:00") + "]}";
            tab(activity).onRefresh();
            ApiServerRule.waitUntil(() -> count(activity, 1) == 2);
            assertEquals(Arrays.asList("Same", "Now"), names(activity, 1));
            assertEquals(Arrays.asList("Early"), names(activity, 0));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void job8_aBadStatusLeavesTheListAsItWas() throws IOException {
        List<String> seen = new CopyOnWriteArrayList<>();
        String[] answer = {"{\"status\":0,\"data\":[" + g("A1", "Early", "10:00:00") + "]}"};
        HttpServer http = tinyServer(seen, () -> answer[0]);
        try {
            IndexActivity activity = open();
            ApiServerRule.waitUntil(() -> count(activity, 0) == 1);
            // From now on every answer carries status 1 and no data.
            answer[0] = "{\"status\":1,\"data\":[]}";
            tab(activity).onRefresh();
            // Waits for the second request for page 0, which is the refresh, then 500 ms more so
            // any late handling has run before the check.
            ApiServerRule.waitUntil(() -> seen.stream().filter("/every/goods?=1"::equals).count() == 2);
            long settle = System.currentTimeMillis() + 500;
            ApiServerRule.waitUntil(() -> System.currentTimeMillis() > settle);
            // The rejected answer must leave the earlier row in place.
            assertEquals(Arrays.asList("Early"), names(activity, 0));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void serverSplitsStartedAndNotStartedIntoTheTwoPages() {
        IndexActivity activity = openLoaded();
        // Started goods come in start-time order, with A1 ahead of A2 at the same 10:00 time, and
        // A3 at exactly 12:00 counts as started; not-started goods come by start time too.
        assertEquals(Arrays.asList("Early", "Same", "F1", "F2", "F3", "Now"), names(activity, 0));
        assertEquals(Arrays.asList("Minute", "Soon", "Later"), names(activity, 1));
    }

    @Test
    public void statusFollowsTimeLeft() {
        IndexActivity activity = openLoaded();
        // Position 5 is Now, which starts exactly at the clock, so the started status shows sold
        // volume and hides the countdown.
        View started = row(activity, 0, 5);
        assertEquals("现在抢", text(started, R.id.item_tv_every_rush_goods_status));
        assertEquals(View.VISIBLE, shown(started, R.id.item_linear_every_rush_goods_sold_volume));
        assertEquals(View.GONE, shown(started, R.id.item_linear_countdown_base));
        View ready = row(activity, 1, 0);
        // Minute, one minute away, shows the pending status with the countdown in place of sold
        // volume.
        assertEquals("即将开始", text(ready, R.id.item_tv_every_rush_goods_status));
        assertEquals("距开始还有", text(ready, R.id.item_tv_count_remind));
        assertEquals(View.GONE, shown(ready, R.id.item_linear_every_rush_goods_sold_volume));
        assertEquals(View.VISIBLE, shown(ready, R.id.item_linear_countdown_base));
    }

    @Test
    public void countdownShowsHhMmSsAndHidesTheHourUnderAnHour() {
        IndexActivity activity = openLoaded();
        View underAnHour = row(activity, 1, 1);
        // Soon is 40:59 away, under an hour, so the hour field is hidden; Later, at 13:40:59, is
        // 1:40:59 away and shows hour 01.
        assertEquals(View.GONE, shown(underAnHour, R.id.item_linear_countdown_hour));
        assertEquals("40", text(underAnHour, R.id.item_countdown_view_tv_minute));
        View overAnHour = row(activity, 1, 2);
        assertEquals(View.VISIBLE, shown(overAnHour, R.id.item_linear_countdown_hour));
        assertEquals("01", text(overAnHour, R.id.item_countdown_view_tv_hour));
        assertEquals("40", text(overAnHour, R.id.item_countdown_view_tv_minute));
        // The current second is read rather than assumed, because row calls have already advanced
        // the clock; one more second must lower it by one, zero-padded.
        int seconds = Integer.parseInt(text(overAnHour, R.id.item_countdown_view_tv_second));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(String.format("%02d", seconds - 1), text(row(activity, 1, 2), R.id.item_countdown_view_tv_second));
    }

    @Test
    public void tagsAndRoundMarkFollowTheGoods() {
        IndexActivity activity = openLoaded();
        int[] ids = {R.id.item_img_every_rush_goods_tag1, R.id.item_linear_every_rush_goods_tag2,
                R.id.item_linear_every_rush_goods_tag3, R.id.item_relative_every_rush_progress_base};
        // page, position, then the visibility of tag1, tag2, tag3 and the round mark
        int[][] cases = {{0, 0, 0, 0, 8, 0}, {0, 1, 0, 0, 0, 8}, {0, 5, 8, 8, 8, 0}, {1, 1, 0, 8, 8, 0},
                {1, 2, 0, 0, 8, 0}};
        // In cases, 0 is View.VISIBLE and 8 is View.GONE; e.g. {0, 5, 8, 8, 8, 0} is Now on page
        // 0, with all three tags hidden and the round mark shown.
        for (int[] c : cases) {
            View row = row(activity, c[0], c[1]);
            for (int i = 0; i < ids.length; i++) {
                assertEquals(Arrays.toString(c) + " view " + i, c[2 + i], shown(row, ids[i]));
            }
        }
        // Early is built with no overrides, while Same's substract value "5off" fills the third
        // tag.
        assertEquals("limited", text(row(activity, 0, 0), R.id.item_tv_every_rush_goods_tag2));
        assertEquals("5off", text(row(activity, 0, 1), R.id.item_tv_every_rush_goods_tag3));
    }

    /** The banner shows the stand-in's picture. */
    @Test
    public void bannerPictureComesFromTheStandIn() {
        ImageView banner = open().findViewById(R.id.iv_every_rushing_banner);
        // Only a drawable is awaited; waitUntil fails the test if none arrives within 10 s.
        ApiServerRule.waitUntil(() -> banner.getDrawable() != null);
    }

    /** The later goods of a round that has not started show their own time left too. */
    @Test
    public void laterGoodsOfAReadyRoundShowTheirTimeLeft() throws IOException {
        // A separate server whose two not-started goods share the 12:40:59 start; this test points
        // the property at it in place of the rule's server.
        ApiStubServer round = new ApiStubServer("{\"now\":\"2030-01-01 12:00:00\",\"settings\":{},\"classify\":[],"
                + "\"goods\":[" + g("B1", "Soon", "12:40:59") + "," + g("B3", "Also", "12:40:59") + "]}");
        round.start();
        System.setProperty("shopguide.api.url", round.baseUrl());
        try {
            IndexActivity activity = open();
            ApiServerRule.waitUntil(() -> count(activity, 1) == 2);
            // The second row of the same round must show its own 40-minute countdown as well.
            assertEquals("40", text(row(activity, 1, 1), R.id.item_countdown_view_tv_minute));
        } finally {
            round.stop();
        }
    }

    /** Once the screen is left, its countdowns stop redrawing the rows. */
    @Test
    public void leavingTheScreenStopsTheCountdowns() {
        // Keeps Soon's seconds field, then tears the activity down through the static controller.
        TextView second = row(openLoaded(), 1, 1).findViewById(R.id.item_countdown_view_tv_second);
        controller.pause().stop().destroy();
        String left = second.getText().toString();
        // Two more seconds of looper time must leave that text unchanged.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left, second.getText().toString());
    }
}
