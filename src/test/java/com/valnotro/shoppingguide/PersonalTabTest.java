/*
 * Opens the personal tab of IndexActivity after first writing a known amount of data into the
 * cache directory. It checks the displayed cache size and version, and that clearing the cache
 * empties it. It also checks the Intents that the share, update-check and page rows start.
 * nextStarted polls until the activity has started something and consumes that Intent, so each
 * click is matched with exactly one started activity.
 */
package com.valnotro.shoppingguide;

import android.content.Intent;
import android.widget.TextView;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.ui.activity.IndexActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

    @Rule
    public ApiServerRule server = new ApiServerRule(TestData.sample());

    private IndexActivity activity;

    @Before
    public void openTab() throws IOException {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // 2048 zero bytes come to 2048 / 1024 = 2 kilobytes, shown as 2.0KB.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "cached.bin"))) {
            out.write(new byte[2048]);
        }
        // The tab is clicked only after the file is written, so the size read when the tab opens
        // already includes it.
        activity.findViewById(R.id.tab_index_personal).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        ApiServerRule.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openingShowsCacheSizeAndVersion() {
        assertEquals("2.0KB", text(R.id.tv_personal_cache_size));
        assertEquals("1.0.0", text(R.id.tv_personal_version_name));
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsTheNewSize() {
        activity.findViewById(R.id.linear_personal_clear_cache).performClick();
        // The listing must be empty, so clearing removes every file in the cache directory and not
        // just cached.bin.
        assertEquals(0, activity.getCacheDir().listFiles().length);
        assertEquals("0B", text(R.id.tv_personal_cache_size));
    }

    @Test
    public void shareOpensTheChooserWithTheShareText() {
        activity.findViewById(R.id.linear_personal_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("share me", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void checkUpdateOpensTheDownloadOfANewerVersion() {
        activity.findViewById(R.id.linear_personal_update).performClick();
        // The sample serves version 9.0.0, as the replacement in PersonalUpToDateTest shows. That
        // is newer than the app's 1.0.0, so the check opens the download URL and shows the toast
        // naming the new version.
        assertEquals("http://shop.example.com/app.apk", nextStarted().getDataString());
        assertEquals("发现新版本 9.0.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyPageRowOpensItsPage() {
        int[] rows = {R.id.linear_to_myorder, R.id.linear_to_mycar, R.id.linear_to_logistics,
                R.id.linear_to_after_sale, R.id.linear_personal_foot, R.id.linear_personal_suggestion,
                R.id.linear_personal_service, R.id.linear_personal_about_us};
        int[] codes = {30002, 30001, 30003, 30004, 20005, 20006, 20007, 20008};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent page = nextStarted();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("http://shop.example.com/" + codes[i], page.getDataString());
        }
        // Each nextStarted call consumed one Intent, so null here means no click started a second
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
