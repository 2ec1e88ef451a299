// Stand-in for the support library's NestedScrollingParentHelper (the support library is not served): the served
// SmartRefreshLayout 2.1.0 was built against the support library; this hands on to androidx's.
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup view) {
        super(view);
    }
}
