/*
 * Checks on three tabs that back finishes IndexActivity only once the key-up arrives, not on
 * key-down. On the ddq and personal tabs it also checks that onKeyDown reports the menu key as
 * handled.
 */
package com.valnotro.shoppingguide;

import android.view.KeyEvent;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.ui.activity.IndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackKeyRoutingTest {

    @Rule
    public ApiServerRule server = new ApiServerRule(TestData.sample());

    @Test
    public void backOnATabWithNothingToCloseFinishesAndOtherKeysStayWithTheTab() {
        // A fresh activity for each tab, so finishing one does not carry over to the next.
        for (int tab : new int[]{R.id.tab_index_ddq, R.id.tab_index_every, R.id.tab_index_personal}) {
            IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
            activity.findViewById(tab).performClick();
            // The menu check is skipped on the every tab; the other two must consume the key.
            if (tab != R.id.tab_index_every) {
                assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
            }
            // Key-down alone must leave the activity running; the key-up that follows is what
            // finishes it.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(activity.isFinishing());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(activity.isFinishing());
        }
    }
}
