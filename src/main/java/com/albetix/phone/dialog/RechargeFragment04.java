/*
 * Shows one recharge model's page: the user's UID with a copy button, a description, optional HTML
 * content and a list of users whose item buttons open payment pages. The model comes in through
 * newInstance as a Serializable under "KEY". onViewCreated reads it once and keeps it in mData and
 * the saved state. It then scans the model's sub-content entries to choose plain or rich text and
 * to find the insteadClass entry whose users fill ChargeAdapter5. Item button clicks go through
 * onChildClick, which may first show a TipDialog5. A tap on the root outside the edit text hides
 * the soft keyboard.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.ryan.baselib.util.AppUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.ChargeAdapter5;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

public class RechargeFragment04 extends Fragment {


    private TextView textView09;
    private TextView textView10;
    private TextView textView011;
    private TextView textView021;
    /**
     * ViewStub holding the WebView layout; it is inflated only in the rich-text branch of
     * onViewCreated.
     */
    private ViewStub textView1110;
    private RecyclerView recyclerView2;
    private EditText editText;
    /**
     * Model shown by this page, set from the arguments or the saved state; while it is null,
     * onViewCreated stops right after the UID setup.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean mData;

    /**
     * Last richtextClass entry found in the sub-content list, because each match overwrites it;
     * its view string supplies the HTML.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mRichTextBean;
    /**
     * Last insteadClass entry found; its content users are the list given to the adapter and
     * indexed by position in onChildClick.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mChannelClass;


    private ChargeAdapter5 mChargeAdapter;

    /**
     * Converts an amount string with AppConfig.exchangeLocalMoney(value, true); if that throws,
     * the input is returned unchanged, so "3000" stays "3000".
     */
    private String getCoin(String value) {
        try {
            value = AppConfig.getInstance().exchangeLocalMoney(value, true);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * Bound to textView021; copies the current uid with CommonUtil.copy and shows a toast.
     */
    private void copyUid(View v) {
        CommonUtil.copy(getContext(),AppConfig.getInstance().getUid());
        ToastUtils.show(WordUtil.getString(R.string.publictool_copy_success));
    }

    /**
     * The position indexes mChannelClass's users, the same list the adapter holds. The view id
     * picks the channel: item2 gives 0 with getQq, item3 gives 1 with getWechat, item4 gives 2
     * with getAlipay, and any other id does nothing. When withdraw info exists and its
     * isWithdrawable flag is false, a tip dialog comes first. Its left button dismisses and
     * follows the "jump" scheme, and its right button continues to the same payment page. If the
     * withdraw info is null, the payment page opens directly.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {

        if (AppConfig.getInstance().getWithdrawInfo() != null
                && !AppConfig.getInstance().getWithdrawInfo().getBoolean("isWithdrawable")) {
            TipDialog5 vPhone = new TipDialog5();
            vPhone.setTitle(WordUtil.getString(R.string.WithDrawActivityChargeTips));
            vPhone.setContact(AppConfig.getInstance().getWithdrawInfo().getString("msg"));
            vPhone.setLeft(WordUtil.getString(R.string.publictool_confirm));
            vPhone.setRight(WordUtil.getString(R.string.WithDrawActivityContinueCharge));
            vPhone.setmOnClickListener(new TipDialog5.onClickListener() {
                @Override
                public void onLeft() {
                    vPhone.dismiss();
                    // The "jump" value is read from AppConfig at click time, not when the dialog
                    // is built.
                    ActivityUtils.startIntentFromScheme(getActivity(),0,AppConfig.getInstance().getWithdrawInfo().getString("jump"),"");
                }

                @Override
                public void onRight() {
                    vPhone.dismiss();
                    // The user is looked up only when the right button is pressed, from the same
                    // position the click carried.
                    ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo usersInfo = mChannelClass.getContent().getUsers().get(position);
                    if (view.getId() == R.id.item2){
                        //QQ
                        mChargeAdapter.toPayPage(0,usersInfo.getQq());
                    } else if (view.getId() == R.id.item3){
                        //微信
                        mChargeAdapter.toPayPage(1,usersInfo.getWechat());
                    } else if (view.getId() == R.id.item4){
                        //支付宝
                        mChargeAdapter.toPayPage(2,usersInfo.getAlipay());
                    }
                }
            });
            vPhone.show(getChildFragmentManager(), "");
        } else {
            ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo usersInfo = mChannelClass.getContent().getUsers().get(position);
            if (view.getId() == R.id.item2){
                //QQ
                mChargeAdapter.toPayPage(0,usersInfo.getQq());
            } else if (view.getId() == R.id.item3){
                //微信
                mChargeAdapter.toPayPage(1,usersInfo.getWechat());
            } else if (view.getId() == R.id.item4){
                //支付宝
                mChargeAdapter.toPayPage(2,usersInfo.getAlipay());
            }
        }

    }

    /**
     * Stores the model under "KEY", the key onViewCreated reads and onSaveInstanceState writes.
     */
    public static RechargeFragment04 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean data) {
        RechargeFragment04 fragment = new RechargeFragment04();
        Bundle args = new Bundle();
        args.putSerializable("KEY", data);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Uses the given view's window token; a null view or a null input manager means nothing
     * happens.
     */
    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) AppUtils.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes are not applied
        // against a container here.
        View view = inflater.inflate(R.layout.recharge4_fragment, null);
        // On ACTION_DOWN the raw screen point is checked against the edit text's on-screen box.
        // For example, with the edit text at (100, 400) and 300×50 in size, a tap at (50, 420)
        // gives x = -50, which is outside, so the keyboard is hidden. Returning false leaves the
        // touch unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View touchTarget = v.findViewById(R.id.editText);

                    if (touchTarget != null) {
                        int[] location = new int[2];
                        touchTarget.getLocationOnScreen(location);
                        // 计算触摸位置相对于目标view的坐标
                        float x = event.getRawX() - location[0];
                        float y = event.getRawY() - location[1];
                        // 判断触摸是否在目标view区域外
                        if (x < 0 || x > touchTarget.getWidth() || y < 0 || y > touchTarget.getHeight()) {
                            hideKeyboard(touchTarget);
                        }

                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mData != null) {
            outState.putSerializable("KEY", mData);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView09 = view.findViewById(R.id.textView09);
        textView011 = view.findViewById(R.id.textView011);
        textView021 = view.findViewById(R.id.textView021);
        recyclerView2 = view.findViewById(R.id.recyclerView2);
        textView10 = view.findViewById(R.id.textView10);
        textView1110 = view.findViewById(R.id.textView1110);
        editText = view.findViewById(R.id.editText);

        //初始化UID
        textView011.setText(WordUtil.getString(R.string.PayInstead_accountTitle) + AppConfig.getInstance().getUid());
        textView021.setOnClickListener(this::copyUid);

        // Arguments are cleared after reading; the model is kept in the field and in the saved
        // state, so a later view of this fragment still gets it.
        if (mData == null) {
            mData = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable("KEY");
        }
        if (mData == null && savedInstanceState != null) {
            mData = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) savedInstanceState.getSerializable("KEY");
        }
        // 清除参数
        getArguments().clear();
        if (mData == null) {
            return;
        }
        // Visibility depends on whether publictool_des is empty, while the shown text comes from
        // charge4_desDetail.
        if (TextUtils.isEmpty(WordUtil.getString(R.string.publictool_des))) {
            textView09.setVisibility(View.GONE);
        } else {
            textView09.setVisibility(View.VISIBLE);
            // The literal "3000" in the formatted text is replaced with getCoin("3000"), and the
            // result is padded with one space on each side.
            textView09.setText(" " + WordUtil.getString(R.string.charge4_desDetail, "").replace("3000", getCoin("3000")) + " ");
        }
        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean> subContentBeanList = mData.getSubContent();

        // 仅当富文本出现在 reqClass 之后（且其后没有 reqClass）时使用富文本
        boolean richText = false;
        boolean reqClass = false;
        boolean richTextSeen = false;
        // Traced examples: [reqClass, richtextClass] gives true. [richtextClass, reqClass] gives
        // false, and so does [reqClass, richtextClass, reqClass]. [richtextClass, reqClass,
        // richtextClass] gives true, and a lone richtextClass gives false.
        for (int i = 0; i < subContentBeanList.size(); i++) {
            ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean subContentBean = subContentBeanList.get(i);
            if (subContentBean.getType().equals("richtextClass")) {
                mRichTextBean = subContentBean;
                if (reqClass) {
                    richText = true;
                }
                richTextSeen = true;
            } else if (subContentBean.getType().equals("reqClass")) {
                if (richTextSeen) {
                    richText = false;
                }
                reqClass = true;
            } else if (subContentBean.getType().equals("insteadClass")) {
                mChannelClass = subContentBean;
            }
        }

        // This plain text is set first; the rich branch below either hides textView10 or
        // overwrites it with parsed HTML.
        textView10.setText(WordUtil.getString(R.string.charge4_desDetail1, "").replace("3000", getCoin("3000")));
        //  使用hyml
        if (richText) {

            // On API levels 21, 22 and 23 the HTML goes through Html.fromHtml into textView10
            // instead of a WebView.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
                View inflate = textView1110.inflate();
                WebView webView = inflate.findViewById(R.id.webView);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                webView.getSettings().setJavaScriptEnabled(true);
                textView10.setVisibility(View.GONE);
                textView1110.setVisibility(View.VISIBLE);
                // Loads the rich entry's HTML string directly, with a null base URL and UTF-8
                // encoding.
                webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        webView.loadUrl("javascript:window.android.onContentHeightReceived(document.body.scrollHeight);");
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.equals("about:blank")) {
                            return false;
                        }
                        //自行配置（调用系统浏览器或自定义内部实现）
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            startActivity(intent);
                            return true;
                        }
                        return false;
                    }
                });
                // Registered under "android", the name the injected script calls as
                // window.android.
                webView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void onContentHeightReceived(int height) {
                        // Bridge calls arrive off the UI thread, so the layout change is posted.
                        // The reported height sets the view height, so repeated calls do not
                        // accumulate.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams params = webView.getLayoutParams();
                                // The reported CSS height is treated as dp, so a height of 500
                                // becomes DpUtil.dp2px(500) pixels.
                                params.height = DpUtil.dp2px(height);
                                webView.setLayoutParams(params);
                            }
                        });
                    }
                }, "android");
            } else {
                textView1110.setVisibility(View.GONE);
                textView10.setVisibility(View.VISIBLE);
                textView10.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            }


        } else {
            // Without rich text, the stub stays hidden and textView10 keeps the charge4_desDetail1
            // text set above.
            textView1110.setVisibility(View.GONE);
            textView10.setVisibility(View.VISIBLE);
        }
        // The adapter gets the insteadClass users list, the same list onChildClick indexes by
        // position.
        mChargeAdapter = new ChargeAdapter5(R.layout.item_recharges_mode4, mChannelClass.getContent().getUsers());
        mChargeAdapter.setOnItemChildClickListener((adapter, view1, position) -> onChildClick(adapter,view1,position));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setAdapter(mChargeAdapter);
    }
}
