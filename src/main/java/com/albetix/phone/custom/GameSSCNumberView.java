/*
 * Shows five vertical columns of digit images that spin in a loop and then stop on a five-digit
 * result. Construction inflates the layout and fills every column with two rounds of the digits 0
 * to 9. onStartLoop drives all columns toward their first item with endless animators, and a
 * listener jumps each column back to its last item when it reaches the top. setResultDatas stops
 * the spin, scrolls each column to its digit, and installs a one-shot idle listener whose delayed
 * message snaps the column to the same digit in the second round. The shared isFirst flag decides
 * whether columns jump straight into place or animate there.
 */
package com.albetix.phone.custom;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;

import java.util.ArrayList;
import java.util.List;

public class GameSSCNumberView extends RelativeLayout {

    /**
     * One string per column, indexes 0 to 4 for columns 1 to 5, each parsed with Integer.parseInt.
     * It is read in setResultDatas and again when handler messages arrive, so it must hold at
     * least five numeric strings by then.
     */
    private List<String> resultDatas;

    RecyclerView recyclerView1, recyclerView2, recyclerView3, recyclerView4, recyclerView5;

    BaseQuickAdapter adapter1, adapter2, adapter3, adapter4, adapter5;

    ValueAnimator animator1, animator2, animator3, animator4, animator5;

    AnimatorSet animatorSet;

    /**
     * Kept as fields so onStartLoop can remove the previous wrap listener before adding a new one;
     * without that, each call would add another listener to the same column.
     */
    RecyclerView.OnScrollListener wrapListener1, wrapListener2, wrapListener3, wrapListener4, wrapListener5;

    /**
     * Rounds of digits per column. With 2 rounds of 10 digits each, a column has 20 items at
     * positions 0 to 19.
     */
    private static int MAXCOUNT_EX = 2;
    private static int MAXCOUNT_NUMBER = 10;

    /**
     * Last scroll state seen by each column's result listener. The listener acts only when the
     * state changes from nonzero to 0 (idle), so it fires after a real scroll ends and not on an
     * idle report with no scroll before it.
     */
    private int recyclerView1State = 0;
    private int recyclerView2State = 0;
    private int recyclerView3State = 0;
    private int recyclerView4State = 0;
    private int recyclerView5State = 0;

