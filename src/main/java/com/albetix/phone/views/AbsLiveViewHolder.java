package com.albetix.phone.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the controls laid over a live room (the audience's buttons, the anchor's); the room's
 * activity is its context.
 */
public abstract class AbsLiveViewHolder extends AbsViewHolder implements View.OnClickListener {

    public AbsLiveViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
    }

    @Override
    public void onClick(View v) {
    }
}
