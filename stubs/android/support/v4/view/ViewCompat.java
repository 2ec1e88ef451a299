// Stand-in for the support library's ViewCompat (the support library is not served): the served
// SmartRefreshLayout 2.1.0 was built against the support library; its statics are androidx's.
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {
    protected ViewCompat() {
    }
}
