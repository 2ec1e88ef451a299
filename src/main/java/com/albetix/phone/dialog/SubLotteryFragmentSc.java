package com.albetix.phone.dialog;

/**
 * The bet sheet of its games (see LotteryFragment), on the number-game sheet.
 */
public class SubLotteryFragmentSc extends SubLotteryFragment2 {
}
