// Stand-in for the support library's ViewPager (the support library is not served): the served
// SmartRefreshLayout 2.1.0 was built against the support library; this is androidx's.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
