/*
 * Keeps the comments as top-level beans in parents, their replies in children keyed by parent id,
 * and the opened parents in expanded; submitRows flattens these three into rows and hands a copy
 * to CommentAdapter. onViewCreated loads page 1, the scroll listener loads later pages, and each
 * tap the adapter reports through OnChildClickListener changes this state and then rebuilds or
 * refreshes rows. Server calls go through HttpUtil, and results come back into the same fields.
 * newInstance keeps the two listeners in fields rather than in the arguments, and every use of
 * them checks for null.
 */
package com.albetix.phone.ui.comment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.bean.CommentData;
import com.albetix.phone.bean.ReplyBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.ui.comment.dialog.adapter.CommentAdapter;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.AnchorCenterViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A video's comments in a bottom sheet: the list with each comment's replies behind an expand row,
 * paged as the list reaches its end; posting, replying, liking and deleting one's own. The sheet
 * tells IBehaviorChanged how it moves, and SendCommandedListener how the count changed.
 */
public class CommentDialog extends BottomSheetDialogFragment implements OnChildClickListener {

    /**
     * This class passes a change in the count, 1 after a post and -1 after a delete, rather than a
     * new total.
     */
    public interface SendCommandedListener {
        void onCommanded(int commentCount);
    }

    private String videoId;
    private int commentsCount;
    private String commandId;
    /**
     * It reaches the adapter only when onViewCreated builds it, so it must be set before the view
     * is created to have any effect.
     */
    private String video_owner_id = "";
    private IBehaviorChanged behaviorChanged;
    private SendCommandedListener sendListener;

    /**
     * Top-level comments in display order: loaded pages are appended, and new posts are put first.
     */
    private final List<CommentBean> parents = new ArrayList<>();
    /**
     * Replies keyed by parent id. Every parent in parents has an entry, which may be empty,
     * because both loading and posting add one.
     */
    private final Map<String, List<CommentBean>> children = new HashMap<>();
    /**
     * Parent ids whose replies are shown. Loading page 1 again does not clear it, so reloaded
     * comments keep their open state.
     */
    private final Set<String> expanded = new HashSet<>();
    /**
     * The flattened list last shown; clicks use it to find a bean's position.
     */
    private final List<CommentBean> rows = new ArrayList<>();
    private CommentAdapter mAdapter;
    private RecyclerView rvComments;
    private TextView tvTitle;
    private TextView tvEmpty;
    private EditText etInput;
    /**
     * The row tapped last, which the next send replies to; null means the next send posts a
     * top-level comment.
     */
    private CommentBean replyTo;
    /**
     * The last page that loaded successfully; loadComments moves it only when the server answers
     * with code 0.
     */
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;
    private View sheet;
    /**
     * Kept so that onStart can remove the callback it added before, since onStart can run again
     * while the dialog exists.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback;

    public static CommentDialog newInstance(String videoId, String commentsCount, IBehaviorChanged behaviorChanged, SendCommandedListener listener) {
        return newInstance(videoId, commentsCount, null, null, behaviorChanged, listener);
    }

    /**
     * messageId and commandId come from a message about a comment: commandId names the comment to
     * scroll to.
     */
    public static CommentDialog newInstance(String videoId, String commentsCount, String messageId, String commandId, IBehaviorChanged behaviorChanged, SendCommandedListener listener) {
        CommentDialog dialog = new CommentDialog();
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        args.putString("commentsCount", commentsCount);
        args.putString("messageId", messageId);
        args.putString("commandId", commandId);
        dialog.setArguments(args);
        dialog.behaviorChanged = behaviorChanged;
        dialog.sendListener = listener;
        return dialog;
    }

