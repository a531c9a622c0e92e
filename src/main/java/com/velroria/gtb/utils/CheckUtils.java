package com.velroria.gtb.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

/** Emptiness and app state checks. */
public class CheckUtils {

    /** Whether the list is null or has no elements. */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Whether this app has a task that still holds at least one activity. */
    public static boolean isAppRunning(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks == null) {
                return false;
            }
            for (ActivityManager.AppTask task : tasks) {
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (info.numActivities > 0) {
                        return true;
                    }
                } else if (info.id != -1) {
                    // before Android 6 a running task has an id, a recents-only one has -1
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
