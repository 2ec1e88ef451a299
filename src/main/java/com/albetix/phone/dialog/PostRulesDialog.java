/*
 * Bottom sheet that shows the post rules layout and opens fully expanded. The public no-arg
 * constructor lets the framework recreate it; callers use newInstance. onCreate applies the sheet
 * style before the dialog is built,
 * and onCreateView inflates the view binding. onViewCreated waits for the first layout pass before
 * it reaches the sheet container and sets its behavior.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.albetix.phone.R;
import com.albetix.phone.databinding.LayoutPostRulesDialogBinding;

public class PostRulesDialog extends BaseBottomSheetDialogFragment {

    public PostRulesDialog() {

    }

    public static PostRulesDialog newInstance() {
        return new PostRulesDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate, before the dialog is created, so that the style takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LayoutPostRulesDialogBinding viewBinding =
                LayoutPostRulesDialogBinding.inflate(getLayoutInflater(), container, false);
        // Only the root view is returned; the binding is not kept, so the views are never updated
        // after inflation.
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // The sheet container can be found only after layout, so the behavior is set in a global
        // layout callback that unregisters itself on its first call.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The cast requires the dialog to be a BottomSheetDialog. If either lookup returns
                // null, the method returns early and the sheet keeps its default state.
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
                if (bottomSheetDialog == null) {
                    return;
                }
                FrameLayout bottomSheetLayout =
                        (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheetLayout == null) {
                    return;
                }
                // Open the sheet fully expanded
                BottomSheetBehavior<FrameLayout> behavior =
                        BottomSheetBehavior.from(bottomSheetLayout);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        });
    }
}
