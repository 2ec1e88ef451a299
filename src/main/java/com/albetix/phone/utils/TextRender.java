/*
 * Builds coloured chat text for a live room. render writes a name-prefixed row straight into a
 * TextView. The other entries return the whole given text in one fixed colour, for callers to
 * place themselves.
 */
package com.albetix.phone.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.albetix.phone.bean.LiveChatBean;

/**
 * Builds the coloured text of a live room's chat rows.
 */
public class TextRender {
    /**
     * The colours are ARGB ints with full alpha; the name prefix uses this one.
     */
    private static final int NAME_COLOR = 0xffffdd00;
    private static final int GAME_COLOR = 0xff7fffd4;
    private static final int BET_COLOR = 0xffffa500;
    private static final int WIN_COLOR = 0xffff5e7a;

    /**
     * "name: content", the name in the name colour; a row without a name shows its content alone.
     * Lottery bet and win rows (types 7, 8, 9) with their message are left as they are.
     */
    public static void render(TextView textView, LiveChatBean bean) {
        // && binds tighter than ||: types 7 and 9 need a profit message and type 8 needs a bet
        // message. For those rows the TextView keeps whatever it showed before.
        if ((bean.getType() == 7 || bean.getType() == 9) && bean.getLotteryProfitMsg() != null
                || bean.getType() == 8 && bean.getLotteryBetMsg() != null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(bean.getUserNiceName())) {
            builder.append(bean.getUserNiceName()).append(": ");
            // The span covers only the name and ": ", since content is appended after it; with
            // exclusive ends, text added later doesn't take the colour.
            builder.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A null content leaves just the prefix; with neither a name nor content, the view shows
        // empty text.
        if (bean.getContent() != null) {
            builder.append(bean.getContent());
        }
        textView.setText(builder);
    }

    public static SpannableStringBuilder renderKyGameMsg(String text) {
        return colored(text, GAME_COLOR);
    }

    public static SpannableStringBuilder renderLotteryBetMsg(String text) {
        return colored(text, BET_COLOR);
    }

    public static SpannableStringBuilder renderLotteryMsg(String text) {
        return colored(text, WIN_COLOR);
    }

    public static SpannableStringBuilder renderLotteryDividendMsg(String text) {
        return colored(text, Color.YELLOW);
    }

    private static SpannableStringBuilder colored(String text, int color) {
        // Null becomes empty text rather than failing.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
