/*
 * Finds the app's current Activity by reading the platform's internal ActivityThread through
 * reflection. getTopActivity asks collectActivities for an ordered list. collectActivities gets
 * the ActivityThread instance from a static field, or from a static method if that fails, and then
 * reads its map of activity records. The first record that is not paused goes to the head of the
 * list, and the rest are prepended in reverse iteration order. getTopActivity returns the first
 * entry that is neither finishing nor destroyed, or null when none qualifies or reflection fails;
 * nothing is kept between calls.
 */
package com.netease.htprotect.activitymonitor;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 轻量 Activity 查找工具类
 * 使用反射获取当前 Activity
 */
public final class ActivityFinder {

    /**
     * 获取当前顶层 Activity
     * @return 当前的 Activity，如果无法获取则返回 null
     */
    public static Activity getTopActivity() {
        // Because the list puts the unpaused record first, that Activity wins whenever it is still
        // live; otherwise the loop falls back through the remaining records in list order.
        List<Activity> activities = collectActivities();
        for (Activity activity : activities) {
            if (isActive(activity)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 判断 Activity 是否处于活跃状态（未销毁且未结束）
     */
    private static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 收集所有 Activity 列表
     * 第一个未暂停的 Activity 排在最前，其余按遍历的逆序排列
     */
    private static List<Activity> collectActivities() {
        LinkedList<Activity> result = new LinkedList<>();
        // Holds only the first record whose paused flag is false; any later unpaused record is
        // treated like a paused one and prepended.
        Activity postResumed = null;

        try {
            // 获取 ActivityThread 实例
            Object activityThread = getActivityThreadOrFallback();
            if (activityThread == null) {
                return result;
            }

            // 反射获取 mActivities
            java.lang.reflect.Field activitiesField = activityThread.getClass()
                    .getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Object activities = activitiesField.get(activityThread);
            if (!(activities instanceof Map)) {
                return result;
            }

            Map<?, ?> activityMap = (Map<?, ?>) activities;
            // Each value is an internal activity record whose activity and paused fields are read
            // by name, so a missing field throws and ends the loop with whatever was collected so
            // far.
            for (Object record : activityMap.values()) {
                Class<?> recordClass = record.getClass();
                java.lang.reflect.Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);

                if (postResumed == null) {
                    // 优先选择已 resumed 的 Activity
                    java.lang.reflect.Field pausedField = recordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(record)) {
                        postResumed = activity;
                        continue;
                    }
                }
                // Prepending reverses the order: paused records A, B, C in iteration order become
                // the list C, B, A.
                result.addFirst(activity);
            }
        } catch (Exception e) {
            // 反射失败时返回已收集到的结果
        }

        // Added after the loop, including when the loop ended by exception, so an unpaused
        // Activity found before a failure still heads the list. Example: records A (paused), B
        // (unpaused), C (paused) give B, C, A.
        if (postResumed != null) {
            result.addFirst(postResumed);
        }

        return result;
    }

    /**
     * 获取 ActivityThread 实例
     */
    private static Object getActivityThread() {
        Object currentActivityThread = null;
        try {
            // 尝试通过静态字段获取
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            java.lang.reflect.Field sCurrentActivityThreadField = activityThreadClass
                    .getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true);
            // The field is static, so no instance is passed to get.
            currentActivityThread = sCurrentActivityThreadField.get(null);
        } catch (Exception e) {
            // 静态字段获取失败时返回 null
        }
        return currentActivityThread;
    }

    /**
     * 获取 ActivityThread，静态字段获取失败时改用静态方法
     */
    private static Object getActivityThreadOrFallback() {
        Object result = getActivityThread();
        if (result != null) {
            return result;
        }
        // 尝试直接调用静态方法
        return getActivityThreadByMethod();
    }

    /**
     * 通过静态方法 currentActivityThread 获取 ActivityThread
     */
    private static Object getActivityThreadByMethod() {
        Object result = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            java.lang.reflect.Method currentActivityThreadMethod = activityThreadClass
                    .getMethod("currentActivityThread");
            // The method is static, so it is invoked with a null receiver; any reflection error
            // leaves result null.
            result = currentActivityThreadMethod.invoke(null);
        } catch (Exception e) {
            // 忽略
        }
        return result;
    }

    /**
     * 获取所有 Activity 列表
     * @return Activity 列表
     */
    private static List<Activity> listActivities() {
        // Returns the same list as collectActivities, without the isActive filter.
        return collectActivities();
    }
}
