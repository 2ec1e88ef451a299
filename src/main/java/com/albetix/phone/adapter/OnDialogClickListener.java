package com.albetix.phone.adapter;

import java.util.List;

/**
 * Told the ids of the chosen system commands and of the chosen own commands.
 */
public interface OnDialogClickListener {
    void onConfirm(List<String> cmdList, List<String> userCmdList);
}
