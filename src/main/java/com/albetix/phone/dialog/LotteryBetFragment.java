package com.albetix.phone.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * The room's old-style bet page; a bet sheet closes one still open under the tag
 * "LotteryBetFragment".
 */
public class LotteryBetFragment extends DialogFragment {
}
