package com.albetix.phone.activity;

import android.content.Context;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import com.albetix.phone.R;

/**
 * The rules of the VIP levels (html text) in a plain dialog.
 */
public class LuckyDrawRulesDialog {

    public static void showKingRule(Context context, CharSequence rule) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.king_rule_title)
                .setMessage(Html.fromHtml(rule.toString()))
                .setPositiveButton(R.string.publictool_confirm, null)
                .show();
    }
}
