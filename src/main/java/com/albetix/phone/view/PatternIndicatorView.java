/*
 * Draws a square grid of size by size dots that mirrors a pattern without taking touch input.
 * Colors and grid size come from XML attributes, falling back to the defaults below. onSizeChanged
 * builds the dot geometry into cellList, updateState and clearState replace the hit indices and
 * error flag and request a redraw, and onDraw paints every cell from that shared state. Dots are
 * numbered row by row from 0, so callers must pass indices in that numbering.
 */
package com.albetix.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.albetix.phone.R;

import java.util.ArrayList;
import java.util.List;

public class PatternIndicatorView extends View {

    private static final int DEFAULT_SIZE = 3;
    private static final int DEFAULT_NORMAL_COLOR = Color.parseColor("#333333");
    private static final int DEFAULT_HIT_COLOR = Color.parseColor("#407bff");
    private static final int DEFAULT_ERROR_COLOR = Color.parseColor("#ff4757");
    private static final int DEFAULT_FILL_COLOR = Color.parseColor("#407bff");

    private int normalColor;
    private int hitColor;
    private int errorColor;
    private int fillColor;
    private int size;

    private Paint normalPaint;
    private Paint hitPaint;
    private Paint errorPaint;

    /**
     * Empty until the first onSizeChanged, so a draw before layout paints nothing; rebuilt on
     * every size change.
     */
    private List<Cell> cellList = new ArrayList<>();
    /**
     * Checked with contains for each cell, so order and duplicates do not change the drawing, and
     * indices outside 0 to size*size-1 are ignored.
     */
    private List<Integer> hitIndexList = new ArrayList<>();
    private boolean isError = false;

    public PatternIndicatorView(Context context) {
        this(context, null);
    }

    public PatternIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 开启硬件加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PatternIndicatorView);
        normalColor = typedArray.getColor(R.styleable.PatternIndicatorView_piv_normalColor, DEFAULT_NORMAL_COLOR);
        fillColor = typedArray.getColor(R.styleable.PatternIndicatorView_piv_fillColor, DEFAULT_FILL_COLOR);
        hitColor = typedArray.getColor(R.styleable.PatternIndicatorView_piv_hitColor, DEFAULT_HIT_COLOR);
        errorColor = typedArray.getColor(R.styleable.PatternIndicatorView_piv_errorColor, DEFAULT_ERROR_COLOR);
        size = typedArray.getInt(R.styleable.PatternIndicatorView_piv_size, DEFAULT_SIZE);
        typedArray.recycle();

        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setColor(normalColor);
        normalPaint.setStrokeWidth(2f);

        hitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hitPaint.setStyle(Paint.Style.FILL);
        hitPaint.setColor(fillColor);

        errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        errorPaint.setStyle(Paint.Style.FILL);
        errorPaint.setColor(errorColor);
    }

    /**
     * Splits the shorter side into size+1 equal steps and centers a size-step square in the view.
     * For a 300 by 300 view with size 3, the step is 75, the grid spans 225, and start and top are
     * both 37.5.
     */
    private void initCells(int width, int height) {
        cellList.clear();

        float min = Math.min(width, height);
        float singleMeasure = min / (size + 1);
        float childViewWidth = singleMeasure * size;

        float start = (width - childViewWidth) / 2;
        float top = (height - childViewWidth) / 2;

        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                // Index is row-major (i*size+j) and each center sits mid-step; in the 300 example
                // cell 4 lands at (150, 150) with radius 75/4 = 18.75.
                Cell cell = new Cell(i * size + j, j * singleMeasure + start + singleMeasure / 2, i * singleMeasure + top + singleMeasure / 2, singleMeasure / 4);
                cellList.add(cell);
            }
        }
    }

    /**
     * Copies the list so later changes by the caller do not alter what is drawn; null is treated
     * as no hits.
     */
    public void updateState(List<Integer> hitList, boolean isError) {
        if (hitList != null) {
            this.hitIndexList = new ArrayList<>(hitList);
        } else {
            this.hitIndexList = new ArrayList<>();
        }
        this.isError = isError;
        invalidate();
    }

    /**
     * Empties the current list in place rather than replacing it, and resets the error flag so the
     * next draw uses plain rings.
     */
    public void clearState() {
        hitIndexList.clear();
        isError = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCells(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode and forces a square of the shorter side.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // This local shadows the grid-size field, which stays unchanged.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds geometry after each resize, since cell centers depend on the new width and
        // height.
        initCells(w, h);
    }

    private void drawCells(Canvas canvas) {
        for (Cell cell : cellList) {
            // Hit dots are filled and drawn 10% larger than plain rings; the error flag recolors
            // every hit dot at once.
            if (hitIndexList.contains(cell.index)) {
                // 添加阴影效果
                if (isError) {
                    errorPaint.setShadowLayer(4, 0, 2, Color.parseColor("#33F44336"));
                    canvas.drawCircle(cell.x, cell.y, cell.radius * 1.1f, errorPaint);
                } else {
                    hitPaint.setShadowLayer(4, 0, 2, Color.parseColor("#332196F3"));
                    canvas.drawCircle(cell.x, cell.y, cell.radius * 1.1f, hitPaint);
                }
            } else {
                // 给未选中的圆点添加一些立体感
                normalPaint.setShadowLayer(2, 0, 1, Color.parseColor("#22000000"));
                canvas.drawCircle(cell.x, cell.y, cell.radius, normalPaint);
            }
        }
    }

    /**
     * Holds one dot's row-major index, center and radius, all fixed when the grid is built.
     */
    public static class Cell {
        int index;
        float x;
        float y;
        float radius;

        public Cell(int index, float x, float y, float radius) {
            this.index = index;
            this.x = x;
            this.y = y;
            this.radius = radius;
        }
    }
}
