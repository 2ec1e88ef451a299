package com.albetix.phone.views;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import com.albetix.phone.interfaces.LifeCycleListener;
import com.albetix.phone.interfaces.MainAppBarLayoutListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the main screen: it loads its data when asked and knows whether it is showing.
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {
    // Whether the page is the one showing; set through setShowed.
    public boolean mShowed;
    // The page's position in its pager.
    public int mPosition;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsMainViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    public void loadData() {
    }

    public void setShowed(boolean showed) {
        mShowed = showed;
    }

    /**
     * The listeners the hosting activity passes its lifecycle to.
     */
    public List<LifeCycleListener> getLifeCycleListenerList() {
        List<LifeCycleListener> list = new ArrayList<>();
        if (mLifeCycleListener != null) {
            list.add(mLifeCycleListener);
        }
        return list;
    }

    public void setAppBarLayoutListener(MainAppBarLayoutListener listener) {
    }

    /**
     * A link the main screen hands to its pages; true when this page handled it.
     */
    public boolean handleUri(Uri uri) {
        return false;
    }
}
