/*
 * Keeps one process-wide list of open activities in the order they were added, so a caller can
 * later finish every activity above the bottom one. Each activity must be added and then removed
 * over its life, or it stays referenced here.
 */
package com.obvelio.post;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的 Activity 栈，由 BaseActivity 维护
 */
public class AtyContainer {

    private static final AtyContainer instance = new AtyContainer();
    private final List<Activity> activityStack = new ArrayList<>();

    private AtyContainer() {
    }

    public static AtyContainer getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭除最底层（首页）以外的所有 Activity
     */
    public void finishOtherActivitys() {
        // The loop counts down from the top and stops before index 0, so the first-added activity
        // survives. With three entries, indices 2 and 1 are finished. The loop itself removes
        // nothing from the list.
        for (int i = activityStack.size() - 1; i > 0; i--) {
            activityStack.get(i).finish();
        }
    }
}
