<<<<<<< HEAD
// Support-library name that SmartRefreshLayout 2.x (io.github.scwang90, built for Jetifier) still references; the support library is not served, so this hands on to androidx's static helpers.
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {
=======
// Stand-in for the support library's ViewCompat (the support library is not served): the served
// SmartRefreshLayout 2.1.0 was built against the support library; its statics are androidx's.
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {
    protected ViewCompat() {
    }
>>>>>>> main
}
