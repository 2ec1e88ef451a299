// Replaces Android-PickerView's OptionsPickerView: a bottom dialog with cancel, title and confirm over a wheel (NumberPicker) of the items.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder mBuilder;
    private final Dialog mDialog;
    private final NumberPicker mWheel;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        mBuilder = builder;
        int padding = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setPadding(padding, padding, padding, padding);
        final TextView cancel = barItem(bar, builder.cancelText, Gravity.START);
        barItem(bar, builder.titleText, Gravity.CENTER);
        final TextView submit = barItem(bar, builder.submitText, Gravity.END);
        root.addView(bar);
        mWheel = new NumberPicker(builder.context);
        mWheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The content text size applies only from Android Q here, because
            // NumberPicker.setTextSize needs that level, whereas the library sizes its own wheel
            // text on every version.
            mWheel.setTextSize(builder.contentTextSize * builder.context.getResources().getDisplayMetrics().scaledDensity);
        }
        root.addView(mWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog = new Dialog(builder.context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mBuilder.listener != null && mWheel.getDisplayedValues() != null) {
                    // There is only one wheel, so the second and third positions always come back
                    // as 0, unlike Android-PickerView, whose setPicker can fill up to three linked
                    // columns.
                    mBuilder.listener.onOptionsSelect(mWheel.getValue(), 0, 0, v);
                }
            }
        });
    }

    private static TextView barItem(LinearLayout bar, String text, int gravity) {
        TextView item = new TextView(bar.getContext());
        item.setText(text);
        item.setGravity(gravity);
        bar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    /** The items of the wheel, shown by getPickerViewText() (else toString()). */
    public void setPicker(List<T> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(Math.max(0, texts.length - 1));
        mWheel.setDisplayedValues(texts.length == 0 ? null : texts);
        mWheel.setValue(0);
    }

    public void show() {
        if (!mBuilder.restoreItem) {
            mWheel.setValue(0);
        }
        mDialog.show();
    }
}
