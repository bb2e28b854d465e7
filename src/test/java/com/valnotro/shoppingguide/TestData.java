/*
 * Builds JSON data files for the ApiStubServer used by the tests, and reads back what a goods grid
 * shows. goods() writes one goods object, and sample() joins three of them with settings and two
 * categories. goodsNames() forces a layout pass on a RecyclerView and collects the goods name of
 * each row it created.
 */
package com.valnotro.shoppingguide;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dataoke.ycwmzshoppingguide.app21290.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Data files for the API stand-in. The server clock starts at "now".
 */
public final class TestData {

    /** Lays the list out at the given height and reads the goods names of its rows. */
    public static List<String> goodsNames(RecyclerView list, int height) {
        // Fixes the width at 480 px and the height at the caller's value. A RecyclerView only
        // creates rows that fit, so a tall height such as 20000 gathers every row, while 800
        // leaves only the first few.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows lacking this name view are skipped, so the result holds goods names only, in
            // on-screen order.
            TextView name = list.getChildAt(i).findViewById(R.id.item_tv_every_rush_goods_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private TestData() {
    }

    /**
     * G1 and G2 start two hours before the now value and G3 two and a half hours after it.
     * ApiStubServer's every/goods therefore splits them into started G1 and G2 and pending G3. G1
     * and G3 share category 1 and a tag.
     */
    public static String sample() {
        return "{\"now\":\"2030-01-01 12:00:00\","
                + "\"settings\":{\"hot_search\":\"hot words\",\"float_ad_image\":\"http://127.0.0.1:1/ad.png\","
                + "\"float_ad_link\":\"http://shop.example.com/ad\",\"editor_url\":\"http://shop.example.com/editor\","
                + "\"version_name\":\"9.0.0\",\"version_url\":\"http://shop.example.com/app.apk\","
                + "\"share_text\":\"share me\",\"page_search\":\"http://shop.example.com/search\","
                + "\"page_30001\":\"http://shop.example.com/30001\",\"page_30002\":\"http://shop.example.com/30002\","
                + "\"page_30003\":\"http://shop.example.com/30003\",\"page_30004\":\"http://shop.example.com/30004\","
                + "\"page_20005\":\"http://shop.example.com/20005\",\"page_20006\":\"http://shop.example.com/20006\","
                + "\"page_20007\":\"http://shop.example.com/20007\",\"page_20008\":\"http://shop.example.com/20008\"},"
                + "\"classify\":[{\"cid\":\"1\",\"title\":\"Food\"},{\"cid\":\"2\",\"title\":\"Home\"}],"
                + "\"goods\":["
                + goods("G1", "Tea", 9.9, 100, "2030-01-01 10:00:00", "1", "9.9包邮", true)
                + "," + goods("G2", "Cup", 19.9, 300, "2030-01-01 10:00:00", "2", "19.9特惠", false)
                + "," + goods("G3", "Rice", 5.5, 50, "2030-01-01 14:30:00", "1", "9.9包邮", true)
                + "]}";
    }

    /**
     * Values are pasted in without escaping, so no argument may hold a quote or backslash. The
     * price prints as a Java double (1 becomes 1.0), and isNew prints as a JSON boolean.
     */
    public static String goods(String id, String name, double price, int sold, String start, String cid,
                               String tag, boolean isNew) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"pic_url\":\"http://127.0.0.1:1/" + id + ".png\","
                + "\"sale_price\":" + price + ",\"item_sold_num\":" + sold + ",\"start_time\":\"" + start + "\","
                + "\"activity_type\":\"3\",\"hd_leixing\":\"1\",\"yijuhua\":\"limited\",\"substract\":\"\","
                + "\"url\":\"http://shop.example.com/item/" + id + "\",\"cid\":\"" + cid + "\",\"tag\":\"" + tag
                + "\",\"new\":" + isNew + "}";
    }
}
