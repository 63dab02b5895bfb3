package com.talvilia.box.blind.config;

import android.app.Activity;

import com.talvilia.box.blind.ui.function.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, fed by BaseApplication's lifecycle callbacks.
 */
public class ActivityManagerEasy {
    private static final ActivityManagerEasy INSTANCE = new ActivityManagerEasy();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagerEasy Instance() {
        return INSTANCE;
    }

    void add(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
            activities.add(activity);
        }
    }

    /** A new application instance starts with no activities. */
    void clear() {
        synchronized (activities) {
            activities.clear();
        }
    }

    void remove(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    private List<Activity> snapshot() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    /**
     * Finishes every open activity except the main screen.
     */
    public void finishOtherActivity() {
        for (Activity activity : snapshot()) {
            if (!(activity instanceof MainActivity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity whose class name contains namePart. Called right after
     * starting a new one of that kind, which is not open yet, so only the older ones close.
     */
    public void finishOtherActivity(String namePart) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().getName().contains(namePart) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Whether an activity whose class name contains namePart is open. It stays open: the callers
     * then talk to it instead of opening a second one.
     */
    public boolean finishSelActivity(String namePart) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().getName().contains(namePart) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The most recently created activity that is still open, or null.
     */
    Activity top() {
        List<Activity> list = snapshot();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!list.get(i).isFinishing()) {
                return list.get(i);
            }
        }
        return null;
    }
}
