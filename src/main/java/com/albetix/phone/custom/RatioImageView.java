/*
 * Makes an ImageView's height follow its width, using a ratio attribute that defaults to 1
 * (square), is read once at construction and is applied in every measure pass.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.albetix.phone.R;

public class RatioImageView extends ImageView {

    private float mRatio;

    public RatioImageView(Context context) {
        this(context,null);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        mRatio = typedArray.getFloat(R.styleable.RatioImageView_ri_ratio,1);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is ignored and the result is truncated; for example, width 300
        // with ratio 0.75 gives an exact height of 225.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * mRatio),MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
