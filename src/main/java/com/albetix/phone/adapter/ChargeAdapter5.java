package com.albetix.phone.adapter;

import android.content.Intent;
import android.text.TextUtils;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.WordUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * The top-up agents: each row shows the agent's name and quota with a QQ, WeChat and Alipay
 * contact; a tap on a contact copies it and opens that app.
 */
public class ChargeAdapter5 extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo, BaseViewHolder> {
    // Packages of QQ, WeChat and Alipay, by the channel index of toPayPage.
    private static final String[] PACKAGES = {"com.tencent.mobileqq", "com.tencent.mm", "com.eg.android.AlipayGphone"};

    public ChargeAdapter5(int layoutResId, List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_quota, item.getQuota() == null ? "" : item.getQuota());
        helper.setGone(R.id.item2, !TextUtils.isEmpty(item.getQq()));
        helper.setGone(R.id.item3, !TextUtils.isEmpty(item.getWechat()));
        helper.setGone(R.id.item4, !TextUtils.isEmpty(item.getAlipay()));
        helper.addOnClickListener(R.id.item2).addOnClickListener(R.id.item3).addOnClickListener(R.id.item4);
    }

    /**
     * Copies the agent's account of the channel (0 QQ, 1 WeChat, 2 Alipay) and opens the app; when
     * it isn't installed the copied account is all the user gets.
     */
    public void toPayPage(int channel, String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        CommonUtil.copy(mContext, account);
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(PACKAGES[channel]);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            ToastUtils.show(WordUtil.getString(R.string.charge_agent_copied, account));
        }
    }
}
