package com.albetix.phone.dialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's bottom sheets; a subclass names its layout and makes its view.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public int getLayoutId() {
        return 0;
    }
}
