/*
 * Animates a lottery-style draw. Numbered ball views inside loBall loop along random curved paths
 * while ivYezi spins, and the drawn numbers then fly one by one into seven slots along vBasket.
 * onStartLoop starts the drum animation. setResultDatas takes the drawn numbers, hides each
 * matching drum ball and sends a copy into slot 0 to 6, each starting 500 ms after the previous
 * one. When slot 6 lands, the drum loops stop repeating and the listener is called. Two seconds
 * later, resetBalls deals new random numbers to the drum balls and hides the slots again.
 */
package com.albetix.phone.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The inflated layout must provide ivYezi, a loBall whose children are all TextViews, vBasket, and
 * seven views tagged tvPopBall0 through tvPopBall6. Otherwise the casts and findViewWithTag
 * lookups below fail.
 */
public class GameLHCResultView extends RelativeLayout {
    /**
     * Track diameter. init halves it with integer division (51) before converting it into
     * trackRadius.
     */
    private final int YuanWidth = 102;
    /**
     * Starts as 11 and is replaced in init by DpUtil.dp2px(11), so it shares units with
     * trackRadius. Random.nextInt(trackRadius - BallWidth) requires trackRadius to be larger than
     * it.
     */
    private int BallWidth = 11;
    private View mRoot;
    private ImageView ivYezi;
    /**
     * Number of result slots, matching the tags tvPopBall0 to tvPopBall6.
     */
    private final int RESULT_SIZE = 7;
    private int resultShowIndex = 0;
    private LinearLayout loResultShowView;
    /**
     * Pool of the strings "1" to "49" that are not yet dealt to a drum ball during resetBalls.
     */
    private ArrayList<String> numberList;
    /**
     * The running drum set. onPopBall lowers its children's repeat counts for the last slot, and
     * onDetachedFromWindow cancels it.
     */
    private AnimatorSet animatorSet;
    /**
     * Copy of the drawn numbers. A number's position in this list is its slot index.
     */
    private ArrayList<String> result;

    private RelativeLayout loBall;
    /**
     * Drum balls in loBall child order, each tagged with the number string it was dealt.
     */
    private ArrayList<TextView> ballList;

    /**
     * Scratch list of start positions, filled and emptied while onRunBall builds each path.
     */
    private ArrayList<float[]> ballXY;

    /**
     * Half the track diameter. The segment methods place control and end points between 0 and
     * twice this value.
     */
    private int trackRadius;

    private View vBasket;

    private OnFinishListener onFinishListener;


    public GameLHCResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Ball positions are read when this is called, so it must run after layout has placed the
     * balls.
     */
    public void onStartLoop() {
        resultShowIndex = 0;
        onRunBall();
    }

