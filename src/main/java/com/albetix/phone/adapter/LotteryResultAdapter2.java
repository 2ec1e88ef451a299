/*
 * Shows one lottery draw as a row of ball items in a RecyclerView. The constructor splits the
 * comma-separated "open_result" of a JSON object into the number list and copies "spare_2" into a
 * second list; setList can later replace the numbers. For types "8", "7" and "32" both paths
 * insert an empty entry at index 6, and the view holder draws that slot as a "+" with no icon.
 * Vh.setData picks the ball image and text from the current mType, so calling setType without
 * rebinding leaves already bound rows drawn for the old type.
 */
package com.albetix.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 开奖结果
 */
public class LotteryResultAdapter2 extends RecyclerView.Adapter<LotteryResultAdapter2.Vh> {
    private LayoutInflater mInflater;
    /**
     * Entries shown, one per item; for the three placeholder types it already holds the empty
     * entry at index 6, so it is one longer than the draw.
     */
    private List<String> mList; // 号码
    /**
     * Stays null when "spare_2" is absent from the JSON object.
     */
    private List<String> mListSX; // 生肖
    /**
     * Type code compared by string equality in the constructor, setList and Vh.setData; it must be
     * non-null or those comparisons throw.
     */
    private String mType; // 彩种玩法标识

    public LotteryResultAdapter2(Context context, String type, JSONObject jsonObject) {
        this.mType = type;
        mInflater = LayoutInflater.from(context);
        try {
            String openResult = jsonObject.getString("open_result");
            JSONArray tag1 = jsonObject.getJSONArray("spare_2"); // 开奖结果生肖
            // For example "3,12,25" becomes ["3", "12", "25"]; wrapping the fixed-size
            // Arrays.asList result in an ArrayList lets the placeholder be inserted below.
            mList = new ArrayList<>(Arrays.asList(openResult.split(","))); // 开奖结果号码
            if (tag1 != null) {
                mListSX = new ArrayList<>();
                for (Object o : tag1) {
                    mListSX.add((String) o);
                }
            }
            // Inserting at index 6 shifts the seventh number to index 7, so seven numbers become
            // six numbers, "", then the last one. A draw with fewer than six numbers throws here
            // and ends in the catch below.
            if (mType.equals("8") || mType.equals("7") || mType.equals("32")) {
                List<String> copyList = new ArrayList<>(mList);
                copyList.add(6, ""); // 在下标6处插入占位元素
                mList = copyList; // 把list加入 号码
                if (mListSX != null) {
                    List<String> copyList2 = new ArrayList<>(mListSX);
                    copyList2.add(6, ""); // 在下标6处插入占位元素
                    mListSX = copyList2; // 把list加入 生肖
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing "open_result", lands here; mList may then stay null
            // and getItemCount reports 0.
            ToastUtils.show(WordUtil.getString(R.string.web_load_fail));
        }
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<String> getList() {
        return mList;
    }

    public String getType() {
        return mType;
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        // Guards against a null list and against positions past the end of the current list.
        if (mList != null && position < mList.size()) {
            holder.setData(mList.get(position), position);
        }
    }

    @Override
    @NonNull
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lottery_res2, parent, false));
    }

    /**
     * Reuses an existing list object, so a list obtained earlier from getList sees the new
     * contents; for the placeholder types the given list needs at least six entries.
     */
    public void setList(List<String> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        if (mType.equals("8") || mType.equals("7") || mType.equals("32")) {
            List<String> copyList = new ArrayList<>(list);
            copyList.add(6, ""); // 在下标6处插入占位元素
            mList.addAll(copyList);
        } else {
            mList.addAll(list);
        }
        // Redraws every item because both the size and all entries may have changed.
        notifyDataSetChanged();
    }

    public void setType(String type) {
        mType = type;
    }

    public class Vh extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
        }

        /**
         * 按彩种类型显示开奖号码
         *
         * @param name     号码
         * @param position 位置
         */
        @SuppressLint("DefaultLocale")
        public void setData(String name, int position) {
            // Default image, kept when no branch below picks another, for example a name of "11"
            // for type "9".
            int resId = R.mipmap.redball;
            // Each name "1" to "10" maps to its own icon, and the number is also shown as text.
            if (mType.equals("9") || mType.equals("14")) {
                switch (name) {
                    case "1":
                        resId = R.drawable.icon_sc_1;
                        break;
                    case "2":
                        resId = R.drawable.icon_sc_2;
                        break;
                    case "3":
                        resId = R.drawable.icon_sc_3;
                        break;
                    case "4":
                        resId = R.drawable.icon_sc_4;
                        break;
                    case "5":
                        resId = R.drawable.icon_sc_5;
                        break;
                    case "6":
                        resId = R.drawable.icon_sc_6;
                        break;
                    case "7":
                        resId = R.drawable.icon_sc_7;
                        break;
                    case "8":
                        resId = R.drawable.icon_sc_8;
                        break;
                    case "9":
                        resId = R.drawable.icon_sc_9;
                        break;
                    case "10":
                        resId = R.drawable.icon_sc_10;
                        break;
                }
                mIcon.setImageResource(resId);
                mName.setText(name);
            } else if (mType.equals("8") || mType.equals("7") || mType.equals("32")) {

                // Membership is by exact string, so "5" matches but "05" does not; a number found
                // in none of the three lists keeps the default image.
                String[] greenBall = "5-6-11-16-17-21-22-27-28-32-33-38-39-43-44-49".split("-");
                String[] blueBall = "3-4-9-10-14-15-20-25-26-31-36-37-41-42-47-48".split("-");
                String[] redBall = "1-2-7-8-12-13-18-19-23-24-29-30-34-35-40-45-46".split("-");
                if (Arrays.asList(greenBall).contains(name)) resId = R.drawable.circle_green;
                else if (Arrays.asList(blueBall).contains(name)) resId = R.drawable.circle_blue;
                else if (Arrays.asList(redBall).contains(name)) resId = R.drawable.circle_red;
                // Color and size are set on every bind because holders are reused between
                // positions.
                mName.setTextColor(Color.WHITE);
                mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                // Index 6 is the placeholder inserted for these types, so it shows "+" at 18 sp
                // (setTextSize(float) uses sp) and hides the ball; the icon is made visible again
                // for every other position.
                if (position == 6) {
                    mName.setText("+");
                    mName.setTextSize(18);
                    mIcon.setVisibility(View.GONE);
                } else {
                    mIcon.setVisibility(View.VISIBLE);
                    // Pads to two digits, for example "7" becomes "07"; a non-numeric name throws
                    // NumberFormatException.
                    mName.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(name)));
                }
                mIcon.setImageResource(resId);
            } else if (mType.equals("26") || mType.equals("27")) {
                // Names "1" to "6" each pick an image, and the text is cleared so only the image
                // shows.
                switch (name) {
                    case "1":
                        resId = R.mipmap.kuaisan_bg01;
                        break;
                    case "2":
                        resId = R.mipmap.kuaisan_bg02;
                        break;
                    case "3":
                        resId = R.mipmap.kuaisan_bg03;
                        break;
                    case "4":
                        resId = R.mipmap.kuaisan_bg04;
                        break;
                    case "5":
                        resId = R.mipmap.kuaisan_bg05;
                        break;
                    case "6":
                        resId = R.mipmap.kuaisan_bg06;
                        break;
                }
                ImgLoader.display(resId, mIcon);
                mName.setText("");
            } else {
                // Any other type shows the raw name over the default image.
                mName.setText(name);
                ImgLoader.display(resId, mIcon);
            }
        }

    }

}
