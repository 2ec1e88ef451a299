// Replaces Android-PickerView's OnOptionsSelectListener: the positions confirmed in an options picker (one column here: the others are 0).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
