/*
 * Draws a square grid of circular cells that the user links by dragging a finger, and reports the
 * chosen sequence of cell indices to a listener. Touch events go to handleTouchEvent, which
 * appends newly reached cells to hitIndexList and starts a scale animation for each new cell.
 * onDraw then paints the cells, plus a path that joins the hit cells in order and ends at the
 * finger while the gesture is open. On finger up the gesture locks until clearHitState runs,
 * either from the delayed runnable or from the owner. updateStatus switches between normal and
 * error styling through an animated progress value that the hit-cell and line drawing read.
 */
package com.albetix.phone.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.albetix.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势解锁view
 */
public class PatternLockerView extends View {

    /**
     * Used when the layout gives no plv_lineWidth; as a raw float default it is taken as pixels,
     * not dp.
     */
    private static final float DEFAULT_LINE_WIDTH = 8f;
    private static final int DEFAULT_NORMAL_COLOR = Color.parseColor("#333333");
    private static final int DEFAULT_HIT_COLOR = Color.parseColor("#407bff");
    private static final int DEFAULT_ERROR_COLOR = Color.parseColor("#ff4757");
    private static final int DEFAULT_FILL_COLOR = Color.parseColor("#407bff");

    private static final boolean DEFAULT_ENABLE_AUTO_CLEAN = true;
    /**
     * The default 3 by 3 grid gives indices 0 to 8 in row-major order.
     */
    private static final int DEFAULT_SIZE = 3;

    // 动画持续时间相关常量
    private static final long ANIMATION_DURATION = 800;
    /**
     * Milliseconds for the scale pulse a cell plays when it is first hit; the status transition
     * above uses 800 ms.
     */
    private static final long CELL_ANIMATION_DURATION = 500;

    /**
     * Read once in init; initCells builds size*size cells from it.
     */
    private int size;  // 格子矩阵(size X size)

    private int normalColor;  // 普通格子的颜色
    private int hitColor;     // 选中格子的颜色
    private int errorColor;   // 错误格子的颜色
    private int fillColor;    // 格子中心填充颜色

    private float lineWidth;  // 手指划过痕迹的宽度

    // 画笔
    private Paint normalPaint;  // 普通格子的画笔
    private Paint hitPaint;     // 选中格子的画笔
    private Paint errorPaint;   // 错误格子的画笔
    private Paint linePaint;    // 手指划过痕迹的画笔


    /**
     * Changed only by updateStatus, and reset to false on ACTION_DOWN and in clearHitState;
     * drawing picks the red or blue styling from it.
     */
    private boolean isError = false;     // 是否是错误的状态
    /**
     * Set on finger up; while true, onTouchEvent hands every event to the superclass, so no new
     * gesture can start until clearHitState resets it.
     */
    private boolean isComplete = false;  // 是否完成的滑动轨迹通知外部
    /**
     * Kept in one field so that removeCallbacks finds the same instance that postDelayed queued.
     */
    private final Runnable clearHitStateRunnable = this::clearHitState;

    /**
     * Indices in the order the finger reached them, with no duplicates because handleTouchEvent
     * checks contains before adding.
     */
    private List<Integer> hitIndexList = new ArrayList<>();  // 保存的被点击的格子下标
    /**
     * Each cell's position in this list equals its index, which lets drawLines and
     * startCellAnimation look cells up by index.
     */
    private List<Cell> cellList = new ArrayList<>();        // 所有格子实例的集合
    private float touchX, touchY;                            // 触摸点坐标

    private boolean enableAutoClean;   // 是否自动清除上一次轨迹
    private OnPatternChangeListener listener;  // 手势解锁监听
    
    // 动画相关变量
    private ValueAnimator statusAnimator;  // 状态变化动画
    /**
     * Stays at 1 outside a status transition, so the static styles are drawn at their full size
     * and alpha.
     */
    private float animationProgress = 1f;  // 动画进度值
    private boolean isAnimating = false;   // 是否正在执行动画
    /**
     * Parallel to cellList: slot i holds the latest scale animator of cell i, or null before that
     * cell is first hit.
     */
    private List<ValueAnimator> cellAnimators = new ArrayList<>(); // 格子动画列表
    /**
     * Parallel to cellList; 1 means unscaled, and a hit cell keeps the animator's last value,
     * 1.05, until clearHitState resets it.
     */
    private List<Float> cellScales = new ArrayList<>(); // 格子缩放值列表
    /**
     * Reused across frames and reset at the start of each drawLines call.
     */
    private Path linePath = new Path();    // 连线路径，用于绘制平滑线条

