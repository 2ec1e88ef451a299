/*
 * Shows game categories in a grid whose look depends on the span count and on the item layout
 * passed in. A single click listener, built in the constructor, is shared by every row and finds
 * the clicked bean through the position stored as the row view's tag at bind time. Layouts that
 * contain an imgBig view just load the category image into it. Other layouts style a card as flat
 * for two or fewer columns, or as rounded and raised for more. They size the image to its natural
 * height in one column and to a square after layout otherwise.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renvario.statisticslib.utils.ScreenUtil;
import com.albetix.phone.R;
import com.albetix.phone.bean.GameClassBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.List;

public class SubGameClassAdapter extends RecyclerView.Adapter<SubGameClassAdapter.Vh> {

    private List<GameClassBean> mList;
    private LayoutInflater mInflater;
    private int resId;
    private OnItemClickListener<GameClassBean> mOnItemClickListener;
    /**
     * Created before any holder exists, so every Vh constructor can attach this one instance.
     */
    private View.OnClickListener mOnClickListener;
    private int spanCount;

    public SubGameClassAdapter(Context context, int spanCount, List<GameClassBean> list, int resId) {
        mList = list;
        this.resId = resId;
        this.spanCount = spanCount;
        mInflater = LayoutInflater.from(context);
        mOnClickListener=  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that has not been bound yet has no tag and is ignored; the item listener
                // is optional.
                Object tag = v.getTag();
                if(tag == null){
                    return;
                }
                // The tag holds the position from the last bind, and the bean is looked up in the
                // current list at click time.
                int position = (int) tag;
                GameClassBean bean = mList.get(position);
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, position);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.setData(mList.get(position), position,spanCount);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes in the XML are not turned into
        // layout params at this point. resId decides which of the two branches in setData applies.
        return new Vh(mInflater.inflate(resId, null,false));
    }

    public void setOnItemClickListener(OnItemClickListener<GameClassBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class Vh extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mName;

        CardView cardView;
        ImageView imgBig;
        LinearLayout loContent;

        public Vh(View itemView) {
            super(itemView);
            mImg =  itemView.findViewById(R.id.img);
            cardView = itemView.findViewById(R.id.cardView);
            imgBig = itemView.findViewById(R.id.imgBig);

            mName = itemView.findViewById(R.id.name);
            loContent = itemView.findViewById(R.id.loContent);
            // Attached once per holder; the per-row data reaches the shared listener only through
            // the tag set in setData.
            itemView.setOnClickListener(mOnClickListener);
        }

        public void setData(GameClassBean bean, int position, int spanCount) {
            // Refreshed on every bind, so a recycled view reports its new row when clicked.
            itemView.setTag(position);
            String meunName = bean.getMeunName();
            mName.setText(meunName);
            boolean show_name = bean.isShow_name();
            if(show_name){
                mName.setVisibility(View.VISIBLE);
            }else{
                mName.setVisibility(View.GONE);
            }
            // When the layout has no imgBig, it must contain img, cardView and loContent, which
            // the other branch uses without null checks.
            if(imgBig!=null){
                // The placeholder is set first, so a recycled view does not show the previous
                // category's image while the new one loads.
                imgBig.setImageResource(R.mipmap.game_center_placeholder);
                ImgLoader.display(bean.getUrlName(),imgBig,R.mipmap.game_center_placeholder);
            }else {
                mName.setText(bean.getMeunName());
                mImg.setVisibility(View.VISIBLE);
                int paddingEnd ;
                // Both branches set the card radius, lift, elevation and image background, so a
                // recycled view keeps none of its former style. The end padding is 2 dp in either
                // case.
                if(spanCount <= 2){
                    mImg.setBackground(null);
                    cardView.setElevation(0);
                    cardView.setRadius(0);
                    cardView.setTranslationZ(0);
                    paddingEnd = ScreenUtil.dip2px(cardView.getContext(),2);
                }else{
                    cardView.setRadius(ScreenUtil.dip2px(cardView.getContext(),12));
                    cardView.setTranslationZ(ScreenUtil.dip2px(cardView.getContext(),3));
                    cardView.setElevation(ScreenUtil.dip2px(cardView.getContext(),2));
                    mImg.setBackgroundResource(R.drawable.bg_game_item);
                    paddingEnd =  ScreenUtil.dip2px(cardView.getContext(),2);
                }
                final float density = itemView.getContext().getResources().getDisplayMetrics().density;
                loContent.setPadding(loContent.getPaddingStart(),loContent.getPaddingTop(),paddingEnd,loContent.getPaddingBottom());
                // In a single column the image keeps its natural height and loads at once. With
                // more columns the work is posted so it runs after the image has been measured.
                if(spanCount <= 1){
                    ViewGroup.LayoutParams layoutParams = mImg.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mImg.setLayoutParams(layoutParams);
                    ImgLoader.display(bean.getUrlName(),mImg,R.mipmap.game_center_small_placeholder);
                }else{
                    // square image: height follows the measured width once laid out
                    mImg.post(new Runnable() {
                        @Override
                        public void run() {
                            final int measuredWidth = mImg.getMeasuredWidth();
                            // If the width is still 0 when the runnable runs, neither the height
                            // nor the image is set for this bind.
                            if(measuredWidth>0){
                                ViewGroup.LayoutParams layoutParams = mImg.getLayoutParams();
                                layoutParams.height = measuredWidth;
                                mImg.setLayoutParams(layoutParams);
                                ImgLoader.display(bean.getUrlName(),mImg,R.mipmap.game_center_small_placeholder);
                            }
                        }
                    });
                }
            }
        }
    }

}
