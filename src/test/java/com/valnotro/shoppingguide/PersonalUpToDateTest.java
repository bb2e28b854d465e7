/*
 * Runs the update check on the personal tab against a server that reports the app's own version
 * 1.0.0. It expects the 已是最新版本 toast and no started activity.
 */
package com.valnotro.shoppingguide;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.ui.activity.IndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalUpToDateTest {

    @Rule
    public ApiServerRule server = new ApiServerRule(TestData.sample().replace("\"9.0.0\"", "\"1.0.0\""));

    @Test
    public void checkUpdateWithTheSameVersionSaysUpToDate() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.tab_index_personal).performClick();
        activity.findViewById(R.id.linear_personal_update).performClick();
        // The toast is polled for because it only appears once the server's reply has arrived.
        ApiServerRule.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
