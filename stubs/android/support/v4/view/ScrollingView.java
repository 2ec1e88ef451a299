<<<<<<< HEAD
// Support-library name that SmartRefreshLayout 2.x (io.github.scwang90, built for Jetifier) still references; the support library is not served, so this hands on to androidx's type.
=======
// Stand-in for the support library's ScrollingView (the support library is not served): the served
// SmartRefreshLayout 2.1.0 was built against the support library; this is androidx's interface.
>>>>>>> main
package android.support.v4.view;

public interface ScrollingView extends androidx.core.view.ScrollingView {
}
