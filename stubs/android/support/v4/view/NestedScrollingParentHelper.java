<<<<<<< HEAD
// Support-library name that SmartRefreshLayout 2.x (io.github.scwang90, built for Jetifier) still references; the support library is not served, so this hands on to androidx's helper.
=======
// Stand-in for the support library's NestedScrollingParentHelper (the support library is not served): the served
// SmartRefreshLayout 2.1.0 was built against the support library; this hands on to androidx's.
>>>>>>> main
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
<<<<<<< HEAD
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
=======
    public NestedScrollingParentHelper(ViewGroup view) {
        super(view);
>>>>>>> main
    }
}
