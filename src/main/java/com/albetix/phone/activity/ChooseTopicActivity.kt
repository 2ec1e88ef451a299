/*
 * Shows the tag categories passed in through the intent as groups of toggleable tags, caps the
 * number of selected tags at five, and hands every tag back to the caller when the user leaves.
 * initData copies the incoming list into list, builds one header per category with its tags, and
 * makes each tag's click flip both the view and the bean's selected flag. onBackPressed then reads
 * those same beans, so the flags set by clicks are what the caller receives.
 */
package com.albetix.phone.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.ToastUtils
import com.albetix.phone.R
import com.albetix.phone.bean.TagCategoryBean
import com.albetix.phone.databinding.ActivityChooseTopicBinding
import com.albetix.phone.databinding.ItemChooseTagBinding
import com.albetix.phone.databinding.ItemChooseTopicBinding
import com.albetix.phone.utils.WordUtil
import kotlinx.coroutines.launch

class ChooseTopicActivity : AbsActivity() {

    val binding by lazy {
        ActivityChooseTopicBinding.inflate(layoutInflater)
    }


    override fun getLayoutId() = R.layout.activity_choose_topic

    private val list = ArrayList<TagCategoryBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class already has the binding when its own
        // onCreate runs.
        mBinding = binding
        super.onCreate(savedInstanceState)
        binding.btnBack.setOnClickListener { onBackPressed() }
        initData()
    }

    private fun initData() {
        list.clear()
        val tagList =
            intent.getSerializableExtra("tagList") as MutableList<TagCategoryBean>? // 标签跳转进后携带的tagList
        var selectedListSize = intent.getIntExtra("selectedListSize", 0)
        tagList?.let { list.addAll(it) }
        lifecycleScope.launch {
            list.forEach {
                // Categories with no children get neither a header nor any tags.
                if (!it.children.isNullOrEmpty()) {
                    val binding = ItemChooseTopicBinding.inflate(
                        layoutInflater,
                        binding.tagList,
                        true
                    )
                    binding.category.text = it.name
                    it.children.forEach {
                        // Inside this block binding is the category item inflated above, so each
                        // tag is added to its own category's tagList rather than the screen's.
                        val binding = ItemChooseTagBinding.inflate(
                            layoutInflater,
                            binding.tagList,
                            true
                        )
                        binding.tag.text = String.format("# %s", it.name)
                        binding.tag.isSelected = it.selected  // 标签跳转进那些应该被选中

                        // 监听选中
                        binding.tag.setOnClickListener { view ->
                            view.isSelected = !view.isSelected
                            it.selected = view.isSelected
                            if (it.selected) {  // 选中tag
                                // The check runs before the increment, so the count never passes
                                // five: at 4 a tap selects the tag and makes 5, while at 5 the tap
                                // is undone and the limit toast is shown.
                                if (selectedListSize < 5) {
                                    selectedListSize++
                                } else {
                                    view.isSelected = !view.isSelected // 如果选择的标签达到规定数量，改回标签状态
                                    it.selected = view.isSelected
                                    ToastUtils.show(WordUtil.getString(R.string.chooseTagLimit))
                                }
                            } else { // 取消选中tag
                                selectedListSize--
                            }
                        }
                    }
                }

            }
        }
    }

    override fun onBackPressed() {
        // Collects every category's children, selected or not, so the caller reads each tag's
        // selected flag instead of receiving only the picked tags.
        val tagList = ArrayList<TagCategoryBean.Children>()
        list.forEach {
            tagList.addAll(it.children)
        }
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra("otherTagList", tagList))
        finish()
    }

}
