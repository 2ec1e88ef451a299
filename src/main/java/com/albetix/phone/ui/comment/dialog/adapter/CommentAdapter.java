/*
 * Shows a flat list of comment rows of three kinds in a RecyclerView: top-level comments, replies,
 * and expand/collapse rows. The view holder for each row is picked from the bean's type field. The
 * DiffUtil callback matches rows by id and decides when a row needs rebinding. Each holder's bind
 * fills its views from one CommentBean and attaches click listeners. Those listeners read the
 * adapter's shared onChildClickListener field only when a click happens, so the listener can be
 * set before or after rows are bound. Delete controls appear only when the viewer wrote the
 * comment or owns the video.
 */
package com.albetix.phone.ui.comment.dialog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.databinding.CommentChildLayoutBinding;
import com.albetix.phone.databinding.CommentLoadLayoutBinding;
import com.albetix.phone.databinding.CommentParentLayoutBinding;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.ui.comment.dialog.CommentBean;
import com.albetix.phone.ui.comment.dialog.OnChildClickListener;
import com.albetix.phone.utils.TimeUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.Locale;
import java.util.Objects;

public class CommentAdapter extends ListAdapter<CommentBean, CommentAdapter.CommentViewHolder> {

    /**
     * Uid of the video's owner, set once in the constructor. Parent and reply rows compare it with
     * the logged-in uid, so the owner gets delete controls on every comment, not just their own.
     */
    private String video_owner_id;
    /**
     * Shared by every row listener and read at click time, not at bind time. While it is null,
     * taps on any row do nothing.
     */
    private OnChildClickListener onChildClickListener;
    private LifecycleOwner owner;