    // 滚动停止后，将每列定位到最后一轮数字中的结果位置
    Handler handler = new Handler() {
        // The Handler is built without an explicit looper, so it runs on the looper of the thread
        // that constructs the view. resultDatas is read when the message is handled, not when it
        // is sent, so a setResultDatas call during the 500 ms delay changes the target.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // (2 - 1) * 10 = 10 is the first position of the last round; a result of "7" lands on
            // position 17.
            int offset = (MAXCOUNT_EX - 1) * MAXCOUNT_NUMBER;

            // msg.what 1 to 5 selects the column; any other value is ignored.
            switch (msg.what) {
                case 1:
                    int scrollToPositionDatas1 = Integer.parseInt(resultDatas.get(0));
                    recyclerView1.scrollToPosition(offset + scrollToPositionDatas1);
                    break;
                case 2:
                    int scrollToPositionDatas2 = Integer.parseInt(resultDatas.get(1));
                    recyclerView2.scrollToPosition(offset + scrollToPositionDatas2);
                    break;
                case 3:
                    int scrollToPositionDatas3 = Integer.parseInt(resultDatas.get(2));
                    recyclerView3.scrollToPosition(offset + scrollToPositionDatas3);
                    break;
                case 4:
                    int scrollToPositionDatas4 = Integer.parseInt(resultDatas.get(3));
                    recyclerView4.scrollToPosition(offset + scrollToPositionDatas4);
                    break;
                case 5:
                    int scrollToPositionDatas5 = Integer.parseInt(resultDatas.get(4));
                    recyclerView5.scrollToPosition(offset + scrollToPositionDatas5);
                    break;
            }
        }
    };

    /**
     * True until onStartLoop or setResultDatas runs. setFirst can set it back.
     */
    private boolean isFirst = true;

    public GameSSCNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {

        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById on contentView searches them.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_gamesscnumber, this, true);

        recyclerView1 = contentView.findViewById(R.id.recyclerView1);
        recyclerView2 = contentView.findViewById(R.id.recyclerView2);
        recyclerView3 = contentView.findViewById(R.id.recyclerView3);
        recyclerView4 = contentView.findViewById(R.id.recyclerView4);
        recyclerView5 = contentView.findViewById(R.id.recyclerView5);

        recyclerView1.setLayoutManager(new AdjustLinearLayoutManager(context, 45));
        recyclerView2.setLayoutManager(new AdjustLinearLayoutManager(context, 85));
        recyclerView3.setLayoutManager(new AdjustLinearLayoutManager(context, 115));
        recyclerView4.setLayoutManager(new AdjustLinearLayoutManager(context, 135));
        recyclerView5.setLayoutManager(new AdjustLinearLayoutManager(context, 155));

        // All five adapters render through onConvert; they differ only in which column they feed.
        adapter1 = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_gamesscnumberview) {
            @Override
            public void convert(BaseViewHolder helper, Integer item) {
                onConvert(helper, item);
            }
        };
        recyclerView1.setAdapter(adapter1);

        adapter2 = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_gamesscnumberview) {
            @Override
            public void convert(BaseViewHolder helper, Integer item) {
                onConvert(helper, item);
            }
        };
        recyclerView2.setAdapter(adapter2);

        adapter3 = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_gamesscnumberview) {
            @Override
            public void convert(BaseViewHolder helper, Integer item) {
                onConvert(helper, item);
            }
        };
        recyclerView3.setAdapter(adapter3);

        adapter4 = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_gamesscnumberview) {
            @Override
            public void convert(BaseViewHolder helper, Integer item) {
                onConvert(helper, item);
            }
        };
        recyclerView4.setAdapter(adapter4);

        adapter5 = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_gamesscnumberview) {
            @Override
            public void convert(BaseViewHolder helper, Integer item) {
                onConvert(helper, item);
            }
        };
        recyclerView5.setAdapter(adapter5);

        // Must run after the adapters are created, because it calls setNewData on each of them.
        setNewDatas();
    }

    private void onConvert(BaseViewHolder helper, Integer item) {
        // Falls back to the 0 image for any value outside 0 to 9, although setNewDatas only ever
        // supplies 0 to 9.
        int resId = R.mipmap.ic_gamessc_number0;
        switch (item) {
            case 0:
                resId = R.mipmap.ic_gamessc_number0;
                break;
            case 1:
                resId = R.mipmap.ic_gamessc_number1;
                break;
            case 2:
                resId = R.mipmap.ic_gamessc_number2;
                break;
            case 3:
                resId = R.mipmap.ic_gamessc_number3;
                break;
            case 4:
                resId = R.mipmap.ic_gamessc_number4;
                break;
            case 5:
                resId = R.mipmap.ic_gamessc_number5;
                break;
            case 6:
                resId = R.mipmap.ic_gamessc_number6;
                break;
            case 7:
                resId = R.mipmap.ic_gamessc_number7;
                break;
            case 8:
                resId = R.mipmap.ic_gamessc_number8;
                break;
            case 9:
                resId = R.mipmap.ic_gamessc_number9;
                break;
        }
        helper.setImageResource(R.id.ivNumber, resId);
    }

    private void setNewDatas() {
        ArrayList<Integer> list = new ArrayList<>();
        // i runs from 1 to MAXCOUNT_EX inclusive, giving the sequence 0..9, 0..9 (20 items).
        for (int i = 1; i <= MAXCOUNT_EX; i++) {
            for (int j = 0; j < MAXCOUNT_NUMBER; j++) {
                list.add(j);
            }
        }
        // Each adapter gets its own shallow copy, so changing one adapter's list does not change
        // the list of another.
        adapter1.setNewData((List<Integer>) list.clone());
        adapter2.setNewData((List<Integer>) list.clone());
        adapter3.setNewData((List<Integer>) list.clone());
        adapter4.setNewData((List<Integer>) list.clone());
        adapter5.setNewData((List<Integer>) list.clone());
    }

    /**
     * Because every event is intercepted, the user cannot drag the columns; they move only through
     * the animators and scroll calls in this class.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;    //使其Child不能处理事件
    }

    public void onStartLoop() {
        {
            // On the first run each column jumps to position 19, so the spin toward position 0 has
            // all 20 items to pass before the first wrap.
            if (isFirst) {
                recyclerView1.scrollToPosition(adapter1.getItemCount() - 1);
                recyclerView2.scrollToPosition(adapter2.getItemCount() - 1);
                recyclerView3.scrollToPosition(adapter3.getItemCount() - 1);
                recyclerView4.scrollToPosition(adapter4.getItemCount() - 1);
                recyclerView5.scrollToPosition(adapter5.getItemCount() - 1);
            }

            isFirst = false;
            // Removes the listener from any earlier call before replacing it. On the first call
            // the field is still null.
            recyclerView1.removeOnScrollListener(wrapListener1);
            wrapListener1 = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //无法再向上滚动时跳回列表末尾，形成循环
                    if (!recyclerView.canScrollVertically(-1)) {
                        recyclerView.scrollToPosition(adapter1.getItemCount() - 1);
                    }
                }
            };
            recyclerView1.addOnScrollListener(wrapListener1);
            // Each frame scrolls by the negated animated value, so the per-frame step rises
            // linearly over each 500 ms cycle and then starts again. Because the repeat count is
            // INFINITE, the spin stops only when the AnimatorSet is cancelled.
            animator1 = ValueAnimator.ofInt(200);
            animator1.setDuration(500);
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator1.setInterpolator(new LinearInterpolator());
            animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    // A negative dy moves toward position 0, which is why the wrap listener tests
                    // direction -1.
                    recyclerView1.scrollBy(0, -(Integer) animation.getAnimatedValue());
                }
            });

            // Columns 2 to 5 repeat the same wiring with their own listener and animator fields.
            recyclerView2.removeOnScrollListener(wrapListener2);
            wrapListener2 = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //无法再向上滚动时跳回列表末尾，形成循环
                    if (!recyclerView.canScrollVertically(-1)) {
                        recyclerView.scrollToPosition(adapter2.getItemCount() - 1);
                    }
                }
            };
            recyclerView2.addOnScrollListener(wrapListener2);
            animator2 = ValueAnimator.ofInt(200);
            animator2.setDuration(500);
            animator2.setRepeatCount(ValueAnimator.INFINITE);
            animator2.setInterpolator(new LinearInterpolator());
            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    recyclerView2.scrollBy(0, -(Integer) animation.getAnimatedValue());
                }
            });

            recyclerView3.removeOnScrollListener(wrapListener3);
            wrapListener3 = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //无法再向上滚动时跳回列表末尾，形成循环
                    if (!recyclerView.canScrollVertically(-1)) {
                        recyclerView.scrollToPosition(adapter3.getItemCount() - 1);
                    }
                }
            };
            recyclerView3.addOnScrollListener(wrapListener3);
            animator3 = ValueAnimator.ofInt(200);
            animator3.setDuration(500);
            animator3.setRepeatCount(ValueAnimator.INFINITE);
            animator3.setInterpolator(new LinearInterpolator());
            animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    recyclerView3.scrollBy(0, -(Integer) animation.getAnimatedValue());
                }
            });

            recyclerView4.removeOnScrollListener(wrapListener4);
            wrapListener4 = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //无法再向上滚动时跳回列表末尾，形成循环
                    if (!recyclerView.canScrollVertically(-1)) {
                        recyclerView.scrollToPosition(adapter4.getItemCount() - 1);
                    }
                }
            };
            recyclerView4.addOnScrollListener(wrapListener4);
            animator4 = ValueAnimator.ofInt(200);
            animator4.setDuration(500);
            animator4.setRepeatCount(ValueAnimator.INFINITE);
            animator4.setInterpolator(new LinearInterpolator());
            animator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    recyclerView4.scrollBy(0, -(Integer) animation.getAnimatedValue());
                }
            });

            recyclerView5.removeOnScrollListener(wrapListener5);
            wrapListener5 = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //无法再向上滚动时跳回列表末尾，形成循环
                    if (!recyclerView.canScrollVertically(-1)) {
                        recyclerView.scrollToPosition(adapter5.getItemCount() - 1);
                    }
                }
            };
            recyclerView5.addOnScrollListener(wrapListener5);
            animator5 = ValueAnimator.ofInt(200);
            animator5.setDuration(500);
            animator5.setRepeatCount(ValueAnimator.INFINITE);
            animator5.setInterpolator(new LinearInterpolator());
            animator5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    recyclerView5.scrollBy(0, -(Integer) animation.getAnimatedValue());
                }
            });

            // Cancelling the previous set, which also cancels its child animators, keeps an
            // earlier spin from scrolling alongside the new one on a repeated call.
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();

            // playTogether starts all five columns at once under one set, so a single cancel stops
            // them all.
            animatorSet.playTogether(animator1, animator2, animator3, animator4, animator5);
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animators so they do not keep calling scrollBy on a view that has been
        // removed from the window.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Passing true makes the next onStartLoop reset every column to its last item, and makes the
     * next setResultDatas place the columns instantly instead of animating them.
     */
    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * The idle listeners are added before any scrolling starts, so they see the scroll that
     * smoothScrollToPosition begins below. If datas has fewer than five entries, or an entry is
     * not numeric, an exception is thrown after those listeners are already attached.
     */
    public void setResultDatas(List<String> datas) {
        this.resultDatas = datas;
        recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For example, when a column goes from settling (2) to idle (0), the listener
                // removes itself, so it acts once per setResultDatas call, and schedules message 1
                // for 500 ms later.
                if (newState == 0 && recyclerView1State != 0) {
                    recyclerView1.removeOnScrollListener(this);
                    handler.sendEmptyMessageDelayed(1, 500);
                }
                recyclerView1State = newState;
            }
        });

        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0 && recyclerView2State != 0) {
                    recyclerView2.removeOnScrollListener(this);
                    handler.sendEmptyMessageDelayed(2, 500);
                }
                recyclerView2State = newState;
            }
        });

        recyclerView3.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0 && recyclerView3State != 0) {
                    recyclerView3.removeOnScrollListener(this);
                    handler.sendEmptyMessageDelayed(3, 500);
                }
                recyclerView3State = newState;
            }
        });

        recyclerView4.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0 && recyclerView4State != 0) {
                    recyclerView4.removeOnScrollListener(this);
                    handler.sendEmptyMessageDelayed(4, 500);
                }
                recyclerView4State = newState;
            }
        });

        recyclerView5.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0 && recyclerView5State != 0) {
                    recyclerView5.removeOnScrollListener(this);
                    handler.sendEmptyMessageDelayed(5, 500);
                }
                recyclerView5State = newState;
            }
        });

        // Same offset as in the handler: 10, the start of the second round.
        int offset = (MAXCOUNT_EX - 1) * MAXCOUNT_NUMBER;
        int scrollToPositionDatas1 = Integer.parseInt(datas.get(0));
        // When no spin has run, the column jumps directly to the second-round position; a result
        // of "3" goes to position 13.
        if (isFirst) {
            recyclerView1.scrollToPosition(offset + scrollToPositionDatas1);
        } else {
            // The spin is cancelled before the smooth scroll so the animators' scrollBy calls do
            // not fight it. Each column repeats this check.
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            // Smooth-scrolls to the digit's position in the first round (0 to 9). When the scroll
            // settles, the idle listener's delayed message moves the column to the same digit in
            // the second round, which puts positions 0 through 9 plus the digit above it for the
            // next upward spin.
            recyclerView1.smoothScrollToPosition(scrollToPositionDatas1);
        }

        int scrollToPositionDatas2 = Integer.parseInt(datas.get(1));
        if (isFirst) {
            recyclerView2.scrollToPosition(offset + scrollToPositionDatas2);
        } else {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            recyclerView2.smoothScrollToPosition(scrollToPositionDatas2);
        }

        int scrollToPositionDatas3 = Integer.parseInt(datas.get(2));
        if (isFirst) {
            recyclerView3.scrollToPosition(offset + scrollToPositionDatas3);
        } else {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            recyclerView3.smoothScrollToPosition(scrollToPositionDatas3);
        }

        int scrollToPositionDatas4 = Integer.parseInt(datas.get(3));
        if (isFirst) {
            recyclerView4.scrollToPosition(offset + scrollToPositionDatas4);
        } else {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            recyclerView4.smoothScrollToPosition(scrollToPositionDatas4);
        }

        int scrollToPositionDatas5 = Integer.parseInt(datas.get(4));
        if (isFirst) {
            recyclerView5.scrollToPosition(offset + scrollToPositionDatas5);
        } else {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            recyclerView5.smoothScrollToPosition(scrollToPositionDatas5);
        }

        // Later calls to onStartLoop and setResultDatas take the animated paths.
        isFirst = false;
    }
}
