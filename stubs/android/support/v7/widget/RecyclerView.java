// Stand-in for the support library's RecyclerView (the support library is not served): the served
// SmartRefreshLayout 2.1.0 was built against the support library; this is androidx's.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