    public CommentAdapter(LifecycleOwner owner, String video_owner_id) {
        super(new DiffUtil.ItemCallback<CommentBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull CommentBean oldItem, @NonNull CommentBean newItem) {
                // Rows count as the same item when their ids match. TextUtils.equals also treats
                // two null ids as equal, so two rows that both have a null id are matched to each
                // other.
                return TextUtils.equals(oldItem.getId(), newItem.getId());
            }

            // Reply count is compared too, so an expand/collapse row whose count changes is
            // rebound and its label is formatted again with the new number.
            @Override
            public boolean areContentsTheSame(@NonNull CommentBean oldItem, @NonNull CommentBean newItem) {
                // Text, likes, liked state, deletion and expand state are compared, so a change to
                // any of them rebinds the row.
                // getContent() must not be null here.
                return oldItem.getContent().equals(newItem.getContent())
                        && Objects.equals(oldItem.likeCount, newItem.likeCount)
                        && Objects.equals(oldItem.isLiked, newItem.isLiked)
                        && Objects.equals(oldItem.isDeleted, newItem.isDeleted)
                        && Objects.equals(oldItem.expand, newItem.expand)
                        && Objects.equals(oldItem.replyCount, newItem.replyCount);
            }

        });
        this.video_owner_id = video_owner_id;
        this.owner = owner;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used directly as the view type, so it must be one of the values
        // handled in onCreateViewHolder.
        return getItem(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // Listeners set in bind look up the row's current position when they fire, not the
        // position passed here.
        holder.bind(getItem(position), position, video_owner_id);
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0: top-level comment, 1: reply, 2: expand/collapse row
        switch (viewType) {
            case 0:
                // Passing false for attachToParent leaves adding the inflated view to
                // RecyclerView, which attaches item views itself.
                return new ParentViewHolder(CommentParentLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case 1:
                return new ChildViewHolder(CommentChildLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case 2:
                return new LoadViewHolder(CommentLoadLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
        return null;
    }

    /**
     * Holder for a top-level comment. Reply, content and time taps report a comment click; avatar
     * and name taps report the author's uid; the like layer reports a like click.
     */
    public class ParentViewHolder extends CommentViewHolder {
        CommentParentLayoutBinding binding;

        public ParentViewHolder(CommentParentLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(CommentBean bean, int position, String video_owner_id) {
            binding.name.setText(bean.getName());
            binding.content.setText(bean.getContent());
            // Deleted comments stay in the list but are drawn at half opacity, so they keep their
            // place among the replies.
            binding.content.setAlpha(bean.isDeleted ? 0.5f : 1f);
            binding.time.setText(TimeUtil.getFormattedTime(context, bean.createTime));
            binding.likeCount.setText(String.valueOf(bean.likeCount));
            // The like icon gets the liked color resource when bean.isLiked is true and gray3
            // otherwise. The count beside it is the raw likeCount turned into a string.
            binding.ivLike.setImageTintList(AppCompatResources.getColorStateList(context,
                    bean.isLiked ? R.color.color_FF5401 : R.color.gray3));
            ImgLoader.displayAvatar(bean.getAvatar(), binding.avatar);
            binding.reply.setOnClickListener(v -> {
                // The field is read when the click happens, so a listener set after binding still
                // receives it. Copying it into a local first keeps the null check and the call on
                // the same object.
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    // getAdapterPosition gives the row's position at click time, which may differ
                    // from the bound position after inserts or removals. It is
                    // RecyclerView.NO_POSITION while the row is being removed.
                    clickListener.onCommentClick(bean, getAdapterPosition());
                }
            });
            binding.content.setOnClickListener(v -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onCommentClick(bean, getAdapterPosition());
                }
            });
            // Delete is offered only when bean.uid is non-empty and the viewer either wrote the
            // comment or owns the video. Example: viewer uid 42 sees delete on a comment by 42,
            // and also on a comment by 7 if video_owner_id is 42. An empty uid hides delete for
            // everyone. A null uid is not allowed here, since isEmpty is called on it.
            if (!bean.uid.isEmpty() && (AppConfig.getInstance().getUid().equals(bean.uid)
                    || video_owner_id.equals(AppConfig.getInstance().getUid()))) {
                binding.delete.setVisibility(View.VISIBLE);
                binding.delete.setOnClickListener(v -> {
                    OnChildClickListener clickListener = onChildClickListener;
                    if (clickListener != null) {
                        clickListener.onDeleteClick(bean, getAdapterPosition());
                    }
                });
                // Long-pressing the text or the whole row also asks to delete. Returning true
                // consumes the press, so the normal click listener does not fire afterwards.
                binding.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        OnChildClickListener clickListener = onChildClickListener;
                        if (clickListener != null) {
                            clickListener.onDeleteClick(bean, getAdapterPosition());
                        }
                        return true;
                    }
                });
                binding.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        OnChildClickListener clickListener = onChildClickListener;
                        if (clickListener != null) {
                            clickListener.onDeleteClick(bean, getAdapterPosition());
                        }
                        return true;
                    }
                });
            } else {
                // Holders are recycled between rows. Without clearing these, a holder last bound
                // to a deletable comment would keep its delete button and long-press actions on a
                // comment the viewer may not delete.
                binding.delete.setVisibility(View.GONE);
                binding.delete.setOnClickListener(null);
                binding.content.setOnLongClickListener(null);
                binding.parentLayout.setOnLongClickListener(null);
            }
            binding.time.setOnClickListener(view -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onCommentClick(bean, getAdapterPosition());
                }
            });
            binding.content.getRootView().setOnClickListener(view -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onCommentClick(bean, getAdapterPosition());
                }
            });
            binding.avatar.setOnClickListener(v -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onUserInfoClick(bean.uid, getAdapterPosition());
                }
            });
            binding.name.setOnClickListener(v -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onUserInfoClick(bean.uid, getAdapterPosition());
                }
            });
            binding.layerLike.setOnClickListener(v -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onLikeClick(bean, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Holder for a reply row. It works like the top-level holder but adds a label naming the user
     * being replied to.
     */
    public class ChildViewHolder extends CommentViewHolder {
        CommentChildLayoutBinding binding;

        public ChildViewHolder(CommentChildLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(CommentBean bean, int position, String video_owner_id) {
            binding.name.setText(bean.getName());
            binding.content.setText(bean.getContent());
            binding.content.setAlpha(bean.isDeleted ? 0.5f : 1f);
            binding.time.setText(TimeUtil.getFormattedTime(context, bean.createTime));
            binding.likeCount.setText(String.valueOf(bean.likeCount));
            binding.ivLike.setImageTintList(AppCompatResources.getColorStateList(context,
                    bean.isLiked ? R.color.color_FF5401 : R.color.gray3));
            ImgLoader.displayAvatar(bean.getAvatar(), binding.avatar);
            // Same permission rule as top-level comments: non-empty uid, and the viewer is either
            // the author or the video owner.
            if (!bean.uid.isEmpty() && (AppConfig.getInstance().getUid().equals(bean.uid)
                    || video_owner_id.equals(AppConfig.getInstance().getUid()))) {
                binding.delete.setVisibility(View.VISIBLE);
                binding.delete.setOnClickListener(v -> {
                    OnChildClickListener clickListener = onChildClickListener;
                    if (clickListener != null) {
                        clickListener.onDeleteClick(bean, getAdapterPosition());
                    }
                });
                binding.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        OnChildClickListener clickListener = onChildClickListener;
                        if (clickListener != null) {
                            clickListener.onDeleteClick(bean, getAdapterPosition());
                        }
                        return true;
                    }
                });
                binding.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        OnChildClickListener clickListener = onChildClickListener;
                        if (clickListener != null) {
                            clickListener.onDeleteClick(bean, getAdapterPosition());
                        }
                        return true;
                    }
                });
            } else {
                // Cleared here for the same recycling reason as in the top-level holder, so stale
                // delete actions do not carry over to another reply.
                binding.delete.setVisibility(View.GONE);
                binding.delete.setOnClickListener(null);
                binding.content.setOnLongClickListener(null);
                binding.parentLayout.setOnLongClickListener(null);
            }
            binding.reply.setOnClickListener(v -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onCommentClick(bean, getAdapterPosition());
                }
            });
            binding.content.getRootView().setOnClickListener(view -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onCommentClick(bean, getAdapterPosition());
                }
            });
            binding.time.setOnClickListener(view -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onCommentClick(bean, getAdapterPosition());
                }
            });
            binding.content.setOnClickListener(view -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onCommentClick(bean, getAdapterPosition());
                }
            });
            binding.avatar.setOnClickListener(v -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onUserInfoClick(bean.uid, getAdapterPosition());
                }
            });
            binding.name.setOnClickListener(v -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onUserInfoClick(bean.uid, getAdapterPosition());
                }
            });
            binding.layerLike.setOnClickListener(v -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onLikeClick(bean, getAdapterPosition());
                }
            });
            // The reply-to label is shown only when reply2Child_name is non-empty; otherwise it is
            // hidden.
            if(!TextUtils.isEmpty(bean.reply2Child_name)){
                binding.reply2User.setVisibility(View.VISIBLE);
                binding.reply2User.setText(bean.reply2Child_name);
            }else{
                binding.reply2User.setVisibility(View.GONE);
            }
            // The listener is attached even when the label is hidden, but a GONE view receives no
            // taps. Tapping a visible label reports reply2Child_uid, not the reply author's uid.
            binding.reply2User.setOnClickListener(v -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onUserInfoClick(bean.reply2Child_uid, getAdapterPosition());
                }
            });
        }
    }


    /**
     * Holder for the row that expands or collapses a comment's replies. Every tappable part of it
     * reports the same expand click.
     */
    public class LoadViewHolder extends CommentViewHolder {
        CommentLoadLayoutBinding binding;

        public LoadViewHolder(CommentLoadLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(CommentBean bean, int position, String video_owner_id) {
            // Expanded rows show the close text. Collapsed rows format the open text with
            // replyCount, so a count of 5 is substituted into the string as 5. Locale.ENGLISH
            // keeps the number in Western digits whatever the device locale is.
            binding.tvExpand.setText(bean.expand ? WordUtil.getString(R.string.comment_expand_close) : String.format(Locale.ENGLISH, WordUtil.getString(R.string.comment_expand_open), bean.replyCount));
            // The arrow is turned 180 degrees while expanded and left unrotated while collapsed.
            binding.ivArrow.setRotation(bean.expand ? 180 : 0);
            // Nothing in this adapter changes bean.expand. The label and arrow change only when a
            // list is submitted whose item differs in expand, which makes areContentsTheSame
            // return false and rebind this row.
            binding.actionLayer.setOnClickListener(v -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onExpandClick(bean, getAdapterPosition());
                }
            });
            binding.actionLayer.getRootView().setOnClickListener(v -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onExpandClick(bean, getAdapterPosition());
                }
            });
            binding.ivArrow.setOnClickListener(v -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onExpandClick(bean, getAdapterPosition());
                }
            });
            binding.tvExpand.setOnClickListener(v -> {
                OnChildClickListener clickListener = onChildClickListener;
                if (clickListener != null) {
                    clickListener.onExpandClick(bean, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Base for all three holders, so onBindViewHolder can call bind without knowing the row type.
     */
    public abstract class CommentViewHolder extends RecyclerView.ViewHolder {
        protected Context context;
        protected View content;
        protected View layerLike;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // The item view's context is kept for the color lookups and time formatting done in
            // bind.
            context = itemView.getContext();
        }

        /**
         * The position argument is the position at bind time. The listeners set in bind report
         * getAdapterPosition instead, so they stay correct after the list shifts.
         */
        public abstract void bind(CommentBean bean, int position, String video_owner_id);
    }


    /**
     * Can be called at any time, including after rows are shown. Rows already on screen use the
     * new listener on their next click without being rebound, and passing null turns every
     * callback off.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }
}
