// Stand-in for the support library's NestedScrollingChildHelper (the support library is not served): the served
// SmartRefreshLayout 2.1.0 was built against the support library; this hands on to androidx's.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
