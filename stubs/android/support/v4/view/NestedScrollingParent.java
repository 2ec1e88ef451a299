// Stand-in for the support library's NestedScrollingParent (the support library is not served): the served
// SmartRefreshLayout 2.1.0 was built against the support library; this is androidx's interface.
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
