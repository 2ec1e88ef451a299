/*
 * Builds a background for the host View and installs it, using XML attributes and runtime setters.
 * One GradientDrawable holds the solid fill or two-color gradient, the stroke and the corner
 * radii. It can be wrapped in a RippleDrawable, either as the ripple's content or as its mask.
 * Each setter stores its value and then rebuilds through setBackgroundDrawable. The shouldSetBd
 * flag blocks rebuilds during attribute parsing and updateParams, so the drawable is built once at
 * the end.
 */
package com.albetix.phone.views.roundview

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.Orientation
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.view.doOnPreDraw
import com.albetix.phone.R

/**
 * 在View的常用组件上（TextView）设置圆角(背景色)
 */
class RoundViewDelegate(private val view: View, attrs: AttributeSet?) {
  /**
   * 是否更新背景
   */
  private var shouldSetBd = true

  /**
   * 背景色
   */
  var backgroundColor = 0x00000000
    set(value) {
      field = value
      // Rebuilds at once; the ripple, stroke and gradient setters below follow the same pattern.
      setBackgroundDrawable()
    }

  /**
   * 渐变色
   */
  private var gradientColors = intArrayOf()

  /**
   * 渐变方向
   */
  private var orientation = Orientation.LEFT_RIGHT


  /**
   * 波纹颜色
   */
  var rippleColor = 0xFFFFFFFF.toInt()
    set(value) {
      field = value
      setBackgroundDrawable()
    }

  /**
   * 顶层是否显示水波纹
   */
  var rippleEnable = false
    set(value) {
      field = value
      setBackgroundDrawable()
    }

  /**
   * 波纹是否作为背景色的mask
   */
  var asMask = false
    set(value) {
      field = value
      setBackgroundDrawable()
    }

  /**
   * 边框宽度
   */
  var strokeWidth: Int = 0
    set(value) {
      field = value
      setBackgroundDrawable()
    }

  /**
   * 边框颜色
   */
  var strokeColor = 0x00000000
    set(value) {
      field = value
      setBackgroundDrawable()
    }

  /**
   * 圆角的半径
   */
  var cornerRadius: Float = 0F
    private set

  /**
   * 左上角圆角半径
   */
  var topLeftRadius: Float = 0F
    private set

  /**
   * 右上角圆角半径
   */
  var topRightRadius: Float = 0F
    private set

  /**
   * 左下角圆角半径
   */
  var bottomLeftRadius: Float = 0F
    private set

  /**
   * 右下角角圆角半径
   */
  var bottomRightRadius: Float = 0F
    private set

  /**
   * 是否启动半圆角
   */
  var halfRoundCorner: Boolean = false
    set(value) {
      field = value
      if (view !is IRoundViewDelegate) {
        // Half-round radius needs the measured height, so it waits until just before the next
        // draw; views implementing IRoundViewDelegate skip this scheduling.
        view.doOnPreDraw { checkAndSetBackground() }
      }
    }

  /**
   * Holds x/y radius pairs, clockwise from top-left: top-left, top-right, bottom-right,
   * bottom-left.
   */
  private val radiusArr = FloatArray(8)

  /**
   * Every rebuild reuses and changes this single instance instead of creating a new drawable.
   */
  private val gdBackground = GradientDrawable()

  init {
    obtainAttributes(attrs)
  }

  /**
   * get the value of view's attributes
   */
  private fun obtainAttributes(attrs: AttributeSet?) {
    if (attrs == null) return
    // Stops each property setter below from rebuilding while attributes are read.
    shouldSetBd = false
    val a = view.context.obtainStyledAttributes(attrs, R.styleable.DJRoundView)
    backgroundColor = a.getColor(R.styleable.DJRoundView_rv_backgroundColor, 0x00000000)
    val startColor = a.getColor(R.styleable.DJRoundView_rv_startColor, 0x00000000)
    val endColor = a.getColor(R.styleable.DJRoundView_rv_endColor, 0x00000000)
    val direction = a.getInt(R.styleable.DJRoundView_rv_direction, 0)
    // Any other direction value keeps the default LEFT_RIGHT.
    when (direction) {
      0 -> orientation = Orientation.LEFT_RIGHT
      1 -> orientation = Orientation.TOP_BOTTOM
    }

    // A gradient is used only if both ends are non-zero, so a transparent endpoint falls back to
    // backgroundColor.
    if (startColor != 0 && endColor != 0) {
      gradientColors = intArrayOf(startColor, endColor)
    }
    rippleColor = a.getColor(R.styleable.DJRoundView_rv_rippleColor, 0xFFFFFFFF.toInt())
    // Ripple requires a non-zero color, and asMask requires ripple, so a zero ripple color turns
    // both off.
    rippleEnable = rippleColor != 0 && a.getBoolean(R.styleable.DJRoundView_rv_rippleEnable, false)
    asMask = rippleEnable && a.getBoolean(R.styleable.DJRoundView_rv_asMask, false)
    cornerRadius = a.getDimension(R.styleable.DJRoundView_rv_radius, 0f)
    strokeWidth = a.getDimensionPixelSize(R.styleable.DJRoundView_rv_strokeWidth, 0)
    strokeColor = a.getColor(R.styleable.DJRoundView_rv_strokeColor, 0x00000000)
    halfRoundCorner = a.getBoolean(R.styleable.DJRoundView_rv_halfRoundCorner, false)
    topLeftRadius = a.getDimension(R.styleable.DJRoundView_rv_topLeftRadius, 0f)
    topRightRadius = a.getDimension(R.styleable.DJRoundView_rv_topRightRadius, 0f)
    bottomLeftRadius = a.getDimension(R.styleable.DJRoundView_rv_bottomLeftRadius, 0f)
    bottomRightRadius = a.getDimension(R.styleable.DJRoundView_rv_bottomRightRadius, 0f)
    a.recycle()
    // Turns rebuilding back on without building, so the first background comes from a later setter
    // or from checkAndSetBackground.
    shouldSetBd = true
  }

