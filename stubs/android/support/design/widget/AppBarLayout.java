// Support-library name that SmartRefreshLayout 2.x (io.github.scwang90, built for Jetifier) still references; the support library is not served, so this only names the
// type for the library's instanceof checks: no view of this app is one.
package android.support.design.widget;

public class AppBarLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }
}
