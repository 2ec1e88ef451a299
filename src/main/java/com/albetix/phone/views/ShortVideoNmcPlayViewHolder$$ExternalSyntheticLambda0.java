/*
 * Runnable that stores a holder, a view, a flag, two floats and a BigDecimal when it is built.
 * When run, it hands all six values to a static method on ShortVideoNmcPlayViewHolder, so that
 * method's work can be posted to run later.
 */
package com.albetix.phone.views;

import android.view.View;

import java.math.BigDecimal;

public final class ShortVideoNmcPlayViewHolder$$ExternalSyntheticLambda0 implements Runnable {
    public final ShortVideoNmcPlayViewHolder f$0;
    public final View f$1;
    public final boolean f$2;
    public final float f$3;
    public final BigDecimal f$4;
    public final float f$5;

    public ShortVideoNmcPlayViewHolder$$ExternalSyntheticLambda0(ShortVideoNmcPlayViewHolder shortVideoNmcPlayViewHolder, View view, boolean flag, float firstValue, BigDecimal decimal, float secondValue) {
        this.f$0 = shortVideoNmcPlayViewHolder;
        this.f$1 = view;
        this.f$2 = flag;
        this.f$3 = firstValue;
        this.f$4 = decimal;
        this.f$5 = secondValue;
    }

    @Override
    public final void run() {
        // The six values are passed in the same order the constructor received them.
        ShortVideoNmcPlayViewHolder.$r8$lambda$VdDPQHsJ1beWyuw_RM99lmJr_60(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5);
    }
}
