/*
 * Holds the chat messages of a live room for a RecyclerView, built on the chat library's
 * BaseChatAdapter. Messages arrive through addItem or addItemList, are kept in one list and mapped
 * to view types by the bean's type: type 5 gets the red packet layout and every other type the
 * plain chat layout, whose holder picks colour and renderer by type. Every plain row shares one
 * click listener that reads the bean from the row's tag. Most mutators and binders catch and
 * discard any exception, so a failing call reports no error and leaves earlier steps applied.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ryan.baselib.util.ListUtils;
import com.ryan.chatlib.BaseChatAdapter;
import com.ryan.chatlib.BaseChatViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.TextRender;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LiveChatAdapter2 extends BaseChatAdapter<LiveChatBean> {

    private LayoutInflater mInflater;
    private OnItemClickListener<LiveChatBean> mOnItemClickListener;
    private RecyclerView mRecyclerView;
    private View.OnClickListener mOnClickListener;
    private List<LiveChatBean> mList;

    public LiveChatAdapter2(Context context) {
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // Rows of type 1 ignore clicks; for the others the bean goes to the item listener with
        // position 0, not the row's real position.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    LiveChatBean bean = (LiveChatBean) tag;
                    if (bean.getType() == 1) {
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(bean, 0);
                    }
                }
            }
        };
    }

    @Override
    public void addItem(LiveChatBean liveChatBean) {
        try {
            // Worked case: with 99 messages, adding one gives 100, the insert is reported at 99,
            // then the first 50 are removed and reported, leaving 50 rows.
            mList.add(liveChatBean);
            notifyItemInserted(getItemCount() - 1);
            // keep the list bounded by dropping the oldest half
            if (mList.size() >= 100) {
                mList.removeAll(mList.subList(0, 50));
                notifyItemRangeRemoved(0, 50);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void addItemList(List<LiveChatBean> beanList) {
        try {
            // space is the count before adding, so the inserted range starts where the old list
            // ended; a null list makes addAll throw, which is swallowed and leaves the list
            // unchanged.
            int space = getItemCount();
            int itemSize = ListUtils.isEmpty(beanList) ? 0 : beanList.size();
            mList.addAll(beanList);
            notifyItemRangeInserted(space, itemSize);
        } catch (Exception ex) {

        }

    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = mList.get(position).getType();
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChatViewHolder holder, int position) {
        try {
            // Dispatches on holder class rather than on view type; a holder of neither class is
            // left unbound.
            if (holder instanceof Vh) {
                ((Vh) holder).bindData(mList.get(position), position);
            } else if (holder instanceof RedPackVh) {
                ((RedPackVh) holder).bindData(mList.get(position), position);
            }
        } catch (Exception ex) {

        }

    }

    @NonNull
    @Override
    public BaseChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 5) {
            View view = mInflater.inflate(R.layout.item_live_chat_red_pack, parent, false);
            return new RedPackVh(view);
        }
        View view = mInflater.inflate(R.layout.item_live_chat, parent, false);
        Vh vh = new Vh(view, mOnClickListener);
        return vh;
    }

    @Override
    public void removeItems(int fromIndex, int toIndex) {
        // fromIndex is inclusive and toIndex exclusive, so removeItems(0, 10) drops ten rows;
        // clearing the subList view removes them from mList itself, and out-of-range indexes throw
        // and are swallowed.
        try {
            mList.subList(fromIndex, toIndex).clear();
            notifyItemRangeRemoved(fromIndex, toIndex - fromIndex);
        } catch (Exception ex) {

        }

    }


    public void setOnItemClickListener(OnItemClickListener<LiveChatBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class Vh extends BaseChatViewHolder {
        TextView mTextView;

        public Vh(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tvContent);
            // Setting the listener once here works because bindData stores the current bean in the
            // row's tag, which the listener reads on click.
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void bindData(Object o, int position) {
            try {
                LiveChatBean bean = (LiveChatBean) o;
                itemView.setTag(bean);
                // These lottery checks start the chain below, so types 7, 8 and 9 with a message
                // do not reach that chain's final else.
                if (bean.getType() == 9 && bean.getLotteryProfitMsg() != null) {
                    SpannableStringBuilder lotteryStr = TextRender.renderLotteryDividendMsg(bean.getLotteryProfitMsg().getString("ct"));
                    mTextView.setText(lotteryStr);
                } else if (bean.getType() == 7 && bean.getLotteryProfitMsg() != null) {
                    SpannableStringBuilder lotteryStr = TextRender.renderLotteryMsg(bean.getLotteryProfitMsg().getString("ct"));
                    mTextView.setText(lotteryStr);
                } else if (bean.getType() == 8 && bean.getLotteryBetMsg() != null) {
                    SpannableStringBuilder lotteryBetStr = TextRender.renderLotteryBetMsg(bean.getLotteryBetMsg().getString("ct"));
                    mTextView.setText(lotteryBetStr);
                }
                else if (bean.getType() == 6 | bean.getType() == 10) {
                    // Types 6 and 10 without a game message leave the text as set by the row's
                    // previous bind.
                    if (bean.getKyGameMsg() != null) {
                        SpannableStringBuilder kyGameMsg = TextRender.renderKyGameMsg(bean.getKyGameMsg().getString("ct"));
                        mTextView.setText(kyGameMsg);
                    }
                } else if (bean.getType() == 1 | bean.getType() == 11) {
                    mTextView.setTextColor(0xffa6e4f7);
                    mTextView.setText(bean.getContent());
                } else if (bean.getType() == 12 || bean.getType() == 11) {
                    mTextView.setTextColor(0xffa6e4f7);
                    mTextView.setText(bean.getContent());
                } else if (bean.getType() == 3) {
                    mTextView.setTextColor(0xffc8c8c8);
                    TextRender.render(mTextView, bean);
                }  else if (bean.getType() == 4) {
                    mTextView.setTextColor(0xffc8c8c8);
                    TextRender.render(mTextView, bean);
                } else {
                    // Reached by every type not matched above, including 7, 8 and 9 when their
                    // message is null, which then render in white through TextRender.render.
                    mTextView.setTextColor(0xffffffff);
                    TextRender.render(mTextView, bean);
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Returns the backing list itself, so changes made through it are not reported to the
     * RecyclerView.
     */
    public List<LiveChatBean> getmList() {
        return mList;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull @NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }


    /**
     * mRecyclerView is set only in onAttachedToRecyclerView, so the adapter must be attached
     * before this is called.
     */
    public void scrollToBottom() {
        if (mList.size() > 0) {
            mRecyclerView.smoothScrollToPosition(mList.size() - 1);
        }
    }


    /**
     * Shows only the message content and registers no click listener, so red packet rows do not
     * reach the item listener through this adapter.
     */
    public class RedPackVh extends BaseChatViewHolder {
        TextView mTextView;

        public RedPackVh(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tvContent);

        }

        @Override
        public void bindData(Object o, int position) {
            if (o != null) {
                try {
                    LiveChatBean itemBean = (LiveChatBean) o;
                    mTextView.setText(itemBean.getContent());
                } catch (Exception e) {
                }
            }

        }
    }
}
