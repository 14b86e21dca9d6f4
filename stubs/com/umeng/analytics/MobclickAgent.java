// Stand-in for Umeng analytics (com.umeng.analytics, not served here): keeps the page session counts in memory;
// nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static final Map<String, Integer> resumeCounts = new HashMap<>();
    private static String currentPage;

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static synchronized void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static synchronized void onResume(Context context) {
        currentPage = context.getClass().getName();
        Integer count = resumeCounts.get(currentPage);
        resumeCounts.put(currentPage, count == null ? 1 : count + 1);
    }

    public static synchronized void onPause(Context context) {
        if (context.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }
}
