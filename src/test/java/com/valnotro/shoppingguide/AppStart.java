/*
 * A manual run rather than a check: with the stub server fed stubs/sample-data.json, it opens
 * IndexActivity, clicks each bottom tab in turn, and pumps the looper for 1.5 s of wall time. It
 * then prints the tab label, the texts, and a count of pictures found in the visible content
 * fragment. collect walks the view tree depth-first, and its insertion-ordered set and map make
 * the output follow view order.
 */
package com.valnotro.shoppingguide;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.ui.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The start command (README): the API stand-in with stubs/sample-data.json, then IndexActivity;
 * prints the texts each tab shows, then its pictures (view id, drawable, how many). Not part of the test
 * run (`mvn -B test -Dtest=AppStart`).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Clicked in this order, so the printed sections follow it.
     */
    private static final int[] TABS = {R.id.tab_index_today, R.id.tab_index_ddq, R.id.tab_index_every,
            R.id.tab_index_nine, R.id.tab_index_editor, R.id.tab_index_personal};

    @Test
    public void start() throws Throwable {
        String data = new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")), StandardCharsets.UTF_8);
        ApiServerRule server = new ApiServerRule(data);
        // Since this class has no @Rule, the rule is applied by hand around an anonymous
        // Statement, so the server runs only while that block evaluates; ExternalResource ignores
        // the null description.
        server.apply(new org.junit.runners.model.Statement() {
            @Override
            public void evaluate() {
                IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
                for (int tab : TABS) {
                    activity.findViewById(tab).performClick();
                    long end = System.currentTimeMillis() + 1500;
                    // Used as a timed pump: the condition becomes true only after 1.5 s, and the
                    // looper keeps running until then, so loads can finish.
                    ApiServerRule.waitUntil(() -> System.currentTimeMillis() > end);
                    System.out.println("== " + ((TextView) activity.findViewById(tab)).getText());
                    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                        // Only the fragment that sits in the content frame and is not hidden is
                        // the current tab's page; pages from earlier tabs stay hidden and are
                        // skipped.
                        if (fragment.getId() == R.id.frame_index_content && !fragment.isHidden()) {
                            // A set prints each repeated text once; the map counts repeated
                            // pictures.
                            Set<String> texts = new LinkedHashSet<>();
                            Map<String, Integer> pictures = new LinkedHashMap<>();
                            collect(fragment.getView(), texts, pictures);
                            System.out.println(String.join(" | ", texts));
                            System.out.println("pictures: " + pictures);
                        }
                    }
                }
            }
        }, null).evaluate();
    }

    private static void collect(View view, Set<String> texts, Map<String, Integer> pictures) {
        // Views that are not shown, or that sit under a hidden parent, add nothing.
        if (!view.isShown()) {
            return;
        }
        // Non-empty TextViews add their text with line breaks turned into spaces; empty ones add
        // nothing, since a TextView matches neither later branch.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.getId() != View.NO_ID) {
            // The key is the id entry name plus the drawable class, e.g. two rows whose item_pic
            // both hold a BitmapDrawable give "item_pic BitmapDrawable=2"; images with no id or no
            // drawable are skipped.
            pictures.merge(view.getResources().getResourceEntryName(view.getId()) + " "
                    + ((ImageView) view).getDrawable().getClass().getSimpleName(), 1, Integer::sum);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, pictures);
            }
        }
    }
}
