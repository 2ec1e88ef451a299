// Support-library name that SmartRefreshLayout 2.x (io.github.scwang90, built for Jetifier) still references; the support library is not served, so this hands on to androidx's type.
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
