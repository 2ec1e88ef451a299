package com.albetix.phone.ui.comment.dialog;

import android.view.View;

/**
 * Follows the comment sheet: its offset while dragged and its state (3 expanded, 4 collapsed), so
 * the video behind can make room.
 */
public interface IBehaviorChanged {
    void changedOffset(View panelView, float offset);

    void changedState(View panelView, int newState);
}
