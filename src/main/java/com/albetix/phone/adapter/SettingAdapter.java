/*
 * Backs a settings screen list, choosing one of six row kinds for each SettingBean by its id or
 * last flag and binding it to one of four holder types. Plain rows report taps through a shared
 * click listener that reads the row position from the view tag, while two switch rows keep their
 * state in SpUtil preferences. The lock switch removes the bean set through setLockUpdateBean when
 * turned off, and the push switch checks the system notification setting and can ask for the
 * notification permission. The Context passed in must be an AbsActivity, since it is cast for
 * ProcessResultUtil.
 */
package com.albetix.phone.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.bean.SettingBean;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.ProcessResultUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SettingAdapter extends RecyclerView.Adapter {

    private static final int NORMAL = 0;
    private static final int caCheClear = 1;
    private static final int VERSION = 2;
    private static final int LAST = 3;
    private static final int LOCKSETTINGS = 4;
    private static final int PUSHETTINGS = 5;
    /**
     * Backing list, shared with callers through getList and edited in place when the lock row is
     * switched off.
     */
    private List<SettingBean> mList;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<SettingBean> mOnItemClickListener;
    /**
     * Text shown on the right of the version row; the cache row shows mCacheString instead.
     */
    private String mVersionString;
    private String mCacheString;
    /**
     * Bean removed from mList when the lock switch is turned off; null until setLockUpdateBean is
     * called.
     */
    private SettingBean lockUpdateBean;
    ProcessResultUtil mProcessResultUtil;

    public SettingAdapter(Context context, List<SettingBean> list, String versionString, String cacheString) {
        mProcessResultUtil = new ProcessResultUtil((AbsActivity) context);
        mList = list;
        mVersionString = versionString;
        mCacheString = cacheString;
        mInflater = LayoutInflater.from(context);
        // One listener is shared by every clickable row, so each row must store its adapter
        // position as the view tag in setData before it is clicked.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag=v.getTag();
                // Views with no tag are ignored, so a tap never reaches the item listener without
                // a position.
                if (tag!=null) {
                    int position=(int)tag;
                    SettingBean bean = mList.get(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(bean, position);
                    }
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        SettingBean bean = mList.get(position);
        if (bean.getId() == 16) {
            return VERSION;
        } else if (bean.getId() == 18) {
            return caCheClear;
        } else if (bean.isLast()) {
            return LAST;
        } else if (bean.getId() == 2113) {
            return LOCKSETTINGS;
        }else if(bean.getId()==2115){
            return PUSHETTINGS;
        }
        return NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // NORMAL and LAST rows use Vh, LOCKSETTINGS uses Vh3, PUSHETTINGS uses VhPush, and
        // anything else falls through to Vh2, which covers caCheClear and VERSION.
        if (holder instanceof Vh) {
            ((Vh) holder).setData(mList.get(position), position);
        } else if (holder instanceof Vh3) {
            ((Vh3) holder).setData(mList.get(position), position);
        } else if(holder instanceof VhPush){
            ((VhPush) holder).setData(mList.get(position), position);
        }else {
            ((Vh2) holder).setData(mList.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == caCheClear) {
            return new Vh2(mInflater.inflate(R.layout.item_setting_0, parent, false));
        } else if (viewType == VERSION) {
            return new Vh2(mInflater.inflate(R.layout.item_setting_1, parent, false));
        } else if (viewType == LAST) {
            return new Vh(mInflater.inflate(R.layout.item_setting_2, parent, false));
        } else if (viewType == LOCKSETTINGS) {
            return new Vh3(mInflater.inflate(R.layout.item_setting_3, parent, false));
        } else if(viewType==PUSHETTINGS){
            // The push row reuses the lock row layout, since both show a name and a switch.
            return new VhPush(mInflater.inflate(R.layout.item_setting_3, parent, false));
        }
        return new Vh(mInflater.inflate(R.layout.item_setting, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener<SettingBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * Two-text row used for the cache and version entries; the right-hand text comes from the
     * adapter strings, not the bean.
     */
    public class Vh2 extends RecyclerView.ViewHolder {

        TextView mName;
        TextView mText;

        public Vh2(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.name);
            mText = (TextView) view.findViewById(R.id.text);
            view.setOnClickListener(mOnClickListener);
        }

        public void setData(SettingBean bean, int position) {
            itemView.setTag(position);
            mName.setText(bean.getName());
            // Id 18 shows the cache string, and every other Vh2 row shows the version string, so
            // setCacheString followed by a refresh updates only that row.
            if (bean.getId() == 18) {
                mText.setText(mCacheString);
            } else {
                mText.setText(mVersionString);
            }
        }
    }

    /**
     * Name row with a right-hand image, used for NORMAL and LAST entries.
     */
    public class Vh extends RecyclerView.ViewHolder {

        TextView mName;
        ImageView mgright;

        public Vh(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.name);
            mgright = (ImageView) view.findViewById(R.id.imgright);
            view.setOnClickListener(mOnClickListener);
        }

        public void setData(SettingBean bean, int position) {
            itemView.setTag(position);
            mName.setText(bean.getName());
            // Only id 113 rows touch the image: the mark appears when the default locale text
            // contains the bean's locale text, for example "en_US" contains "en", and resource 0
            // clears it otherwise.
            if (bean.getId() == 113) {
                String dataLanguage = Locale.getDefault().toString();
                if (dataLanguage.contains(bean.getLanguageLocal().toString())) {
                    mgright.setImageResource(R.mipmap.selectedlanguage);
                }else {
                    mgright.setImageResource(0);
                }
            }
        }
    }

    /**
     * Lock switch row, with no row click listener, so it reacts only through the switch.
     */
    public class Vh3 extends RecyclerView.ViewHolder {
        TextView mName;
        Switch switchButton;


        public Vh3(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            switchButton = itemView.findViewById(R.id.switchButton);
        }

        public void setData(SettingBean bean, final int position) {
            itemView.setTag(position);
            mName.setText(bean.getName());
            // The old listener is removed before setChecked, so restoring the stored state on a
            // recycled row does not fire a toggle.
            switchButton.setOnCheckedChangeListener(null);
            // The lock flag is stored per user under "setLock" plus the user id, defaulting to
            // off.
            boolean lock = SpUtil.getInstance().getBooleanValue("setLock" + AppConfig.getInstance().getUserBean().getId(), false);
            switchButton.setChecked(lock);
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The branch follows the stored flag, not isChecked: if a lock is stored, the
                    // toggle clears it and drops lockUpdateBean from the list; otherwise the tap
                    // goes to the item listener, which decides whether to turn the lock on.
                    if (SpUtil.getInstance().getBooleanValue("setLock"+ AppConfig.getInstance().getUserBean().getId(), false)) {
                        SpUtil.getInstance().setBooleanValue("setLock"+ AppConfig.getInstance().getUserBean().getId(), false);
                        mList.remove(lockUpdateBean);
                        // Logs the switch-off with gesture_status 0 before the list is redrawn.
                        MobclickAgent.onEvent(MyApplicationAssistant.sInstance,"gesture_passwork_click",new HashMap() {{
                            put("gesture_status",0);
                        }});
                        notifyDataSetChanged();
                    } else {
                        // Uses the position captured at bind time, so it relies on the list not
                        // having shifted since the last bind.
                        SettingBean bean = mList.get(position);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(bean, position);
                        }
                    }
                }
            });

        }
    }

    public void setCacheString(String cacheString) {
        mCacheString = cacheString;
    }

    public List<SettingBean> getList() {
        return mList;
    }

    public void setLockUpdateBean(SettingBean lockUpdateBean) {
        this.lockUpdateBean = lockUpdateBean;
    }

    public SettingBean getLockUpdateBean() {
        return lockUpdateBean;
    }


    /**
     * Push switch row; the checked state reflects both the system notification setting and the
     * app's own PushStatus preference.
     */
    public class VhPush extends RecyclerView.ViewHolder {
        TextView mName;
        Switch switchButton;

        public VhPush(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            switchButton = itemView.findViewById(R.id.switchButton);
        }

        public void setData(SettingBean bean, final int position) {
            itemView.setTag(position);
            mName.setText(bean.getName());
            switchButton.setOnCheckedChangeListener(null);
            boolean isNotification = ActivityUtils.isNotificationEnabled(itemView.getContext());
            boolean lock = SpUtil.getInstance().getBooleanValue("PushStatus", true);
            // Shown as on only when both are true; for example, notifications disabled in system
            // settings with PushStatus true still shows off.
            switchButton.setChecked(isNotification &&lock);
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   // Turning on when system notifications are off puts the switch back to off and
                   // asks the user first; turning on when they are on simply stores true.
                   if(isChecked){
                       if (!ActivityUtils.isNotificationEnabled(itemView.getContext())){
                           switchButton.setChecked(false);
                           DialogUitl.showSimpleDialog(itemView.getContext(), WordUtil.getString(R.string.setUpPushTips), new DialogUitl.SimpleCallback() {
                               @Override
                               public void onConfirmClick(Dialog dialog, String token) {
                                   // On confirm, asks for POST_NOTIFICATIONS through the
                                   // activity's ProcessResultUtil; the runnable stores true and
                                   // checks the switch again.
                                   mProcessResultUtil.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"},
                                           new Runnable() {
                                               @Override
                                               public void run() {
                                                   SpUtil.getInstance().setBooleanValue("PushStatus", true);
                                                   switchButton.setChecked(true);
                                               }
                                           });
                                   SpUtil.getInstance().setBooleanValue("PushStatus", true);
                               }
                           });
                       }else {
                           SpUtil.getInstance().setBooleanValue("PushStatus", true);
                       }
                   }else {
                       // Turning off always stores false, whatever the system setting is.
                       SpUtil.getInstance().setBooleanValue("PushStatus", false);
                       switchButton.setChecked(false);
                   }
                }
            });

        }
    }
}
