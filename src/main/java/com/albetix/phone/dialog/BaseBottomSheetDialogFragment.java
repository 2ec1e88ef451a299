package com.albetix.phone.dialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A dialog fragment shown as a bottom sheet; a subclass that inflates a layout of its own names it
 * in getLayoutId.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public int getLayoutId() {
        return 0;
    }
}