    public void setVideo_owner_id(String video_owner_id) {
        // null is stored as "", so the adapter never receives null.
        this.video_owner_id = video_owner_id == null ? "" : video_owner_id;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoId = requireArguments().getString("videoId");
        commandId = requireArguments().getString("commandId");
        try {
            // The count arrives as text: "12" gives 12, while null or "abc" throws
            // NumberFormatException and gives 0.
            commentsCount = Integer.parseInt(requireArguments().getString("commentsCount"));
        } catch (NumberFormatException e) {
            commentsCount = 0;
        }
        tvTitle = view.findViewById(R.id.tvTitle);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        etInput = view.findViewById(R.id.etInput);
        rvComments = view.findViewById(R.id.rvComments);
        rvComments.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommentAdapter(this, video_owner_id);
        mAdapter.setOnChildClickListener(this);
        rvComments.setAdapter(mAdapter);
        rvComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Asks for the next page only on a downward scroll that has reached the end.
                // loading blocks a second request while one is in flight, and hasMore stops paging
                // after an empty page.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && hasMore && !loading) {
                    loadComments(page + 1);
                }
            }
        });
        view.findViewById(R.id.btnSend).setOnClickListener(v -> send());
        view.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        showTitle();
        loadComments(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // design_bottom_sheet is the container that the Material bottom-sheet dialog puts the
        // content in; without it the sizing and callbacks below are skipped.
        sheet = getDialog() == null ? null : getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        // The sheet takes 70% of the screen; the video above it shrinks to the rest.
        sheet.getLayoutParams().height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7f);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        // Opens fully at once instead of at the peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // On the first onStart sheetCallback is still null; after that this removes the callback
        // added last time, so repeated starts do not stack callbacks.
        behavior.removeBottomSheetCallback(sheetCallback);
        sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (behaviorChanged != null) {
                    behaviorChanged.changedState(bottomSheet, newState);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (behaviorChanged != null) {
                    behaviorChanged.changedOffset(bottomSheet, slideOffset);
                }
            }
        };
        behavior.addBottomSheetCallback(sheetCallback);
        // The state is reported directly so the listener learns that the sheet is open, and not
        // only about later changes.
        if (behaviorChanged != null) {
            behaviorChanged.changedState(sheet, BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (behaviorChanged != null && sheet != null) {
            // Reports collapsed (4) when the view goes, so the video behind can take its room
            // back.
            behaviorChanged.changedState(sheet, BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void showTitle() {
        tvTitle.setText(WordUtil.getString(R.string.comment_title, commentsCount));
    }

    /**
     * loading stays true until an answer arrives, which keeps the scroll listener from asking
     * again in the meantime.
     */
    private void loadComments(int p) {
        loading = true;
        HttpUtil.getComments(videoId, p, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                loading = false;
                if (code != 0) {
                    ToastUtils.show(msg);
                    return;
                }
                page = p;
                // Any non-empty page allows one more request; an empty page ends paging.
                hasMore = info.length > 0;
                // Page 1 replaces what was loaded before; later pages append to it.
                if (p == 1) {
                    parents.clear();
                    children.clear();
                }
                for (String s : info) {
                    CommentData c = JSON.parseObject(s, CommentData.class);
                    // The server marks deleted comments with the string "1"; any other value
                    // counts as not deleted.
                    CommentBean parent = toBean(CommentBean.TYPE_PARENT, c.getId(), c.getUid(), "", c.userName, c.content, c.createTime, c.likeCount, c.isLike, "1".equals(c.deleted));
                    parent.setAvatar(c.userAvatar);
                    parents.add(parent);
                    List<CommentBean> kids = new ArrayList<>();
                    if (c.replyList != null) {
                        for (ReplyBean r : c.replyList) {
                            CommentBean child = toBean(CommentBean.TYPE_CHILD, r.id, r.uid, parent.id, r.userName, r.content, r.createTime, r.likeCount, r.isLike, "1".equals(r.deleted));
                            child.setAvatar(r.userAvatar);
                            child.reply2Child_name = r.toUserName;
                            child.reply2Child_uid = r.toUid;
                            kids.add(child);
                        }
                    }
                    // The count is taken from the replies in this response, which is the number
                    // the expand row shows.
                    parent.replyCount = kids.size();
                    children.put(parent.id, kids);
                }
                // Only the first page jumps to the comment from a message; later pages just
                // rebuild the list.
                if (p == 1 && !TextUtils.isEmpty(commandId)) {
                    showComment(commandId);
                } else {
                    submitRows();
                }
            }

            @Override
            public void onError() {
                // Only loading is cleared, and page stays the same, so the next scroll to the end
                // asks for the same page again.
                super.onError();
                loading = false;
            }
        });
    }

    /**
     * null uid and content become "", so rows never hold null for either.
     */
    private static CommentBean toBean(int type, String id, String uid, String parentId, String name, String content, String time, int likeCount, boolean liked, boolean deleted) {
        return new CommentBean(type, id, uid == null ? "" : uid, parentId, name, content == null ? "" : content, time, likeCount, liked, deleted);
    }

    /**
     * Opens the replies around the comment and scrolls to it.
     */
    private void showComment(String id) {
        // Opens the parent of any reply with this id. If the id names a top-level comment, nothing
        // is opened, but the loop below still scrolls to it.
        for (CommentBean parent : parents) {
            for (CommentBean child : children.get(parent.id)) {
                if (id.equals(child.id)) {
                    expanded.add(parent.id);
                }
            }
        }
        submitRows();
        // Scrolls to the first row with the id; if none matches, the list stays where it is.
        for (int i = 0; i < rows.size(); i++) {
            if (id.equals(rows.get(i).id)) {
                rvComments.scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * Each comment, then its replies while expanded, then the row that opens or closes them.
     */
    private void submitRows() {
        // The rows are rebuilt in full on each call, from parents, children and expanded.
        rows.clear();
        for (CommentBean parent : parents) {
            rows.add(parent);
            List<CommentBean> kids = children.get(parent.id);
            // A comment without replies gets no expand row.
            if (kids == null || kids.isEmpty()) {
                continue;
            }
            boolean open = expanded.contains(parent.id);
            if (open) {
                rows.addAll(kids);
            }
            // The content tells the list that the row changed when it opens or closes.
            CommentBean load = new CommentBean(CommentBean.TYPE_LOAD, "load_" + parent.id, "", parent.id, "", open ? "1" : "0", "", 0, false, false);
            // For parent "7" with 3 replies, while closed the rows are 7 and then load_7 (content
            // "0", replyCount 3); while open they are 7, its 3 replies, then load_7 with content
            // "1".
            load.replyCount = kids.size();
            load.expand = open;
            rows.add(load);
        }
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // A copy is submitted, so clearing rows on the next rebuild cannot change the list the
        // adapter holds.
        mAdapter.submitList(new ArrayList<>(rows));
    }

    /**
     * Posts the typed text as a comment, or as a reply to the comment picked last; empty text is
     * not sent.
     */
    private void send() {
        String content = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(R.string.comment_empty);
            return;
        }
        // Captured now, so the callback attaches the reply to the row picked when sending, even if
        // another row is tapped before the server answers.
        final CommentBean target = replyTo;
        reply(videoId, target == null ? "" : target.id, content, new CommonCallback<String>() {
            @Override
            public void callback(String json) {
                CommentData c = JSON.parseObject(json, CommentData.class);
                if (target == null) {
                    CommentBean bean = toBean(CommentBean.TYPE_PARENT, c.getId(), c.getUid(), "", c.userName, c.content, c.createTime, 0, false, false);
                    bean.setAvatar(c.userAvatar);
                    // Added first, with an empty reply list, so that submitRows and showComment
                    // both find an entry for it in children.
                    parents.add(0, bean);
                    children.put(bean.id, new ArrayList<>());
                } else {
                    // A reply to a reply is stored under the top-level comment, and reply2Child
                    // records whose reply it answers.
                    String parentId = target.type == CommentBean.TYPE_PARENT ? target.id : target.parentId;
                    CommentBean bean = toBean(CommentBean.TYPE_CHILD, c.getId(), c.getUid(), parentId, c.userName, c.content, c.createTime, 0, false, false);
                    bean.setAvatar(c.userAvatar);
                    if (target.type == CommentBean.TYPE_CHILD) {
                        bean.reply2Child_name = target.name;
                        bean.reply2Child_uid = target.uid;
                    }
                    children.get(parentId).add(bean);
                    // Opens the parent so the new reply shows at once.
                    expanded.add(parentId);
                }
                etInput.setText("");
                etInput.setHint(R.string.comment_hint);
                // The next send posts a top-level comment again unless another row is tapped.
                replyTo = null;
                commentsCount++;
                showTitle();
                submitRows();
                if (sendListener != null) {
                    sendListener.onCommanded(1);
                }
            }
        });
    }

    @Override
    public void onCommentClick(CommentBean bean, int position) {
        replyTo = bean;
        etInput.setHint(WordUtil.getString(R.string.comment_replay) + "@" + bean.getName());
        etInput.requestFocus();
    }

    @Override
    public void onDeleteClick(CommentBean bean, int position) {
        // A row that is already deleted does not open the delete dialog.
        if (bean.isDeleted) {
            return;
        }
        NewDeleteCommentDialog dialog = new NewDeleteCommentDialog();
        dialog.setClickListener(v -> HttpUtil.delComment(bean.id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtils.show(msg);
                    return;
                }
                // The row stays in the list with replacement text instead of being removed, so its
                // replies keep a parent row.
                bean.isDeleted = true;
                bean.setContent(WordUtil.getString(R.string.comment_deleted));
                mAdapter.notifyItemChanged(rows.indexOf(bean));
                commentsCount--;
                showTitle();
                if (sendListener != null) {
                    sendListener.onCommanded(-1);
                }
            }
        }));
        dialog.show(getChildFragmentManager(), "delete");
    }

    @Override
    public void onExpandClick(CommentBean bean, int position) {
        // remove returns false when the parent was closed, so that case adds it instead, toggling
        // the state. The load row's parentId is the id of its parent.
        if (!expanded.remove(bean.parentId)) {
            expanded.add(bean.parentId);
        }
        submitRows();
    }

    @Override
    public void onLikeClick(CommentBean bean, int position) {
        // Asks for the opposite of the current state; the flag and the count change only after the
        // server accepts. For example, liked with 10 likes becomes unliked with 9.
        onLike(bean.id, !bean.isLiked, new CommonCallback() {
            @Override
            public void callback(Object result) {
                bean.isLiked = !bean.isLiked;
                bean.likeCount += bean.isLiked ? 1 : -1;
                mAdapter.notifyItemChanged(rows.indexOf(bean));
            }
        });
    }

    @Override
    public void onUserInfoClick(String uid, int position) {
        if (!TextUtils.isEmpty(uid)) {
            // A row without a uid does not open a profile.
            AnchorCenterViewHolder.forward(requireContext(), uid);
        }
    }

    /**
     * Replies to a comment of a video; the callback gets the new comment (JSON) once the server
     * has it, a refusal shows its message.
     */
    public static void reply(String videoId, String commentId, String content, CommonCallback<String> callback) {
        // send passes an empty commentId for a top-level comment and the target's id for a reply.
        HttpUtil.setComment(videoId, commentId, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (callback != null) {
                        // The callback receives the first info entry, or "" when info is empty; a
                        // refused request never calls it.
                        callback.callback(info.length > 0 ? info[0] : "");
                    }
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Sets the like of a comment; the callback hears only a success.
     */
    public static void onLike(String commentId, boolean like, CommonCallback callback) {
        // like is the state being asked for, not a toggle; onLikeClick passes the opposite of the
        // current one.
        HttpUtil.setCommentLike(commentId, like, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (callback != null) {
                        callback.callback(info.length > 0 ? info[0] : "");
                    }
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        });
    }
}
