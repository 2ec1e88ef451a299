// Stand-in for the support library's ContextCompat (the support library is not served): the
// served SmartRefreshLayout 2.1.0 was built against the support library; its statics are androidx's.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
    protected ContextCompat() {
    }
}
