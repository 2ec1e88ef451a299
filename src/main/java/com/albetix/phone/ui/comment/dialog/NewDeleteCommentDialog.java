/*
 * Bottom-anchored dialog offering a single delete button. onCreateDialog inflates the layout, pins
 * the window to the bottom at full width with a dimmed backdrop, and wires the button; the
 * listener field is read only at click time, so setClickListener may be called any time before the
 * tap.
 */
package com.albetix.phone.ui.comment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.albetix.phone.R;

import ru.oleg543.utils.Window;

public class NewDeleteCommentDialog extends DialogFragment {

    private View.OnClickListener mListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(requireContext(), R.layout.layout_comment_delete, null);
        Dialog dialog = new Dialog(requireContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1;
        // A dimAmount of 0.5 darkens the content behind by half; it only shows once
        // FLAG_DIM_BEHIND is set, which is passed to the helper below.
        params.dimAmount = 0.5f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        Window.addFlags(dialog.getWindow(), WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        AppCompatButton moreBtn = view.findViewById(R.id.delComment);
        moreBtn.setOnClickListener(v -> {
            // A null listener is tolerated; the button then only closes the dialog.
            if (mListener != null) {
                mListener.onClick(v);
            }
            dialog.dismiss();
        });
        return dialog;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }
}
