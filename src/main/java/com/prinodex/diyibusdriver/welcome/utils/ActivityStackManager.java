/*
 * Keeps a process-wide stack of the open activities, so every open activity of one class can be
 * finished from anywhere. The single instance is created on first use.
 */
package com.prinodex.diyibusdriver.welcome.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The open activities. BaseActivity adds each one in onCreate and removes it in onDestroy.
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityStackManager() {
    }

    /**
     * getInstance is synchronized, so two threads asking at once get the same instance.
     */
    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束指定类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        // The loop iterates over a copy because it removes from the stack, which would otherwise
        // throw ConcurrentModificationException.
        List<Activity> activities = new ArrayList<>(activityStack);
        for (Activity activity : activities) {
            // The class must match exactly, so subclasses are not finished.
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
