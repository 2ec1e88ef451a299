/*
 * Shows a floating coupon badge that the user can drag inside its parent view. A tap is told apart
 * from a drag by a 10-pixel threshold measured from the touch-down point. While dragging, the view
 * is kept inside the parent horizontally and between the top and bottom margins that the
 * window-insets listener computes. On release after a drag, it slides to the nearer side edge. On
 * a tap, the raw touch point picks the coupon child, the edit icon, or a plain click, and the
 * matching `OnButtonClickListener` method is called.
 */
package com.albetix.phone.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.albetix.phone.databinding.CouponPostFloatViewBinding
import com.albetix.phone.dialog.CouponDialog
import kotlin.math.abs

class CouponPostFloatView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    style: Int = 0,
) : ConstraintLayout(context, attributeSet, style) {

    interface OnButtonClickListener {
        fun onCouponFloatClick()
        fun onIvEditClick()
    }

    /**
     * Inflated with this view as the parent, so the child views are attached inside the badge
     * itself.
     */
    private val binding by lazy { CouponPostFloatViewBinding.inflate(LayoutInflater.from(context), this) }
    /**
     * `dX` and `dY` are the offsets from the finger's raw point to the view's position at
     * `ACTION_DOWN`, so the view keeps the same grab point while it follows the finger.
     */
    private var dX = 0f
    private var dY = 0f
    // 拖动触发的最小距离，单位：像素
    private val dragThreshold =10
    // 记录按下时的坐标，用于计算移动距离
    private var touchDownX = 0f
    private var touchDownY = 0f

    // 记录上一次执行的动作：0-DOWN，2-MOVE
    private var lastAction = 0

    private var buttonClickListener: OnButtonClickListener? = null
    /**
     * Each margin is the system-bar inset plus 40dp. Both stay 0 until insets are first dispatched
     * to this view.
     */
    private var safeInsetTop = 0
    private var safeInsetBottom = 0

    init {
        // Reading the lazy binding here forces inflation during construction, not at the first
        // touch or data update.
        binding
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).run {
                // For example, at density 2.0, 40dp is 80px, so a 48px status bar gives
                // `safeInsetTop` = 128.
                val paddingTopAndBottomHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, this@CouponPostFloatView.resources.displayMetrics)
                safeInsetTop = (this.top + paddingTopAndBottomHeight).toInt()
                safeInsetBottom = (this.bottom + paddingTopAndBottomHeight).toInt()
            }
            // The insets are returned unchanged, so other listeners can still receive them.
            insets
        }
    }

    /**
     * Clamps x to the range 0 to (parentWidth − width) and y to the range `safeInsetTop` to
     * (parentHeight − height − `safeInsetBottom`). For example, with a 1080px-wide parent and a
     * 200px-wide view, x is capped at 880.
     */
    private fun checkBounds() {
        val screenWidth = (parent as View).width
        val screenHeight = (parent as View).height

        if (this.x < 0) {
            this.x = 0f
        } else if (this.x > screenWidth - this.width) {
            this.x = screenWidth.toFloat() - this.width
        }
        if (this.y < safeInsetTop) {
            this.y = safeInsetTop.toFloat()
        } else if (this.y > screenHeight - this.height - safeInsetBottom) {
            this.y = (screenHeight - this.height - safeInsetBottom).toFloat()
        }
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, edges included, so it
     * works however deeply the child is nested.
     */
    private fun isTouchInsideView(view: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]
        return event.rawX >= viewX && event.rawX <= viewX + view.width && event.rawY >= viewY && event.rawY <= viewY + view.height
    }

    private fun snapToEdgeWithAnimation() {
        val screenWidth = (parent as View).width
        val targetMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
        // The view's centre is compared with the parent's centre, using integer halves. For
        // example, with a parent 1080 wide, a view 200 wide and x = 500: 600 > 540, so the target
        // is 1080 − 200 − 10dp (which is 850 at density 3).
        val targetX = if (this.x + this.width / 2 > screenWidth / 2) {
            // 靠近屏幕右侧，吸附到右边界
            (screenWidth - this.width - targetMargin)
        } else {
            // 靠近屏幕左侧，吸附到左边界
            targetMargin
        }
        val animator = ValueAnimator.ofFloat(x, targetX)
        animator.duration = 100
        animator.addUpdateListener { animation ->
            this.x = animation.animatedValue as Float
        }
        animator.start()
        // Only x is animated, over 100 ms. The vertical clamp below is applied at once.
        val screenHeight = (parent as View).height
        if (this.y < safeInsetTop) {
            this.y = safeInsetTop.toFloat()
        } else if (this.y > screenHeight - this.height - safeInsetBottom) {
            this.y = (screenHeight - this.height - safeInsetBottom).toFloat()
        }
    }

    /**
     * Raw coordinates are used because the view itself moves, which would make view-relative
     * coordinates shift under the finger. Returning true for every non-null event keeps the `MOVE`
     * and `UP` events coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }
        val x = event.rawX
        val y = event.rawY

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastAction = MotionEvent.ACTION_DOWN
                // 记录触摸按下的坐标，作为移动的基准点
                touchDownX = x
                touchDownY = y
                // For example, with the view at x = 300 and the finger at raw x = 350, `dX` = −50.
                // Moving the finger to 500 then puts the view at 450.
                dX = this.x - x
                dY = this.y - y
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = x - touchDownX
                val dy = y - touchDownY
                // 若移动距离超过阈值，则执行实际移动
                if (abs(dx) > dragThreshold || abs(dy) > dragThreshold) {
                    lastAction = MotionEvent.ACTION_MOVE
                    this.x = x + dX
                    this.y = y + dY
                    checkBounds()
                }
            }

            MotionEvent.ACTION_UP -> {
                checkBounds()
                // 无移动后抬起视为点击事件
                if (lastAction == MotionEvent.ACTION_DOWN) {
                    // The coupon area is checked first, so a point inside both children counts as
                    // a coupon click.
                    if (isTouchInsideView(binding.couponFloatView, event)) {
                        buttonClickListener?.onCouponFloatClick()
                    } else if (isTouchInsideView(binding.ivEdit, event)) {
                        buttonClickListener?.onIvEditClick()
                    } else {
                        performClick()
                    }
                } else {
                    snapToEdgeWithAnimation()
                }
            }
        }
        return true
    }

    fun setCouponInfo(ticketInfo: CouponDialog.TicketInfo) {
        // Adds the two parts of `ticketCount`. For example, 80 + 30 = 110 displays as "99+", while
        // a total of 0 or less hides the count.
        binding.couponCount.text = (ticketInfo.ticketCount.run { first + second }).let {
            if (it > 99) {
                99.toString() + "+"
            } else {
                it.toString()
            }
        }
        if ((ticketInfo.ticketCount.run { first + second }) <= 0) {
            binding.couponCount.visibility = View.GONE
        } else {
            binding.couponCount.visibility = View.VISIBLE
        }
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        this.buttonClickListener = listener
    }

}
