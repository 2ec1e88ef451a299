/*
 * Shows a list of platform entries in a RecyclerView, where each row displays a logo and name and
 * then asks the server for that platform's balance, spinning a refresh icon until the reply
 * arrives. Rows are filled only on full binds (no payload), which is also what starts the balance
 * query. Clicks on a row's two buttons go through one shared listener that finds the row position
 * and holder, then forwards them to the registered ActionListener.
 */
package com.albetix.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.PlatInfoBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class PlatInfoAdapter extends RecyclerView.Adapter<PlatInfoAdapter.Vh> {

    private List<PlatInfoBean> mList;
    private LayoutInflater mInflater;
    private ActionListener mActionListener;
    private View.OnClickListener mOnClickListener;

    public PlatInfoAdapter(Context context) {
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);

        // One listener serves every row: the position comes from the row view's tag set in
        // setData, and the holder comes from the button's own tag set in the Vh constructor; with
        // no ActionListener registered, clicks do nothing.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's position is stored as the tag of the button's parent view
                View item = (View) v.getParent();
                if (item == null) {
                    return;
                }

                Object tag = item.getTag();
                // The tag stays null until the row has been bound once, so clicks on an unbound
                // row are dropped.
                if (tag == null){
                    return;
                }
                if (mActionListener != null) {
                    int position = (Integer) tag;

                    Object object = v.getTag();
                    if (object instanceof Vh) {
                        Vh vh = (Vh) v.getTag();
                        mActionListener.onItemClick(mList.get(position), v, vh, position);
                    }
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_plat_info, viewGroup, false));
    }

    /**
     * Binding is done in the payload overload below, which RecyclerView calls for each bind, so
     * this one is left empty.
     */
    @Override
    public void onBindViewHolder(@NonNull Vh viewHolder, int i) {

    }

    @Override
    public void onBindViewHolder(@NonNull Vh viewHolder, int i, @NonNull List<Object> payloads) {
        // Only the first payload is looked at; an empty list counts as a full rebind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        viewHolder.setData(mList.get(i), i, payload);
    }

    /**
     * Entries are copied into the adapter's own list, and the full refresh rebinds every visible
     * row, so each of them queries its balance again.
     */
    public void setList(List<PlatInfoBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends at the end: with 3 items the new one goes to position 3, so positions already stored
     * in row tags stay valid.
     */
    public void insertItem(PlatInfoBean item) {
        int position = mList.size();
        mList.add(item);
        notifyItemInserted(position);
    }

    public class Vh extends RecyclerView.ViewHolder {

        ImageView mLogo;
        TextView title;
        TextView mCapital;
        TextView mBtnIn;
        View mBtnOut;
        View ivMoneyBalanceRefresh;

        /**
         * platStr is the platform of the last bind; updatingBalance and queryPlat stop duplicate
         * queries, and queryId lets late replies be recognised and ignored.
         */
        private String platStr = "";
        private Boolean updatingBalance = false;
        private String queryPlat = "";
        private int queryId = 0;
        private RotateAnimation rotate;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mLogo = (ImageView) itemView.findViewById(R.id.logo);
            title = (TextView) itemView.findViewById(R.id.title);
            mCapital = (TextView) itemView.findViewById(R.id.capital);
            mBtnIn = (TextView)itemView.findViewById(R.id.btnIn);
            mBtnOut = itemView.findViewById(R.id.btnOut);
            ivMoneyBalanceRefresh = itemView.findViewById(R.id.ivMoneyBalanceRefresh);
            mBtnIn.setOnClickListener(mOnClickListener);
            mBtnIn.setTag(this);
            mBtnOut.setOnClickListener(mOnClickListener);
            mBtnOut.setTag(this);

            // Builds a spinner that turns the icon a full 360 degrees about its centre, and starts
            // it at once, so the icon is already spinning before the row is bound.
            if (rotate == null) {
                rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator lin = new LinearInterpolator();
                rotate.setInterpolator(lin);
                //整个动画的执行时间
                rotate.setDuration(500);
                //旋转的重复次数-1表示一直旋转
                rotate.setRepeatCount(Animation.INFINITE);
                //设置当前View停留在动画最后⼀帧
                rotate.setFillAfter(true);
                rotate.setStartOffset(0);
            }
            ivMoneyBalanceRefresh.setAnimation(rotate);
            ivMoneyBalanceRefresh.startAnimation(rotate);
            AppConfig.getInstance().exchangeLocalMoney("0",true);

        }

        /**
         * Skips the call while a query for the same platform is still pending; otherwise it
         * records the platform and tags this request with a new id.
         */
        public void onBlanceUpdate(PlatInfoBean item){
            //region 余额查询
            if (updatingBalance && platStr.equals(queryPlat)) {
                return;
            }
            updatingBalance = true;
            queryPlat = platStr;
            // Example: a row bound to platform A gets id 1, then is recycled for B and gets id 2;
            // when A's reply arrives, 1 != 2, so it is dropped and B's balance is not overwritten.
            final int reqId = ++queryId;

            if (rotate == null) {
                rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator lin = new LinearInterpolator();
                rotate.setInterpolator(lin);
                //整个动画的执行时间
                rotate.setDuration(500);
                //旋转的重复次数-1表示一直旋转
                rotate.setRepeatCount(Animation.INFINITE);
                //设置当前View停留在动画最后⼀帧
                rotate.setFillAfter(true);
                rotate.setStartOffset(0);
            }
            ivMoneyBalanceRefresh.setAnimation(rotate);
            ivMoneyBalanceRefresh.startAnimation(rotate);

            HttpUtil.getGameCapitalExchange(platStr, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (reqId != queryId) {
                        return;
                    }
                    updatingBalance = false;
                    ivMoneyBalanceRefresh.clearAnimation();

                    // A non-zero code stops the spinner but leaves the shown balance as it was.
                    if (code == 0) {
                        try {
                            // Reads the "coin" field from the JSON in the first info entry; a
                            // parse error, an empty info array or a non-numeric coin lands in the
                            // catch and shows "0".
                            String coinValue = JSON.parseObject(info[0]).getString("coin");
                            if (coinValue instanceof String) {
                                item.setCoin(Float.parseFloat(coinValue));
                            }
                            mCapital.setText(AppConfig.getInstance().exchangeLocalMoney(coinValue,true));
                        }catch (Exception e){
                            mCapital.setText("0");
                        }

                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    if (reqId != queryId) {
                        return;
                    }
                    updatingBalance = false;
                    ivMoneyBalanceRefresh.clearAnimation();
                    // A network error shows "0.0", unlike the "0" shown when parsing fails.
                    mCapital.setText("0.0");
                }
            });
            //endregion

        }

        @SuppressLint("DefaultLocale")
        public void setData(PlatInfoBean item, int position, Object payload) {

            // Stores the position for the shared click listener to read back.
            itemView.setTag(position);

            // A non-null payload means a partial update, and this method changes nothing for it.
            if (payload == null) {
                ImgLoader.displayAvatar(item.getLogo(), mLogo);
                title.setText(item.getName());
                platStr = item.getGame_plat();
                onBlanceUpdate(item);
            }
        }
    }

    public interface ActionListener {

        /**
         * view is the clicked button, either the in or the out button, so listeners tell the two
         * apart by comparing it with the holder's fields.
         */
        void onItemClick(PlatInfoBean item, View view, PlatInfoAdapter.Vh viewHolder, int position);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }
}
