package com.albetix.phone.ui.comment.dialog;

import android.text.TextUtils;

import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.hjq.toast.ToastUtils;

/**
 * A video's comments. For now only the calls other screens make on a single comment: reply to it
 * and like it.
 */
public class CommentDialog {

    /**
     * Replies to a comment of a video; the callback gets the new comment (JSON) once the server
     * has it, a refusal shows its message.
     */
    public static void reply(String videoId, String commentId, String content, CommonCallback<String> callback) {
        HttpUtil.setComment(videoId, commentId, content, new HttpCallback() {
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

    /**
     * Sets the like of a comment; the callback hears only a success.
     */
    public static void onLike(String commentId, boolean like, CommonCallback callback) {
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
