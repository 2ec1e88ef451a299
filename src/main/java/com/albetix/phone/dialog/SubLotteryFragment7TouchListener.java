/*
 * Forwards each touch on the attached view to SubLotteryFragment7.onHistoryTouch, and returns that
 * method's result as whether the event was consumed.
 */
package com.albetix.phone.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sends touch events to the fragment's onHistoryTouch handler.
 */
public final class SubLotteryFragment7TouchListener implements
		View.OnTouchListener
{
	public final SubLotteryFragment7 fragment;

	public SubLotteryFragment7TouchListener(SubLotteryFragment7 fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		return this.fragment.onHistoryTouch(v, event);
	}
}
