package com.albetix.phone.views;

/**
 * The skit player laid over the home page (MainActivity.skitPlayViewHolder); the long-video area
 * fills it. The main screen pauses and resumes it with its tabs and hands back presses to
 * onSkitPlayExitListener while it is open.
 */
public class SkitPlayViewHolder {
    public static OnSkitPlayExitListener onSkitPlayExitListener;

    public interface OnSkitPlayExitListener {
        void onSkitPlayExit();
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