    /**
     * Both shorter constructors chain to the three-argument one, so init runs exactly once per
     * instance.
     */
    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化相关属性
     */
    private void init(Context context, AttributeSet attrs) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null); // 启用硬件加速层

        // Any attribute missing from the XML falls back to its DEFAULT_ constant; recycle must
        // follow the reads because TypedArray instances are pooled.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PatternLockerView);

        normalColor = ta.getColor(R.styleable.PatternLockerView_plv_normalColor, DEFAULT_NORMAL_COLOR);
        hitColor = ta.getColor(R.styleable.PatternLockerView_plv_hitColor, DEFAULT_HIT_COLOR);
        errorColor = ta.getColor(R.styleable.PatternLockerView_plv_errorColor, DEFAULT_ERROR_COLOR);
        fillColor = ta.getColor(R.styleable.PatternLockerView_plv_fillColor, DEFAULT_FILL_COLOR);
        lineWidth = ta.getDimension(R.styleable.PatternLockerView_plv_lineWidth, DEFAULT_LINE_WIDTH);
        // size is not range-checked; a value of 0 yields no cells, so no touch can ever hit
        // anything.
        size = ta.getInt(R.styleable.PatternLockerView_plv_size, DEFAULT_SIZE);
        enableAutoClean = ta.getBoolean(R.styleable.PatternLockerView_plv_enableAutoClean, DEFAULT_ENABLE_AUTO_CLEAN);

        ta.recycle();

        // 初始化画笔，并设置抗锯齿
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setColor(normalColor);
        normalPaint.setStrokeWidth(lineWidth);

        // hitPaint and errorPaint act as FILL templates: drawCells copies them every frame and
        // changes only what each ring needs.
        hitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hitPaint.setStyle(Paint.Style.FILL);
        hitPaint.setColor(fillColor);

        errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        errorPaint.setStyle(Paint.Style.FILL);
        errorPaint.setColor(errorColor);

        // Round caps and joins smooth the corners where the path turns at a cell and round the
        // free end under the finger.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(hitColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Takes the smaller of the two spec sizes whatever their modes, so the view is always square;
     * for example, specs of 1080 by 1600 give 1080 by 1080.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 确保视图是正方形
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(widthSize, heightSize);

        setMeasuredDimension(size, size);
    }

    /**
     * Cells are rebuilt here because their centers and radius depend on the final width and
     * height.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 当视图尺寸改变时，重新计算和创建所有Cell格子的坐标和半径
        initCells(w, h);
    }

    /**
     * 计算并创建所有Cell（格子）的实例和位置
     */
    private void initCells(int w, int h) {
        // All three lists are rebuilt together so their positions stay aligned with cell indices.
        cellList.clear();
        cellScales.clear();
        cellAnimators.clear();

        // 每个格子占用的边长
        float value = Math.min(w, h) / (float) (size + 1);

        // 左侧起始位置，使矩阵居中
        float left = (w - value * size) / 2f;

        // 顶部起始位置，使矩阵居中
        float top = (h - value * size) / 2f;

        // 格子的默认半径
        float defaultRadius = value / 4;

        // 创建所有格子
        for (int i = 0; i < size; i++) {
            // For a 600 px view with size 3: each part is 600/4 = 150, left and top are
            // (600-450)/2 = 75, and the radius is 37.5. Row 1, column 2 then gets center (450,
            // 300) and index 5.
            for (int j = 0; j < size; j++) {
                float centerX = left + value / 2 + j * value;
                float centerY = top + value / 2 + i * value;
                // Row i, column j maps to i*size+j, matching the cell's position in cellList.
                final int index = i * size + j;

                // 创建Cell实例
                Cell cell = new Cell(index, centerX, centerY, defaultRadius);
                cellList.add(cell);

                // 初始化格子缩放值
                cellScales.add(1f);

                // 初始化动画列表
                cellAnimators.add(null);
            }
        }
    }

    /**
     * Cells are drawn first so the connecting path lies on top of them.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制所有格子
        drawCells(canvas);

        // 绘制手指划过的痕迹
        drawLines(canvas);
    }

    /**
     * 计算两个颜色之间的插值
     */
    private int blendColors(int color1, int color2, float ratio) {
        // Each channel, alpha included, is mixed linearly and truncated: ratio 0 returns color1,
        // ratio 1 returns color2, and halfway between red channels 64 and 255 gives 159.
        final float inverseRatio = 1f - ratio;
        float r = Color.red(color1) * inverseRatio + Color.red(color2) * ratio;
        float g = Color.green(color1) * inverseRatio + Color.green(color2) * ratio;
        float b = Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio;
        float a = Color.alpha(color1) * inverseRatio + Color.alpha(color2) * ratio;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    /**
     * 绘制所有的格子
     */
    private void drawCells(Canvas canvas) {
        // Each frame picks one of three styles per cell: the error ring, the normal hit ring, or
        // the plain outline for unhit cells.
        for (int i = 0; i < cellList.size(); i++) {
            Cell cell = cellList.get(i);
            // scale comes from the cell's own pulse animation, independent of the status
            // transition progress.
            float scale = cellScales.get(i);

            // contains scans the hit list, so this check costs time in proportion to the number of
            // hit cells.
            if (hitIndexList.contains(cell.index)) {
                if (isError) {
                    // 错误状态动画逻辑
                    int innerAlpha = (int) (100 * animationProgress);
                    float baseRadius = cell.radius;
                    // At progress 1 and scale 1.05, the ring radius is radius*1.1*1.05 and the
                    // filled dot radius*0.5*1.05; at progress 0 they start at radius and
                    // 0.4*radius, and the ring alpha rises from 0 to 100.
                    float outerRadius = baseRadius * (1.0f + 0.2f * 0.5f * animationProgress) * scale;
                    float innerRadius = baseRadius * (0.4f + 0.2f * 0.5f * animationProgress) * scale;

                    // 计算当前颜色（从蓝色渐变到红色）
                    int animColor = isAnimating ?
                            blendColors(Color.parseColor("#407bff"), Color.parseColor("#ff4757"), animationProgress) :
                            Color.parseColor("#ff4757");
                    // The ring colors and shadows use these fixed literals rather than hitColor or
                    // errorColor; only the inner fill, outside a transition, keeps the paint's
                    // configured color.
                    int shadowColor = isAnimating ?
                            blendColors(Color.parseColor("#80407bff"), Color.parseColor("#80ff4757"), animationProgress) :
                            Color.parseColor("#80ff4757");

                    // 绘制外圈
                    Paint borderPaint = new Paint(errorPaint);
                    // The copied FILL paint becomes a thin stroke whose width grows with the
                    // cell's scale.
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(2 * scale);
                    borderPaint.setColor(animColor);
                    // setAlpha after setColor replaces the color's own alpha.
                    borderPaint.setAlpha(innerAlpha);
                    // The shadow radius is 0 at progress 0, which clears the shadow, and reaches
                    // 8*scale at rest.
                    borderPaint.setShadowLayer(8 * animationProgress * scale, 0, 0, shadowColor);

                    canvas.drawCircle(cell.x, cell.y, outerRadius, borderPaint);

                    // 绘制内部填充
                    Paint fillPaint = new Paint(errorPaint);
                    fillPaint.setShadowLayer(4 * animationProgress * scale, 0, 0, shadowColor);
                    // Outside a transition the fill keeps errorPaint's configured errorColor.
                    if (isAnimating) {
                        fillPaint.setColor(animColor);
                    }

                    canvas.drawCircle(cell.x, cell.y, innerRadius, fillPaint);

                    // 添加扩散效果
                    if (isAnimating) {
                        // The ripple is a wider copy of the ring that fades as progress rises, so
                        // it shows only during a transition; at progress 0.5 its alpha is 25 and
                        // its radius 1.2*radius*scale.
                        Paint ripplePaint = new Paint(borderPaint);
                        ripplePaint.setAlpha((int)(50 * (1 - animationProgress)));
                        float rippleRadius = cell.radius * (1.1f + 0.2f * animationProgress) * scale;
                        canvas.drawCircle(cell.x, cell.y, rippleRadius, ripplePaint);
                    }
                } else {
                    // 正常状态动画逻辑
                    int innerAlpha = (int) (100 * animationProgress);
                    // Same geometry as the error branch; only the colors run the other way, and
                    // the fill falls back to hitPaint, which holds fillColor.
                    float baseRadius = cell.radius;
                    float outerRadius = baseRadius * (1.0f + 0.2f * 0.5f * animationProgress) * scale;
                    float innerRadius = baseRadius * (0.4f + 0.2f * 0.5f * animationProgress) * scale;

                    // 计算当前颜色（从红色渐变到蓝色）
                    int animColor = isAnimating ?
                            blendColors(Color.parseColor("#ff4757"), Color.parseColor("#407bff"), animationProgress) :
                            Color.parseColor("#407bff");
                    int shadowColor = isAnimating ?
                            blendColors(Color.parseColor("#80ff4757"), Color.parseColor("#80407bff"), animationProgress) :
                            Color.parseColor("#80407bff");

                    // 绘制外圈
                    Paint borderPaint = new Paint(hitPaint);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(2 * scale);
                    borderPaint.setColor(animColor);
                    borderPaint.setAlpha(innerAlpha);
                    borderPaint.setShadowLayer(8 * animationProgress * scale, 0, 0, shadowColor);

                    canvas.drawCircle(cell.x, cell.y, outerRadius, borderPaint);

                    // 绘制内部填充
                    Paint fillPaint = new Paint(hitPaint);
                    fillPaint.setShadowLayer(4 * animationProgress * scale, 0, 0, shadowColor);
                    if (isAnimating) {
                        fillPaint.setColor(animColor);
                    }

                    canvas.drawCircle(cell.x, cell.y, innerRadius, fillPaint);

                    // 添加扩散效果
                    if (isAnimating) {
                        Paint ripplePaint = new Paint(borderPaint);
                        ripplePaint.setAlpha((int)(50 * (1 - animationProgress)));
                        float rippleRadius = cell.radius * (1.1f + 0.2f * animationProgress) * scale;
                        canvas.drawCircle(cell.x, cell.y, rippleRadius, ripplePaint);
                    }
                }
            } else {
                // 绘制普通格子的外框 - 使用半透明白色效果
                Paint outerBorderPaint = new Paint();
                // Unhit cells ignore scale and the status transition, and use fixed white tones
                // rather than normalColor.
                outerBorderPaint.setAntiAlias(true);
                outerBorderPaint.setStyle(Paint.Style.STROKE);
                outerBorderPaint.setStrokeWidth(1.5f);
                outerBorderPaint.setColor(Color.parseColor("#80FFFFFF"));
                
                // At 0.9 of the radius the outline sits well inside the area that Cell.contains
                // accepts, which reaches 1.5 times the radius.
                float outerRadius = cell.radius * 0.9f;
                canvas.drawCircle(cell.x, cell.y, outerRadius, outerBorderPaint);

                // 绘制中心点 - 白色实心点
                Paint innerDotPaint = new Paint();
                innerDotPaint.setAntiAlias(true);
                innerDotPaint.setColor(Color.parseColor("#CCFFFFFF"));
                
                float innerRadius = cell.radius * 0.25f;
                canvas.drawCircle(cell.x, cell.y, innerRadius, innerDotPaint);
            }
        }
    }

    /**
     * 绘制手指划过的痕迹
     */
    private void drawLines(Canvas canvas) {
        // Nothing is drawn until at least one cell is hit, so the tail to the finger never starts
        // from empty space.
        if (hitIndexList.size() > 0) {
            // 创建模糊的阴影效果Paint
            Paint shadowPaint = new Paint(linePaint);
            shadowPaint.setColor(Color.parseColor("#22000000"));
            shadowPaint.setStyle(Paint.Style.STROKE);
            shadowPaint.setStrokeWidth(lineWidth * 1.5f);
            // setAlpha overrides the alpha in the color literal, giving 60 at rest.
            shadowPaint.setAlpha((int)(60 * animationProgress));
            
            // 重置路径
            linePath.reset();
            // The shadow path follows the same points, shifted down by 1.5 px at rest.
            Path shadowPath = new Path();
            
            // 构建完整的路径，而不是单独的线段
            for (int i = 0; i < hitIndexList.size(); i++) {
                // Points are added in hit order, so the path crosses cells in the sequence the
                // finger took.
                Integer index = hitIndexList.get(i);
                Cell cell = cellList.get(index);
                
                if (i == 0) {
                    linePath.moveTo(cell.x, cell.y);
                    shadowPath.moveTo(cell.x, cell.y + 1.5f * animationProgress);
                } else {
                    linePath.lineTo(cell.x, cell.y);
                    shadowPath.lineTo(cell.x, cell.y + 1.5f * animationProgress);
                }
            }
            
            // 如果还在绘制中且有选中的格子，从最后一个选中的格子连线到当前触摸点
            if (!isComplete && hitIndexList.size() > 0) {
                // The tail to the finger exists only while the gesture is open; after finger up,
                // isComplete stops it and the path ends at the last hit cell.
                Integer lastIndex = hitIndexList.get(hitIndexList.size() - 1);
                Cell lastCell = cellList.get(lastIndex);
                
                // 添加到触摸点的线
                linePath.lineTo(touchX, touchY);
                shadowPath.lineTo(touchX, touchY + 1.5f * animationProgress);
            }
            
            // 绘制阴影
            canvas.drawPath(shadowPath, shadowPaint);
            
            // 根据状态计算连线的颜色、透明度、粗细和阴影
            int lineColor;
            // Four cases: error or normal, each either mid-transition, with values interpolated by
            // progress, or at rest. At rest the line is errorColor at alpha 200 and 1.1 times
            // lineWidth, or hitColor at alpha 255 and lineWidth.
            int lineShadowColor;
            float lineAlpha;
            float lineThickness;
            float shadowSize;
            
            if (isError) {
                if (isAnimating) {
                    // 错误状态渐变动画
                    lineColor = blendColors(hitColor, errorColor, animationProgress);
                    lineShadowColor = blendColors(Color.parseColor("#55407bff"), Color.parseColor("#55ff4757"), animationProgress);
                    // Alpha moves from 255 to 200 as the line turns red; at progress 0.5 it is
                    // 227.5, truncated to 227 when applied.
                    lineAlpha = 255 - 55 * animationProgress;
                    lineThickness = lineWidth * (1 + 0.1f * animationProgress); // 从蓝色到红色加粗一点点
                    shadowSize = 3 * animationProgress;
                } else {
                    // 错误状态静态
                    lineColor = errorColor;
                    lineShadowColor = Color.parseColor("#55ff4757");
                    lineAlpha = 200;
                    lineThickness = lineWidth * 1.1f; // 错误时稍微加粗
                    shadowSize = 3;
                }
            } else {
                if (isAnimating) {
                    // 从错误变成正常的过渡动画
                    lineColor = blendColors(errorColor, hitColor, animationProgress);
                    lineShadowColor = blendColors(Color.parseColor("#55ff4757"), Color.parseColor("#55407bff"), animationProgress);
                    // Mirror of the error case: alpha rises from 200 to 255 and thickness falls
                    // from 1.1 to 1 times lineWidth.
                    lineAlpha = 200 + 55 * animationProgress;
                    lineThickness = lineWidth * (1.1f - 0.1f * animationProgress); // 从红色到蓝色收缩一点点
                    shadowSize = 3 * animationProgress;
                } else {
                    // 正常绘制
                    lineColor = hitColor;
                    lineShadowColor = Color.parseColor("#55407bff");
                    lineAlpha = 255;
                    lineThickness = lineWidth;
                    shadowSize = 3;
                }
            }
            
            // The copy keeps linePaint's round caps and joins while the state-dependent values are
            // set on it.
            Paint animPaint = new Paint(linePaint);
            animPaint.setColor(lineColor);
            animPaint.setAlpha((int)lineAlpha);
            animPaint.setStrokeWidth(lineThickness);
            // The shadow's downward offset also scales with progress, so it slides in during a
            // transition.
            animPaint.setShadowLayer(shadowSize, 0, 1.5f * animationProgress, lineShadowColor);
            
            // 一次性绘制完整的路径
            canvas.drawPath(linePath, animPaint);
            
            // 非错误状态或过渡动画期间，在相邻格子连线中点绘制圆点
            if (!isError || isAnimating) {
                // At rest, dots appear only in the normal state; in error they show only during
                // the transition, with alpha falling from 80 to 0.
                Paint dotPaint = new Paint(animPaint);
                dotPaint.setStyle(Paint.Style.FILL);
                
                if (isAnimating) {
                    if (isError) {
                        dotPaint.setColor(blendColors(hitColor, errorColor, animationProgress));
                        dotPaint.setAlpha((int)(80 * (1 - animationProgress)));
                    } else {
                        dotPaint.setColor(blendColors(errorColor, hitColor, animationProgress));
                        dotPaint.setAlpha((int)(80 * animationProgress));
                    }
                } else {
                    dotPaint.setColor(hitColor);
                    dotPaint.setAlpha(80);
                }
                
                // The loop stops one short of the list end so each dot sits between two
                // consecutive hits; a single hit draws no dot.
                for (int i = 0; i < hitIndexList.size() - 1; i++) {
                    Integer index1 = hitIndexList.get(i);
                    Integer index2 = hitIndexList.get(i + 1);
                    Cell cell1 = cellList.get(index1);
                    Cell cell2 = cellList.get(index2);
                    
                    float midX = (cell1.x + cell2.x) / 2f;
                    float midY = (cell1.y + cell2.y) / 2f;
                    // With lineWidth 8 the dot radius is 5.6 px; during a transition it shrinks to
                    // half in error, or grows from half in the normal state.
                    float dotSize = lineWidth * 0.7f;
                    
                    if (isAnimating) {
                        dotSize *= isError ? 
                            (1.0f - animationProgress * 0.5f) : 
                            (0.5f + animationProgress * 0.5f);
                    }
                    
                    canvas.drawCircle(midX, midY, dotSize, dotPaint);
                }
            }
        }
    }

    /**
     * Returns true for every event it handles, so the view keeps receiving the rest of the gesture
     * after ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finished pattern freezes input until clearHitState resets isComplete; with
        // enableAutoClean false, only the owner can unlock it.
        if (isComplete) {
            return super.onTouchEvent(event);
        }

        // 获取触摸点的坐标
        touchX = event.getX();
        touchY = event.getY();

        // Actions other than these three only update the touch point and redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 当手指按下，清除上一次绘制
                isError = false;
                hitIndexList.clear();
                if (listener != null) {
                    listener.onStart(this);
                }

                // 检查初始触摸点
                handleTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // 当手指移动，检查是否有新的格子被选中
                handleTouchEvent(event);

                break;

            case MotionEvent.ACTION_UP:
                // 当手指抬起，完成手势绘制
                isComplete = true;

                // 返回绘制结果
                if (listener != null) {
                    // The listener gets a copy, so changing that list does not alter the view's
                    // hit sequence.
                    listener.onComplete(this, new ArrayList<>(hitIndexList));
                }

                // 等待一段时间，是否清除手势痕迹
                if (enableAutoClean) {
                    // Posting the shared runnable lets clearHitState cancel it; the clear runs
                    // 1000 ms after finger up.
                    postDelayed(clearHitStateRunnable, 1000);
                }
                break;
        }

        invalidate();
        return true;
    }

    /**
     * 处理触摸事件
     */
    private void handleTouchEvent(MotionEvent event) {

        // Adds at most one cell per event: the first unhit cell, in row-major order, whose hit
        // area holds the point, and then returns. Cells passed over between two move samples are
        // not added unless a sample lands in them.
        for (Cell cell : cellList) {
            if (cell.contains(event.getX(), event.getY())) {
                // Already-hit cells are skipped, so passing back over a cell neither repeats it
                // nor restarts its pulse.
                if (!hitIndexList.contains(cell.index)) {
                    hitIndexList.add(cell.index);
                    
                    // 触发选中动画
                    startCellAnimation(cell.index);
                    if (listener != null) {
                        listener.onChange(this, new ArrayList<>(hitIndexList));
                    }
                    return;
                }
            }
        }

    }

    /**
     * 启动格子选中动画
     */
    private void startCellAnimation(int cellIndex) {
        // 如果已经有动画在运行，先取消
        if (cellAnimators.get(cellIndex) != null && cellAnimators.get(cellIndex).isRunning()) {
            cellAnimators.get(cellIndex).cancel();
        }
        
        // 创建新的缩放动画
        ValueAnimator cellAnim = ValueAnimator.ofFloat(1.0f, 1.1f, 1.05f);
        // The scale goes from 1 to 1.1 and settles at 1.05 over 500 ms; the value stays at 1.05
        // after the animator ends.
        cellAnim.setDuration(CELL_ANIMATION_DURATION);
        cellAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        
        cellAnim.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            // cellIndex is used directly as a list position, which works because initCells keeps
            // cellScales aligned with cell indices.
            cellScales.set(cellIndex, scale);
            invalidate();
        });
        
        cellAnim.start();
        // Stored so that a later call or clearHitState can cancel it.
        cellAnimators.set(cellIndex, cellAnim);
    }

    /**
     * 清除上一次绘制
     */
    public void clearHitState() {
        // Public so the owner can reset the view, which drops a pending delayed clear. onClear
        // fires even when nothing was hit.
        removeCallbacks(clearHitStateRunnable);
        isError = false;
        isComplete = false;
        hitIndexList.clear();

        // 取消所有动画
        for (int i = 0; i < cellAnimators.size(); i++) {
            // Every cell's scale is reset, so the next gesture starts with no cell enlarged;
            // statusAnimator is left running if active.
            ValueAnimator anim = cellAnimators.get(i);
            if (anim != null && anim.isRunning()) {
                anim.cancel();
            }
            cellScales.set(i, 1.0f); // 重置缩放值
        }

        if (listener != null) {
            listener.onClear(this);
        }

        invalidate();
    }

    /**
     * 设置手势解锁监听
     */
    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        // Replaces any earlier listener; null turns callbacks off, since every call site checks
        // for null.
        this.listener = listener;
    }

    /**
     * 更新状态，是否是错误状态
     */
    public void updateStatus(boolean isError) {
        // Calls that match the current state, or that arrive during a running transition, are
        // dropped rather than queued, so a change requested within 800 ms of the previous one is
        // lost.
        if (this.isError != isError && !isAnimating) {
            this.isError = isError;
            
            // 取消现有动画
            if (statusAnimator != null && statusAnimator.isRunning()) {
                statusAnimator.cancel();
            }
            
            // 启动状态动画
            animationProgress = 0f;
            isAnimating = true;
            
            statusAnimator = ValueAnimator.ofFloat(0f, 1f);
            statusAnimator.setDuration(ANIMATION_DURATION);
            statusAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            
            statusAnimator.addUpdateListener(animation -> {
                animationProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
            
            statusAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // onAnimationEnd also runs after cancel, so isAnimating is cleared on any stop
                    // and progress snaps to 1.
                    isAnimating = false;
                    animationProgress = 1f;
                    invalidate();
                }
            });
            
            statusAnimator.start();
        }
    }

    /**
     * Holds a cell's row-major index, center and base radius in pixels; initCells sets the fields,
     * and drawing and hit testing only read them.
     */
    public static class Cell {
        // 格子的坐标下标
        int index;

        // 格子的中心点坐标，以及圆的半径
        float x, y, radius;

        public Cell(int index, float x, float y, float radius) {
            this.index = index;
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        /**
         * 判断触摸点是否在该格子范围内
         */
        public boolean contains(float x, float y) {
            // Only points strictly inside 1.5 times the radius count: with radius 37.5, a touch 56
            // px from the center hits and one 56.25 px away misses. Neighbors sit 4 radii apart,
            // so hit areas never overlap.
            return Math.sqrt(Math.pow(this.x - x, 2) +
                    Math.pow(this.y - y, 2)) < (1.5 * radius);
        }

    }

    /**
     * Callback order for one gesture: onStart on finger down, onChange once per new cell,
     * onComplete on finger up, then onClear when clearHitState runs; the lists are copies holding
     * row-major indices.
     */
    public interface OnPatternChangeListener {
        void onStart(PatternLockerView view);

        void onChange(PatternLockerView view, List<Integer> hitList);

        void onComplete(PatternLockerView view, List<Integer> hitList);

        void onClear(PatternLockerView view);
    }
}
