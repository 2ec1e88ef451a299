// Replaces VerticalTabLayout's TabView: one tab, its title shown checked or not.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class TabView extends TextView {
    public TabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setChecked(false);
    }

    /** A checked tab shows white on a dark ground, an unchecked one grey on none. */
    public void setChecked(boolean checked) {
        setSelected(checked);
        setTextColor(checked ? Color.WHITE : Color.GRAY);
        setBackgroundColor(checked ? 0xFF3A3A5A : Color.TRANSPARENT);
    }
}
