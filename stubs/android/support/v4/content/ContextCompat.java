// Support-library name that SmartRefreshLayout 2.x (io.github.scwang90, built for Jetifier) still references; the support library is not served, so this hands on to androidx's static helpers.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
}