    /**
     * Builds one looping path per drum ball from six quadratic segments and plays all of them
     * together with the background spin.
     */
    private void onRunBall() {
        animatorSet = new AnimatorSet();
        ballXY.clear();
        ArrayList<Animator> animatorList = new ArrayList<>();
        for (final TextView ball : ballList) {
            // Each iteration adds one position here and getEndAnimate removes one. The list
            // therefore holds only this ball's start when the end segment is chosen, nextInt(1)
            // returns 0, and every path closes at its own start, so infinite repeats restart
            // without a jump.
            float[] temp = new float[]{ball.getX(), ball.getY()};
            ballXY.add(temp);
            Path path = new Path();
            path.moveTo(ball.getX(), ball.getY());
            getRightBottomAnimate(ball, path);
            getRightMiddleAnimate(ball, path);
            getRightTopAnimate(ball, path);
            getLeftTopAnimate(ball, path);
            getLeftBottomAnimate(ball, path);
            getEndAnimate(ball, path);
            // Passing two properties and a Path drives X and Y from the path's coordinates.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ball, View.X, View.Y, path);
            // Runs only when the loop actually ends, either because onPopBall lowered the repeat
            // count or because of cancel. It then shows a random flat or 3D image for the ball's
            // number.
            objectAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    String numID = String.valueOf(ball.getTag());
                    ball.setBackgroundResource(getBallResId(numID, random.nextInt(2)));
                }
            });
            // A random 500 to 2499 ms per ball keeps the balls moving out of step.
            objectAnimator.setDuration(random.nextInt(2000) + 500);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            animatorList.add(objectAnimator);
        }
        // One full counterclockwise turn every 500 ms, repeated until the set is stopped.
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(ivYezi, "rotation", 0f, -360f).setDuration(500);
        bgAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(bgAnimator);
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * The control point (trackRadius, 2*trackRadius) sits at the bottom middle of the track. The
     * end point is the ball's recorded start.
     */
    private void getEndAnimate(View child, Path path) {
        int index = random.nextInt(ballXY.size());
        float[] temp = ballXY.remove(index);
        path.quadTo(trackRadius, trackRadius * 2, temp[0], temp[1]);
    }

    /**
     * For example, with trackRadius 150 and dp2px(2) returning 6, the control point is (75, 75),
     * the end x falls in 6..80 and the end y in 144..218.
     */
    private void getLeftBottomAnimate(View child, Path path) {
        int lx2 = random.nextInt(trackRadius / 2) + DpUtil.dp2px(2);
        int ly2 = random.nextInt(trackRadius / 2) + trackRadius - DpUtil.dp2px(2);
        path.quadTo(trackRadius / 2, trackRadius / 2, lx2, ly2);
    }

    /**
     * The control point lies on the left edge (x = 0). Both end coordinates fall in trackRadius/2
     * + 2dp up to trackRadius + 2dp, exclusive.
     */
    private void getLeftTopAnimate(View child, Path path) {
        int lx2 = random.nextInt(trackRadius / 2) + trackRadius / 2 + DpUtil.dp2px(2);
        int ly2 = random.nextInt(trackRadius / 2) + trackRadius / 2 + DpUtil.dp2px(2);
        path.quadTo(0, random.nextInt(trackRadius / 2), lx2, ly2);
    }

    /**
     * The control point is the top-right corner (2R, 0). With R 150, BallWidth 33 and 6 px for
     * 2dp, rx2 = 150 + 0..116 - 75 - 6, which gives 69..185, and ry2 also spans 69..185.
     */
    private void getRightTopAnimate(View child, Path path) {
        int rx2 = trackRadius + random.nextInt(trackRadius - BallWidth) - trackRadius / 2 - DpUtil.dp2px(2);
        int ry2 = random.nextInt(trackRadius - BallWidth) + trackRadius / 2 - DpUtil.dp2px(2);
        path.quadTo(trackRadius * 2, 0, rx2, ry2);
    }

    /**
     * Ends at height trackRadius + 2dp, with x from about four fifths of trackRadius upward. The
     * control point is random in the lower-right quadrant.
     */
    private void getRightMiddleAnimate(View child, Path path) {
        int rx2 = trackRadius + random.nextInt(trackRadius - BallWidth) - trackRadius / 5 + DpUtil.dp2px(2);
        int ry2 = trackRadius + DpUtil.dp2px(2);
        int childEnd = trackRadius + random.nextInt(trackRadius - BallWidth);
        int ly2 = trackRadius + random.nextInt(trackRadius - BallWidth);
        path.quadTo(childEnd, ly2, rx2, ry2);
    }

    /**
     * The first segment. moveTo restarts the contour at the ball's current position, and the curve
     * bends through a random lower-right control point.
     */
    private void getRightBottomAnimate(View child, Path path) {
        int rx2 = trackRadius + random.nextInt(trackRadius - BallWidth) - trackRadius / 2 + DpUtil.dp2px(2);
        int ry2 = trackRadius + random.nextInt(trackRadius - BallWidth) - trackRadius / 2 + DpUtil.dp2px(2);
        int childEnd = trackRadius + random.nextInt(trackRadius - BallWidth);
        int ly2 = trackRadius + random.nextInt(trackRadius - BallWidth);
        path.moveTo(child.getX(), child.getY());
        path.quadTo(childEnd, ly2, rx2, ry2);
    }

    /**
     * Maps "1" to "49" to a drawable: the flat image when index is 0, the 3D image otherwise. Any
     * other string, including the placeholder tag "0", falls through and returns 0, which
     * setBackgroundResource treats as no background.
     */
    private int getBallResId(String ballID, int index) {
        int ballResId = 0;
        switch (ballID) {
            case "1":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball01 : R.mipmap.ic_gamecenterlhc_3dball01;
                break;
            case "2":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball02 : R.mipmap.ic_gamecenterlhc_3dball02;
                break;
            case "3":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball03 : R.mipmap.ic_gamecenterlhc_3dball03;
                break;
            case "4":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball04 : R.mipmap.ic_gamecenterlhc_3dball04;
                break;
            case "5":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball05 : R.mipmap.ic_gamecenterlhc_3dball05;
                break;
            case "6":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball06 : R.mipmap.ic_gamecenterlhc_3dball06;
                break;
            case "7":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball07 : R.mipmap.ic_gamecenterlhc_3dball07;
                break;
            case "8":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball08 : R.mipmap.ic_gamecenterlhc_3dball08;
                break;
            case "9":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball09 : R.mipmap.ic_gamecenterlhc_3dball09;
                break;
            case "10":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball10 : R.mipmap.ic_gamecenterlhc_3dball10;
                break;
            case "11":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball11 : R.mipmap.ic_gamecenterlhc_3dball11;
                break;
            case "12":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball12 : R.mipmap.ic_gamecenterlhc_3dball12;
                break;
            case "13":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball13 : R.mipmap.ic_gamecenterlhc_3dball13;
                break;
            case "14":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball14 : R.mipmap.ic_gamecenterlhc_3dball14;
                break;
            case "15":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball15 : R.mipmap.ic_gamecenterlhc_3dball15;
                break;
            case "16":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball16 : R.mipmap.ic_gamecenterlhc_3dball16;
                break;
            case "17":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball17 : R.mipmap.ic_gamecenterlhc_3dball17;
                break;
            case "18":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball18 : R.mipmap.ic_gamecenterlhc_3dball18;
                break;
            case "19":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball19 : R.mipmap.ic_gamecenterlhc_3dball19;
                break;
            case "20":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball20 : R.mipmap.ic_gamecenterlhc_3dball20;
                break;
            case "21":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball21 : R.mipmap.ic_gamecenterlhc_3dball21;
                break;
            case "22":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball22 : R.mipmap.ic_gamecenterlhc_3dball22;
                break;
            case "23":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball23 : R.mipmap.ic_gamecenterlhc_3dball23;
                break;
            case "24":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball24 : R.mipmap.ic_gamecenterlhc_3dball24;
                break;
            case "25":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball25 : R.mipmap.ic_gamecenterlhc_3dball25;
                break;
            case "26":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball26 : R.mipmap.ic_gamecenterlhc_3dball26;
                break;
            case "27":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball27 : R.mipmap.ic_gamecenterlhc_3dball27;
                break;
            case "28":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball28 : R.mipmap.ic_gamecenterlhc_3dball28;
                break;
            case "29":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball29 : R.mipmap.ic_gamecenterlhc_3dball29;
                break;
            case "30":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball30 : R.mipmap.ic_gamecenterlhc_3dball30;
                break;
            case "31":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball31 : R.mipmap.ic_gamecenterlhc_3dball31;
                break;
            case "32":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball32 : R.mipmap.ic_gamecenterlhc_3dball32;
                break;
            case "33":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball33 : R.mipmap.ic_gamecenterlhc_3dball33;
                break;
            case "34":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball34 : R.mipmap.ic_gamecenterlhc_3dball34;
                break;
            case "35":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball35 : R.mipmap.ic_gamecenterlhc_3dball35;
                break;
            case "36":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball36 : R.mipmap.ic_gamecenterlhc_3dball36;
                break;
            case "37":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball37 : R.mipmap.ic_gamecenterlhc_3dball37;
                break;
            case "38":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball38 : R.mipmap.ic_gamecenterlhc_3dball38;
                break;
            case "39":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball39 : R.mipmap.ic_gamecenterlhc_3dball39;
                break;
            case "40":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball40 : R.mipmap.ic_gamecenterlhc_3dball40;
                break;
            case "41":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball41 : R.mipmap.ic_gamecenterlhc_3dball41;
                break;
            case "42":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball42 : R.mipmap.ic_gamecenterlhc_3dball42;
                break;
            case "43":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball43 : R.mipmap.ic_gamecenterlhc_3dball43;
                break;
            case "44":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball44 : R.mipmap.ic_gamecenterlhc_3dball44;
                break;
            case "45":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball45 : R.mipmap.ic_gamecenterlhc_3dball45;
                break;
            case "46":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball46 : R.mipmap.ic_gamecenterlhc_3dball46;
                break;
            case "47":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball47 : R.mipmap.ic_gamecenterlhc_3dball47;
                break;
            case "48":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball48 : R.mipmap.ic_gamecenterlhc_3dball48;
                break;
            case "49":
                ballResId = index == 0 ? R.mipmap.ic_gamecenterlhc_ball49 : R.mipmap.ic_gamecenterlhc_3dball49;
                break;
        }
        return ballResId;
    }

    /**
     * random must exist before resetBalls runs here. BallWidth is converted exactly once because
     * init is called only from the constructor.
     */
    private void init(Context context) {
        result = new ArrayList<>();
        random = new Random();
        trackRadius = DpUtil.dp2px(YuanWidth / 2);
        BallWidth = DpUtil.dp2px(BallWidth);
        // With attachToRoot true, inflate returns this view itself, so the mRoot lookups search
        // the whole view.
        mRoot = LayoutInflater.from(context).inflate(R.layout.view_gamelhcresult, this, true);
        ivYezi = mRoot.findViewById(R.id.ivYezi);
        numberList = new ArrayList<>();
        ballXY = new ArrayList<>();
        ballList = new ArrayList<>();
        loBall = mRoot.findViewById(R.id.loBall);
        vBasket = mRoot.findViewById(R.id.vBasket);
        // Deals the first set of numbers so the drum shows balls before any draw.
        resetBalls();
    }

    /**
     * Each entry must be a number currently tagged on a loBall ball, and there may be at most
     * seven entries, or a lookup returns null. The listener and the reset run only when the entry
     * at index 6 lands, so seven entries are needed.
     */
    public void setResultDatas(List<String> datas, OnFinishListener listener) {
        this.onFinishListener = listener;
        result.clear();
        result.addAll(datas);
        onStartPop();
    }

    /**
     * Starts every pop at once. Each pop's start delay staggers them on screen.
     */
    private void onStartPop() {
        int index = 0;
        for (String item : result) {
            onPopBall(item, index);
            index++;
        }
    }

    /**
     * Flies a copy of one drawn ball from above the basket to its left edge, then right to its
     * slot.
     */
    private void onPopBall(String ID, final int baskIndex) {
        // Hides the drum ball carrying this number. findViewWithTag returns null if no ball has
        // it.
        loBall.findViewWithTag(ID).setVisibility(GONE);
        final TextView tvPopBall = findViewWithTag("tvPopBall" + baskIndex);
        tvPopBall.setBackgroundResource(getBallResId(ID, 0));
        int childWidth = DpUtil.dp2px(11);
        // Integer arithmetic. For example, a basket width of 300 and childWidth 33 give 150 - 16 =
        // 134.
        float popX = vBasket.getMeasuredWidth() / 2 - childWidth / 2;
        float popY = vBasket.getY() - childWidth;
        float lineX = vBasket.getX() + DpUtil.dp2px(5);
        float lineY = vBasket.getY() + DpUtil.dp2px(2);
        int lineX2 = vBasket.getMeasuredWidth() - DpUtil.dp2px(5);

        Path path = new Path();
        path.moveTo(popX, popY);
        path.lineTo(lineX, lineY);
        // Slots fill from the right. With lineX2 285 and childWidth 33, slot 0 ends at x 285, slot
        // 1 at 252, and slot 6 at 87.
        path.lineTo(lineX2 - childWidth * baskIndex, lineY);

        final ObjectAnimator animator = ObjectAnimator.ofFloat(tvPopBall, View.X, View.Y, path);
        animator.setDuration(1000);
        final ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(tvPopBall, "rotation", 0.f, -359f).setDuration(500);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, rotateAnimator);
        // Set on the AnimatorSet, the interpolator applies to both the path and the spin.
        animatorSet.setInterpolator(new AccelerateInterpolator());
        // Attached to the path animator, not the set, because the infinite spin would keep the set
        // from ending.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The slot appears only when its delayed start begins, not while it waits.
                tvPopBall.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Without this cancel, the spin would continue after the ball lands.
                rotateAnimator.cancel();
                if (baskIndex == 6) {
                    // The qualified name is needed because the local animatorSet shadows the drum
                    // field.
                    if (GameLHCResultView.this.animatorSet != null) {
                        for (Animator anim : GameLHCResultView.this.animatorSet.getChildAnimations()) {
                            // The cast holds because onRunBall adds only ObjectAnimators to the
                            // drum set.
                            ObjectAnimator objectAnimator = (ObjectAnimator) anim;
                            // Lowering the repeat count lets each running loop end, which fires
                            // the drum balls' end listeners that swap their images.
                            objectAnimator.setRepeatCount(1);
                        }
                    }
                    // Requires a non-null listener from setResultDatas.
                    onFinishListener.onFinish();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Restores the hidden drum balls, hides the slots and deals new
                            // numbers.
                            resetBalls();
                        }
                    }, 2000);
                }
            }
        });
        // Each pop starts 500 ms after the previous one. For example, slot 6 starts at 3000 ms and
        // lands at 4000 ms.
        animatorSet.setStartDelay(baskIndex * 500);
        animatorSet.start();
    }

    /**
     * Clears state, hides the slots and gives each drum ball a distinct random number with a
     * random flat or 3D image.
     */
    private void resetBalls() {
        ballList.clear();
        numberList.clear();
        // The bound i < 50 yields 49 entries.
        for (int i = 1; i < 50; i++) {
            numberList.add(String.valueOf(i));
        }
        for (int i = 0; i < RESULT_SIZE; ++i) {
            TextView textView = mRoot.findViewWithTag("tvPopBall" + i);
            textView.setVisibility(GONE);
        }
        int childCount = loBall.getChildCount();
        // Needs at most 49 children, since nextInt(0) throws once the pool is empty.
        for (int i = 0; i < childCount; i++) {
            TextView ball = (TextView) loBall.getChildAt(i);
            ball.setTag("0");
            ball.setVisibility(VISIBLE);
            int itemIndex = random.nextInt(numberList.size());
            String itemID = numberList.get(itemIndex);
            // The String argument selects remove(Object), so a number is removed by value and
            // never dealt twice.
            numberList.remove(itemID);
            ball.setBackgroundResource(getBallResId(itemID, random.nextInt(2)));
            ball.setTag(itemID);
            ballList.add(ball);
        }
    }

    /**
     * Shared random source, created in init before its first use.
     */
    private Random random;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Called once, when the pop for slot 6 lands.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
