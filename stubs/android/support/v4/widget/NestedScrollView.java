// Stand-in for the support library's NestedScrollView (the support library is not served): the served
// SmartRefreshLayout 2.1.0 was built against the support library; this is androidx's.
package android.support.v4.widget;

import android.content.Context;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
