/*
 * Reloads the current video's data with the flags true and false when the VIP purchase dialog is
 * dismissed.
 */
package com.albetix.phone.views;

import com.albetix.phone.activity.BuyVIPDialog;

class ShortVideoNmcPlayViewHolder$19$4 implements BuyVIPDialog.OnDismissVIPCallback {
    final ShortVideoNmcPlayViewHolder$19 listener;

    public ShortVideoNmcPlayViewHolder$19$4(ShortVideoNmcPlayViewHolder$19 outer) {
        listener = outer;
    }

    @Override
    public void onDismissDialogVIP() {
        ShortVideoNmcPlayViewHolder holder = listener.holder;
        holder.loadData(holder.mVideoBean.getId(), true, false);
    }
}
