/*
 * Base for view-holder objects that inflate their own layout, hand it to a parent container, and
 * pass activity lifecycle and saved-state calls on to it. Each constructor inflates the subclass
 * layout without attaching it, then calls init, so subclasses can find their views there.
 * addToParent attaches the view later, and removeFromParent detaches it and unregisters from the
 * default EventBus. Lifecycle calls reach mLifeCycleListener when a subclass sets it. saveState
 * and restoreState pack view, listener and subclass state under three keys of one Bundle.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.albetix.phone.AppConfig;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.interfaces.LifeCycleListener;
import com.albetix.phone.utils.ClickUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class  AbsViewHolder {


    protected Context mContext;
    /**
     * Root of the inflated layout, set during construction; it may be a bare FrameLayout when
     * inflation fails after an out-of-memory error.
     */
    protected View mContentView;
    /**
     * Container given to the inflater for layout params and later used by addToParent;
     * setParentView can swap it before attaching.
     */
    protected ViewGroup mParentView;
    protected LifeCycleListener mLifeCycleListener;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        // Runs before inflation so the layout is inflated with the context already passed through
        // switchLanguage.
        AppConfig.getInstance().switchLanguage(mContext);
        mParentView = parentView;
          {
            try {
                // attachToRoot is false: the parent only supplies layout params, and attaching is
                // left to addToParent.
                mContentView = LayoutInflater.from(context).inflate(getLayoutId(), mParentView, false);
            } catch (OutOfMemoryError e) {
                // On out-of-memory, request a collection, wait 200 ms and try the same layout once
                // more. If that retry throws an Exception, use getFallbackLayoutId, and when that
                // is 0 or also fails, use an empty FrameLayout so later calls still have a view.
                System.gc();
              {
                  try {
                      Thread.sleep(200);
                      mContentView = LayoutInflater.from(context).inflate(getLayoutId(), mParentView, false);
                  } catch (Exception ex) {
                      try {
                          int fallbackId = getFallbackLayoutId();
                          if (fallbackId != 0) {
                              mContentView = LayoutInflater.from(context).inflate(fallbackId, mParentView, false);
                          } else {
                              mContentView = new FrameLayout(context);
                          }
                      } catch (Exception e2) {
                          mContentView = new FrameLayout(context);
                      }
                  }
              }
            }
         }
        // init runs last so subclasses can look up views in mContentView.
        init();
    }

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        // Called before any field is set so an override can take the extra args before getLayoutId
        // and init run.
        processArguments(args);
        mContext = context;
        AppConfig.getInstance().switchLanguage(mContext);
        mParentView = parentView;
          {
            try {
                mContentView = LayoutInflater.from(context).inflate(getLayoutId(), mParentView, false);
            } catch (OutOfMemoryError e) {
                System.gc();
              {
                  try {
                      Thread.sleep(200);
                      mContentView = LayoutInflater.from(context).inflate(getLayoutId(), mParentView, false);
                  } catch (Exception ex) {
                      try {
                          int fallbackId = getFallbackLayoutId();
                          if (fallbackId != 0) {
                              mContentView = LayoutInflater.from(context).inflate(fallbackId, mParentView, false);
                          } else {
                              mContentView = new FrameLayout(context);
                          }
                      } catch (Exception e2) {
                          mContentView = new FrameLayout(context);
                      }
                  }
              }
            }
         }
        init();
    }

    /**
     * 0 means no fallback layout; a subclass can return another layout resource to try after the
     * retry fails.
     */
    public int getFallbackLayoutId() {
        return 0;
    }

    public abstract void init();

    public abstract int getLayoutId();


    /**
     * Attaches only when both parent and content view exist; ViewGroup.addView throws if the view
     * already has a parent, so call removeFromParent before re-adding.
     */
    public void addToParent() {
        if (mParentView != null) {
            if (mContentView != null) {
                mParentView.addView(mContentView);
            }
        }
    }

    public void processArguments(Object... args) {

    }

    public void setParentView(ViewGroup viewGroup) {
        mParentView = viewGroup;
    }

    public View getContentView() {
        return this.mContentView;
    }

    public void removeFromParent() {
        // Detaches from whatever parent currently holds the view, not necessarily mParentView;
        // expects mContentView to be non-null.
        ViewParent parent = mContentView.getParent();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(mContentView);
        }
        // Also ends EventBus delivery to this holder.
        EventBus.getDefault().unregister(this);
    }

    public <T extends View> T findViewById(int viewId) {
        // Searches only inside the content view; T is inferred from the caller's assignment.
        return mContentView.findViewById(viewId);
    }

    public LifeCycleListener getLifeCycleListener() {
        return mLifeCycleListener;
    }
    /**多次重复点击*/
    public boolean canClick() {
        return ClickUtil.canClick();
    }

    /**
     * Each lifecycle method forwards only when mLifeCycleListener is set, and it stays null unless
     * a subclass assigns it.
     */
    public void onResume() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onResume();
        }
    }

    public void onPause() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPause();
        }
    }

    public void onStop() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onStop();
        }
    }

    public void onDestroy() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onDestroy();
        }
    }

    public void refreshView() {
        if (mContentView != null) {
            // Only schedules a redraw; it does not reload any data.
            mContentView.invalidate();
        }
    }

    /**
     * Last Bundle passed to restoreState, kept so subclasses can read it after restoration.
     */
    protected Bundle mSavedState;

    private static final String KEY_VIEW_STATE = "key_view_state";
    private static final String KEY_LIFECYCLE_STATE = "key_lifecycle_state";
    private static final String KEY_CONTENT_STATE = "key_content_state";

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mSavedState = savedInstanceState;
            if (mContentView != null) {
                // Hierarchy state is matched to child views by their ids, so views without ids are
                // not restored.
                SparseArray<Parcelable> state = mSavedState.getSparseParcelableArray(KEY_VIEW_STATE);
                if (state != null) {
                    mContentView.restoreHierarchyState(state);
                }
            }
            // instanceof is false for null, so with no listener this step is skipped.
            if (mLifeCycleListener instanceof AbsActivity.SaveStateListener) {
                Bundle lifeCycleState = mSavedState.getBundle(KEY_LIFECYCLE_STATE);
                if (lifeCycleState != null) {
                    ((AbsActivity.SaveStateListener) mLifeCycleListener).onRestoreInstanceState(lifeCycleState);
                }
            }
            Bundle viewState = mSavedState.getBundle(KEY_CONTENT_STATE);
            if (viewState != null) {
                onRestoreViewState(viewState);
            }

        }
    }

    public void onRestoreViewState(Bundle savedInstanceState) {

    }

    public void saveState(Bundle outState) {
        if (outState != null) {
            if (mContentView != null) {
                SparseArray<Parcelable> state = new SparseArray<>();
                mContentView.saveHierarchyState(state);
                outState.putSparseParcelableArray(KEY_VIEW_STATE, state);
            }
            if (mLifeCycleListener instanceof AbsActivity.SaveStateListener) {
                Bundle bundle = new Bundle();
                ((AbsActivity.SaveStateListener) mLifeCycleListener).onSaveInstanceState(bundle);
                outState.putBundle(KEY_LIFECYCLE_STATE, bundle);
            }
            Bundle viewState = new Bundle();
            onSaveViewState(viewState);
            // The content Bundle is stored even when onSaveViewState adds nothing, so restoreState
            // finds it and always calls onRestoreViewState.
            outState.putBundle(KEY_CONTENT_STATE, viewState);
        }
    }

    public void onSaveViewState(Bundle outState) {

    }

}
