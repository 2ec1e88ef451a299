// Stand-in for the support library's CoordinatorLayout (the support library is not served): the served
// SmartRefreshLayout 2.1.0 was built against the support library; this is androidx's.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
