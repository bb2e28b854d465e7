/*
 * Clicks each bottom tab of IndexActivity in turn and checks three things: exactly one fragment in
 * frame_index_content is visible, that fragment's view contains a layout typical of the tab, and
 * the clicked tab is selected. The rule starts a stub API server that serves TestData.sample(), so
 * every tab has data to load.
 */
package com.valnotro.shoppingguide;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.ui.activity.IndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule(TestData.sample());

    /**
     * TABS and LAYOUT_VIEWS are parallel arrays. The view at index i must be found inside the
     * fragment shown after clicking TABS[i], so reordering one array needs the same change in the
     * other.
     */
    private static final int[] TABS = {R.id.tab_index_today, R.id.tab_index_ddq, R.id.tab_index_every,
            R.id.tab_index_nine, R.id.tab_index_editor, R.id.tab_index_personal};
    private static final int[] LAYOUT_VIEWS = {R.id.linear_title_search_rec, R.id.tv_title_rush_buy,
            R.id.vp_every_rushing, R.id.linear_tab, R.id.index_editor_tv_title, R.id.linear_to_myorder};

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOthers() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        for (int i = 0; i < TABS.length; i++) {
            activity.findViewById(TABS[i]).performClick();
            ApiServerRule.waitUntil(() -> true);
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            Fragment shown = null;
            for (Fragment fragment : fragments) {
                if (fragment.getId() == R.id.frame_index_content && !fragment.isHidden()) {
                    // A second visible fragment in the content frame fails the test here, so
                    // switching tabs has to hide the previous fragment rather than leave it
                    // showing underneath.
                    assertEquals(null, shown);
                    shown = fragment;
                }
            }
            // If no fragment in the frame was visible, shown is still null and this line throws,
            // which also fails the test.
            assertNotNull(shown.getView().findViewById(LAYOUT_VIEWS[i]));
            assertTrue(activity.findViewById(TABS[i]).isSelected());
        }
    }
}
