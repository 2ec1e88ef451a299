/*
 * Shows OBS streaming settings in a full-screen dialog: a fixed server URL and a stream key
 * derived from the push address, each of which can be copied to the clipboard. The constructor
 * parses the data JSON for its "push" and "pull" fields. After onCreateDialog inflates the layout,
 * onActivityCreated calls init, which wires the clicks and fills both text views. Starting the
 * stream dismisses the dialog and passes the pull code to the listener.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.ryan.baselib.util.AppUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

public class OBSDialog extends AbsDialogFragment implements View.OnClickListener {

    /**
     * pushRtmp is used to build the stream key and pullRtmpCode is passed to listener.start; both
     * come from the data JSON.
     */
    private String data, pushRtmp, pullRtmpCode;
    public View mRootView;
    private OBSDialogInterface listener;

    private TextView tvCancel;
    private AppCompatImageView imgLogo;
    private TextView tvHelper;
    private TextView tvServerUrl;
    private TextView tvKeyUrl;
    private AppCompatImageView imgServerCopy;
    private AppCompatImageView imgKeyCopy;
    private TextView tvLiveHelper;
    private TextView tvLiveStart;

    public OBSDialog(String data, OBSDialogInterface listener) {
        this.data = data;
        this.listener = listener;
        // Parsing happens at construction, so malformed data makes the constructor throw before
        // the dialog exists, and a missing key leaves the matching field null.
        JSONObject object = JSON.parseObject(data);
        pushRtmp = object.getString("push");
        pullRtmpCode = object.getString("pull");
    }

    /**
     * Base64-encodes the url, reverses each half of the result and replaces "/" with "_".
     *
     * @param url
     * @return the encoded key, or "" on failure
     */
    private String convertToKeyUrl(String url) {
        try {
            String encodeToString = Base64.encodeToString(url.getBytes("UTF-8"), Base64.NO_WRAP);
            // Padded Base64 with NO_WRAP always has a length divisible by 4, so the two halves
            // cover every character: "ABCDEFGH" splits into "ABCD" and "EFGH" and becomes
            // "DCBAHGFE".
            int decodeKeyCodeLen = (int) Math.floor(encodeToString.length() / 2);

            String sub = encodeToString.substring(0, decodeKeyCodeLen);
            String part1 = new StringBuilder(sub).reverse().toString();
            String part2 = new StringBuilder(encodeToString.substring(encodeToString.length() - decodeKeyCodeLen)).reverse().toString();
            encodeToString = part1 + part2;
            encodeToString = encodeToString.replace("/", "_");
            encodeToString = encodeToString.substring(0, encodeToString.length());
            return encodeToString;
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Puts the text on the system clipboard under a fixed label and confirms with a localized
     * toast.
     */
    private void copyUrl(String url) {
        ClipboardManager cmb = (ClipboardManager) AppUtils.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label", url);
        cmb.setPrimaryClip(clipData);
        ToastUtils.show(WordUtil.getString(R.string.live_copy_hint));
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        tvCancel = mRootView.findViewById(R.id.tv_cancel);
        imgLogo = mRootView.findViewById(R.id.img_logo);
        tvHelper = mRootView.findViewById(R.id.tv_helper);
        tvServerUrl = mRootView.findViewById(R.id.tv_server_url);
        tvKeyUrl = mRootView.findViewById(R.id.tv_key_url);
        imgServerCopy = mRootView.findViewById(R.id.img_server_copy);
        imgKeyCopy = mRootView.findViewById(R.id.img_key_copy);
        tvLiveHelper = mRootView.findViewById(R.id.tv_live_helper);
        tvLiveStart = mRootView.findViewById(R.id.tv_live_start);

        tvCancel.setOnClickListener(this);
        imgServerCopy.setOnClickListener(this);
        imgKeyCopy.setOnClickListener(this);
        tvLiveStart.setOnClickListener(this);
        tvKeyUrl.setOnClickListener(this);
        tvServerUrl.setOnClickListener(this);

        tvServerUrl.setText("rtmp://127.0.0.1/liveobs/");
        // The key is the push address plus a password query parameter carrying the app's random
        // key, encoded by convertToKeyUrl; if encoding fails, the field shows an empty string.
        String keyUuid = convertToKeyUrl(pushRtmp + "?password=" + AppConfig.getInstance().getRandomKey());
        tvKeyUrl.setText(keyUuid);

        String tmUrl = tvServerUrl.getText().toString();
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_obs;
    }

    @Override
    public void setWindowAttributes(Window window) {
        // Sets the bottom-to-top style as the window animation, so the dialog uses it when
        // entering and leaving.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onClick(View v) {
        // Each icon shares its copy action with the matching text view, and both copy the text as
        // currently displayed.
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            dismiss();
        } else if (i == R.id.tv_live_start) {
            // The dialog is dismissed before the listener call, so whatever start does runs with
            // this dialog already closing.
            dismiss();
            listener.start(pullRtmpCode);
        } else if (i == R.id.img_server_copy || i == R.id.tv_server_url) {
            copyUrl(tvServerUrl.getText().toString());
        } else if (i == R.id.img_key_copy || i == R.id.tv_key_url) {
            copyUrl(tvKeyUrl.getText().toString());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        AppConfig.getInstance().switchLanguage(mContext);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        // Lays the content out behind the system bars and hides the navigation bar, matching the
        // full-screen size set in setWindowAttributes.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setWindowAttributes(dialog.getWindow());
        return dialog;
    }
}
