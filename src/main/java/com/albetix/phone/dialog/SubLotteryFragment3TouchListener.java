/*
 * Forwards each touch on the attached view to SubLotteryFragment3.onHistoryTouch, and returns that
 * method's result as whether the event was consumed.
 */
package com.albetix.phone.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sends touch events to the fragment's onHistoryTouch handler.
 */
public final class SubLotteryFragment3TouchListener implements View.OnTouchListener
{
	public final SubLotteryFragment3 fragment;

	public SubLotteryFragment3TouchListener(SubLotteryFragment3 fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		return this.fragment.onHistoryTouch(v, event);
	}
}