  private fun setBackgroundDrawable() {
    if (!shouldSetBd) return
    if (rippleEnable && rippleColor != 0) {
      val rippleDrawable: RippleDrawable
      updateDrawable()
      if (asMask) {
        // The mask only uses alpha, so it is filled opaque; with null content, only the ripple
        // draws, clipped to the rounded shape.
        gdBackground.setColor(-0x1)
        rippleDrawable =
            RippleDrawable(ColorStateList.valueOf(rippleColor), null, gdBackground)
      } else {
        // Background is the content; with no mask, the ripple is masked by the content layers.
        rippleDrawable =
            RippleDrawable(ColorStateList.valueOf(rippleColor), gdBackground, null)
      }
      view.background = rippleDrawable

    } else {
      updateDrawable()
      view.background = gdBackground
    }
  }


  private fun updateDrawable() {
    val background = gdBackground

    // Once gradientColors is non-empty, backgroundColor is ignored until setGradient gets an empty
    // array.
    if (gradientColors.isEmpty()) {
      background.setColor(backgroundColor)
    } else {
      background.orientation = orientation
      background.colors = gradientColors
    }

    background.setStroke(strokeWidth, strokeColor)
    background.shape = GradientDrawable.RECTANGLE

    // A positive uniform radius overrides per-corner radii; for example, radius 8 with topLeft 20
    // gives all corners 8.
    if (cornerRadius > 0) {
      background.cornerRadius = cornerRadius
    } else {
      radiusArr[0] = topLeftRadius
      radiusArr[1] = radiusArr[0]
      radiusArr[2] = topRightRadius
      radiusArr[3] = topRightRadius
      radiusArr[4] = bottomRightRadius
      radiusArr[5] = radiusArr[4]
      radiusArr[6] = bottomLeftRadius
      radiusArr[7] = radiusArr[6]

      background.cornerRadii = radiusArr
    }
  }

  internal fun checkAndSetBackground() {
    if (halfRoundCorner) {
      // For example, height 40 gives radius 20, producing fully rounded ends; setRadius then
      // rebuilds.
      val halfCorner = view.height / 2f
      setRadius(halfCorner, 0f, 0f, 0f, 0f)
    } else {
      setBackgroundDrawable()
    }
  }

  /**
   * 设置渐变色
   * @param colors Array<Int> 渐变的颜色
   * @param orientation Orientation 渐变的方向
   */
  fun setGradient(
    colors: IntArray,
    orientation: Orientation = Orientation.LEFT_RIGHT
  ) {
    this.gradientColors = colors
    this.orientation = orientation
    setBackgroundDrawable()
  }

  fun setRadius(
    radius: Float = 0f,
    topLeftRadius: Float = 0f,
    topRightRadius: Float = 0f,
    bottomLeftRadius: Float = 0f,
    bottomRightRadius: Float = 0f,
  ) {
    // All five radii are replaced, so any argument left out resets that radius to 0.
    this.cornerRadius = radius
    this.topLeftRadius = topLeftRadius
    this.topRightRadius = topRightRadius
    this.bottomLeftRadius = bottomLeftRadius
    this.bottomRightRadius = bottomRightRadius
    setBackgroundDrawable()
  }

  /**
   * 更新drawable的参数,如果只改了一项参数，建议直接使用对应的属性来设置。
   */
  fun updateParams(block: (RoundViewDelegate) -> Unit) {
    // Setter calls inside block skip rebuilding, and the drawable is rebuilt once afterwards.
    shouldSetBd = false
    block(this)
    shouldSetBd = true
    setBackgroundDrawable()
  }

}
