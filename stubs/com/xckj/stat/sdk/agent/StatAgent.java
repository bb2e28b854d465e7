// Stand-in for the analytics SDK's StatAgent: records page starts, page ends and events in memory; sends nothing.
package com.xckj.stat.sdk.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class StatAgent {
    private static final List<String> RECORDS = new ArrayList<>();

    private StatAgent() {
    }

    public static void onPageStart(String pageName) {
        record("start:" + pageName);
    }

    public static void onPageEnd() {
        record("end");
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event:" + eventId + ":" + label);
    }

    public static synchronized List<String> records() {
        return new ArrayList<>(RECORDS);
    }

    private static synchronized void record(String line) {
        RECORDS.add(line);
    }
}
