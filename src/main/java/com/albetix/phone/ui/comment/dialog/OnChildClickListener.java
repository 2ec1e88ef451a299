package com.albetix.phone.ui.comment.dialog;

/**
 * Taps on a comment row: reply, delete, expand the replies, like, open the author.
 */
public interface OnChildClickListener {
    void onCommentClick(CommentBean bean, int position);

    void onDeleteClick(CommentBean bean, int position);

    void onExpandClick(CommentBean bean, int position);

    void onLikeClick(CommentBean bean, int position);

    void onUserInfoClick(String uid, int position);
}
