/*
 * Shows a centred, fixed-width card with a host's avatar, name and contact details, plus a
 * progress bar of gift spend toward unlocking them. The caller sets the name, avatar and live uid
 * through the setters before the view is created; onActivityCreated then binds the views and calls
 * loadData. loadData fetches the contact data over HTTP, and initData builds one row per contact
 * entry, fills in the progress, and decides whether the send-gift button shows. Each row's copy
 * button routes to abtainInfo, which reads the stored costBean to pick between copying the text
 * and two toasts.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.bean.ContactListItem;
import com.albetix.phone.bean.CostBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

public class FamousCardDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private QMUIRadiusImageView2 mAvatar;
    private TextView tv_name;

    private ProgressBar progressBar;
    private TextView tv_pro;
    /**
     * These arrays are indexed by position in the contact list; entries for items with empty info
     * stay null because no row is inflated for them.
     */
    private ImageView[] iv_abtain;
    private ImageView[] loTag;
    private TextView tv_sendGift;

    private String nameStr;
    private String avatar;
    private String liveuid;

    private LinearLayout ll_id;
    private View[] ViewCard;
    private TextView[] tv_content;
    private CostBean costBean;

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public boolean canCancel() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_famous_card_activity;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is fixed at 320dp, while the height wraps the rows that initData adds and
        // sizes.
        params.width = DpUtil.dp2px(320);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(this);
        mAvatar = mRootView.findViewById(R.id.avatar);
        tv_name = mRootView.findViewById(R.id.tv_name);
        ll_id = mRootView.findViewById(R.id.ll_id);
        // Clears any children the layout file declares, so ll_id holds only the rows built in
        // initData.
        ll_id.removeAllViews();
        progressBar = mRootView.findViewById(R.id.processProgress);
        tv_pro = mRootView.findViewById(R.id.tv_pro);
        tv_sendGift = mRootView.findViewById(R.id.tv_sendGift);

        // nameStr is read here, so setNameStr must be called before the fragment's view is
        // created.
        tv_name.setText(WordUtil.getString(R.string.LiveContactView_WhoName, nameStr));

        tv_sendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the gift window opens; mContext must be a
                // LiveAudienceActivity or the cast throws.
                dismiss();
                ((LiveAudienceActivity) mContext).openGiftWindow();
            }
        });
        loadData();
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLiveuid(String liveuid) {
        this.liveuid = liveuid;
    }

    /**
     * A null or empty URL is passed on as "", so the image loader still gets a call whenever
     * mAvatar is set.
     */
    public void loadAvatar(String avatarUrl) {
        if (mAvatar != null && avatarUrl != null && avatarUrl.length() > 0) {
            ImgLoader.displayAvatar(avatarUrl, mAvatar);
        } else {
            ImgLoader.displayAvatar("", mAvatar);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * liveuid must already be set; the request is sent once per onActivityCreated.
     */
    public void loadData() {
        HttpUtil.getLiveContact(liveuid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length != 0) {
                    try {
                        // Only the first element of info is parsed; an empty or null array leaves
                        // the dialog unfilled.
                        CostBean bean = JSON.parseObject(info[0], CostBean.class);
                        initData(bean);
                    } catch (Exception e) {
                        // On a parse failure initData is never called, so neither the rows, the
                        // progress nor even the avatar get set.
                        return;
                    }
                }
            }
        });
    }

    private void initData(CostBean bean) {
        String contact_info = null;
        String contact_cost_f = null;
        String consumption_f = null;
        List<ContactListItem> contact_list = null;
        String pro = null;
        if (bean != null) {
            costBean = bean;
            contact_info = bean.getContact_info();
            contact_cost_f = bean.getContact_cost_f();
            consumption_f = bean.getConsumption_f();
            contact_list = bean.getContact_list();

            // The arrays are sized to the whole list, including items that end up with no row.
            tv_content = new TextView[contact_list.size()];
            iv_abtain = new ImageView[contact_list.size()];
            loTag = new ImageView[contact_list.size()];
            ViewCard = new View[contact_list.size()];
            float density = mContext.getResources().getDisplayMetrics().density;


            // This placeholder row stays only when contact_info is null or the list is empty; its
            // button calls abtainInfo(0), which with a null contact_info only shows the
            // not-enough-gifts toast.
            View viewT = LayoutInflater.from(mContext).inflate(R.layout.item_famous_id, null, false);
            viewT.findViewById(R.id.iv_abtain).setOnClickListener(v -> {
                abtainInfo(0);
            });
            ll_id.addView(viewT, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (density * 32)));
            for (int i = 0; i < contact_list.size(); i++) {
                String strInfo = "";
                if (contact_info != null) {
                    if (i == 0) {
                        // The first pass drops the placeholder so that only real rows remain.
                        ll_id.removeAllViews();
                    }
                    if (!contact_list.isEmpty()) {
                        if (!TextUtils.isEmpty(contact_list.get(i).getInfo()))
                            strInfo = strInfo + contact_list.get(i).getApp_name() + ":" + contact_list.get(i).getInfo() + ((i == contact_list.size() - 1) ? "" : TextUtils.isEmpty(contact_list.get(i + 1).getInfo()) ? "" : "，");
                        if (!TextUtils.isEmpty(strInfo)) {
                            ViewCard[i] = LayoutInflater.from(mContext).inflate(R.layout.item_famous_id, null, false);
                            tv_content[i] = ViewCard[i].findViewById(R.id.tv_content);
                            iv_abtain[i] = ViewCard[i].findViewById(R.id.iv_abtain);
                            loTag[i] = ViewCard[i].findViewById(R.id.loTag);
                            final int index = i;
                            iv_abtain[i].setOnClickListener(v -> {
                                abtainInfo(index);
                            });
                            tv_content[i].setText(strInfo);
                            ll_id.addView(ViewCard[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (density * 32)));
                        }
                    }
                }
            }
            // Each row is 32dp tall, so the container is set to childCount × 32dp; two rows at
            // density 2 give 128px.
            ll_id.getLayoutParams().height = (int) (ll_id.getChildCount() * (density * 32));

            // 进度条数据初始化
            if (!TextUtils.isEmpty(contact_cost_f)) {
                // Amounts are scaled by 100 and floored so the bar has integer steps: "12.5"
                // becomes a max of 1250.
                int proF = (int) Math.floor(Float.valueOf(contact_cost_f) * 100);
                progressBar.setMax(proF);
            }
            if (!TextUtils.isEmpty(consumption_f)) {
                int conF = (int) Math.floor(Float.valueOf(consumption_f) * 100);
                progressBar.setProgress(conF);
            } else {
                progressBar.setProgress(0);
                // Setting "0" here lets the label read "0/…" instead of showing an empty spend.
                consumption_f = "0";
            }
            if (!TextUtils.isEmpty(contact_cost_f)) {
                try {
                    // Both amounts are converted to local currency; if either conversion throws,
                    // the raw strings are shown instead.
                    pro = AppConfig.getInstance().exchangeLocalMoney(consumption_f, false) + "/" + AppConfig.getInstance().exchangeLocalMoney(contact_cost_f, false);
                } catch (Exception e) {
                    pro = consumption_f + "/" + contact_cost_f;
                }
            }
            // pro stays null when contact_cost_f is empty, which leaves the label blank.
            tv_pro.setText(pro);
        }
        // The avatar is loaded only here, after a successful response.
        loadAvatar(avatar);

        String str = null;
        str = costBean != null ? costBean.getContact_info() : null;

        // contact_info has three states: non-empty means unlocked, and empty means no card; both
        // hide the button. Null means not yet unlocked, so the button shows and shakes to prompt a
        // gift.
        if (!TextUtils.isEmpty(str)) {
            tv_sendGift.setVisibility(View.GONE);
        } else if (str != null) {
            tv_sendGift.setVisibility(View.GONE);
        } else {
            tv_sendGift.setVisibility(View.VISIBLE);
            CommonUtil.startShakeByPropertyAnim(tv_sendGift, 0.6f, 1f, 16, 2 * 1000, -1);
        }
    }

    /**
     * This mirrors the three contact_info states in initData. It copies the row's text only when
     * contact_info is non-empty, and does nothing if no data has arrived yet.
     */
    private void abtainInfo(int i) {
        String str = null;
        if (costBean != null) {
            str = costBean.getContact_info();
            if (!TextUtils.isEmpty(str)) {
                CommonUtil.copy(mContext, tv_content[i].getText().toString());
                ToastUtils.show(WordUtil.getString(R.string.publictool_copy_success) + " " + tv_content[i].getText());
            } else if (str != null) {
                ToastUtils.show(WordUtil.getString(R.string.LiveContactView_NoCard));
            } else {
                ToastUtils.show(WordUtil.getString(R.string.LiveContactView_NotEnoughGifts));
            }
        }
    }
}
