/*
 * Shows a full-width popup that lists the given tags as clickable items and points its arrow at
 * the anchor view's horizontal centre. Each tap passes the popup window and the tag's index to the
 * callback.
 */
package com.albetix.phone.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.albetix.phone.R
import com.albetix.phone.databinding.HomeDropMenuBinding
import com.albetix.phone.databinding.ItemDropListBinding
import com.albetix.phone.utils.ScreenDimenUtil

class HomeDropMenu(
    context: Context,
    val tags: List<String>,
    val callback: (window: PopupWindow, position: Int) -> Unit,
) : BasePopWindow(context) {

    /**
     * Assigned in `initView`, so it must have run before `showAsDropDown` reads it.
     */
    lateinit var binding: HomeDropMenuBinding

    override fun getViewLayoutId(): Int {
        return R.layout.home_drop_menu
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun initView(rootView: View?) {
        rootView ?: return

        binding = HomeDropMenuBinding.bind(rootView)
    }

    override fun showAsDropDown(anchor: View) {
        // The items are cleared and rebuilt on every show, so showing the popup again does not
        // duplicate tags.
        binding.flowLayout.removeAllViews()
        tags.forEachIndexed { index, data ->
            ItemDropListBinding.inflate(LayoutInflater.from(context), binding.flowLayout, true).let {
                it.content.text = data
                it.content.setOnClickListener {
                    callback(this, index)
                }
            }
        }
        //设置箭头在anchor控件中的位置
        val screenW = ScreenDimenUtil.getInstance().getScreenWdith().toFloat()
        val anchorXY = IntArray(2)
        anchor.getLocationOnScreen(anchorXY)
        // This is the anchor's centre as a fraction of screen width. For example, an anchor at x =
        // 100 that is 200 wide, on a 1000px screen, gives 0.2, which becomes the arrow guideline's
        // percent.
        val centerPoint = (anchorXY[0]+anchor.width/2f)/screenW
        (binding.arrowCenter.layoutParams as ConstraintLayout.LayoutParams).run {
            guidePercent = centerPoint; binding.arrowCenter.setLayoutParams(this) }
        super.showAsDropDown(anchor, 0, 0)
    }

}
