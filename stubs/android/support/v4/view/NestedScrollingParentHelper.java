// Support-library name that SmartRefreshLayout 2.x (io.github.scwang90, built for Jetifier) still references; the support library is not served, so this hands on to androidx's helper.
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
