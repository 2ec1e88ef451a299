/*
 * Shows a centered dialog where the user types a bet amount or taps max, double or half, then
 * confirms or cancels through a ClickCallback. The public etBet string mirrors the input field:
 * the text watcher rewrites it on every edit, and the quick buttons and confirm read etBet rather
 * than the field. Confirm accepts whole amounts from 2 to 50000, saves the amount in SpUtil so the
 * next dialog opens prefilled, converts it to coins through AppConfig and passes the truncated
 * integer to the callback.
 */
package com.albetix.phone.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.hjq.toast.ToastUtils
import com.ryan.baselib.util.DensityUtils
import com.albetix.phone.AppConfig
import com.albetix.phone.R
import com.albetix.phone.databinding.DialogNewBetBinding
import com.albetix.phone.utils.SpUtil
import com.albetix.phone.utils.WordUtil
import java.math.BigDecimal
import java.math.RoundingMode

class NewBetDialog : DialogFragment() {

    private var mCallback: ClickCallback? = null
    /**
     * Current amount as text; it starts as "0" and is kept in step with etAmount by the text
     * watcher.
     */
    var etBet: String = "0"

    private val maxValue: Int by lazy { 50000 }
    private val minValue: Double = 2.0

    fun setClickCallback(callback: ClickCallback?) {
        mCallback = callback
    }

    companion object {
        @JvmStatic
        fun showDialog(callback: ClickCallback?, fm: FragmentManager): NewBetDialog {
            return NewBetDialog().apply {
                setClickCallback(callback)
                show(fm, "NewBetDialog")
            }
        }

        private const val KEY_LAST_INPUT_VALUE = "NEW BET LAST INPUT"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_new_bet, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window wraps its content and has a transparent background, so only the rounded
        // GradientDrawable set on the root is visible behind the content.
        dialog?.window?.let { window ->
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogNewBetBinding.bind(view)
        val lastInput = getLastInputValue()
        // Zero is the SpUtil default and means nothing was saved; setLastInputValue only runs
        // after the 2 to 50000 check, so a saved value lies in that range.
        if (lastInput != 0) {
            etBet = "$lastInput"
            binding.etAmount.setText("$lastInput")
        }

        // 使用dp设置圆角
        binding.root.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = DensityUtils.dp2px(context, 10f).toFloat()
        }

        binding.tvConfirm.background = GradientDrawable().apply {
            setColor(Color.parseColor("#c82bfe"))
            cornerRadius = DensityUtils.dp2px(context, 24f).toFloat()
        }

        binding.tvCancel.background = GradientDrawable().apply {
            setColor(Color.parseColor("#c5c5c5"))
            cornerRadius = DensityUtils.dp2px(context, 24f).toFloat()
        }

        binding.tvMax.setOnClickListener { view ->
            clearAllSelect(binding)
            view.isSelected = true
            // setText fires the text watcher, which copies "50000" into etBet.
            binding.etAmount.setText("$maxValue")
        }

        binding.tvMul.setOnClickListener { view ->
            clearAllSelect(binding)
            view.isSelected = true
            runCatching {
                val betValue = etBet.trim()
                if (betValue.isNotEmpty()) {
                    // Doubling is capped at the maximum, for example 30000 becomes 60000 and then
                    // 50000. A value that is not a whole number makes toInt throw inside
                    // runCatching, and the tap does nothing.
                    var value = betValue.toInt() * 2
                    if (value > maxValue) {
                        value = maxValue
                    }
                    binding.etAmount.setText(exchangeMoneyData(value.toString()))
                    etBet = value.toString()
                }
            }
        }

        binding.tvAmount.text = AppConfig.getInstance().moneySymbol
        binding.etAmount.hint = exchangeMoneyData("0")

        binding.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 不需要实现
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 不需要实现
            }

            override fun afterTextChanged(s: Editable?) {
                // The check skips reassigning when etBet already matches, as it does after a quick
                // button has written the same value.
                if (etBet != s.toString()) {
                    etBet = s?.toString() ?: "0"
                }

                val userBet = s.toString()
                runCatching {
                    // Any amount above the maximum, such as 60000 or 50000.5, is replaced with
                    // "50000"; that setText runs this watcher again, which then stores "50000" in
                    // etBet.
                    if (userBet.toDouble() > maxValue) {
                        binding.etAmount.setText("${maxValue.toString().toInt()}")
                    }
                }.getOrElse {
                    // Text that does not parse as a number, including an empty field, leaves etBet
                    // as "0.00", which the quick buttons and confirm cannot convert with toInt.
                    etBet = exchangeMoneyData("0.00")
                }
            }
        })

        binding.tvHalf.setOnClickListener { view ->
            clearAllSelect(binding)
            view.isSelected = true
            runCatching {
                val betValue = etBet.trim()
                if (betValue.isNotEmpty()) {
                    // Integer division rounds down and the floor is 1, so 3 gives 1 and 1 gives 0,
                    // which becomes 1.
                    var value = betValue.toInt() / 2
                    if (value < 1) value = 1
                    binding.etAmount.setText(exchangeMoneyData(value.toString()))
                    etBet = value.toString()
                }
            }
        }

        binding.tvConfirm.setOnClickListener {
            val betValue = etBet.trim()
            runCatching {
                if (TextUtils.isEmpty(betValue)) return@runCatching
                val money = betValue.toInt()
                // The Int is compared with the Double minimum, so 1 is rejected and 2 is accepted.
                if (money > maxValue || money < minValue) {
                    ToastUtils.show(WordUtil.getString(R.string.chip_tips))
                } else {
                    setLastInputValue(money)
                    val coinValue = AppConfig.getInstance().exchangeCoin("$money")
                    // The coin value is truncated toward zero, so a converted value of 12.9 is
                    // passed as 12.
                    mCallback?.onConfirm(BigDecimal(coinValue).setScale(0, RoundingMode.DOWN).toInt())
                    dismiss()
                }
            }
        }

        binding.tvCancel.setOnClickListener {
            mCallback?.onCancel()
            dismiss()
        }

        // 自动弹出键盘
        binding.etAmount.requestFocus()
        // The keyboard request waits 500 ms after the field takes focus; if the fragment has lost
        // its context by then, the cast fails and the catch drops the error.
        binding.etAmount.postDelayed({
            try {
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding.etAmount, InputMethodManager.SHOW_IMPLICIT)
            } catch (e: Exception) {
                // ignore
            }
        }, 500L)
    }

    private fun getLastInputValue(): Int {
        return SpUtil.getInstance().getIntValue(KEY_LAST_INPUT_VALUE, 0)
    }

    private fun setLastInputValue(value: Int) {
        SpUtil.getInstance().setIntValue(KEY_LAST_INPUT_VALUE, value)
    }

    /**
     * Resets the selected state of all three quick buttons before one is marked.
     */
    private fun clearAllSelect(binding: DialogNewBetBinding) {
        binding.tvHalf.isSelected = false
        binding.tvMul.isSelected = false
        binding.tvMax.isSelected = false
    }

    private fun exchangeMoneyData(money: String): String {
        return money
    }

    interface ClickCallback {
        fun onConfirm(value: Int)
        /**
         * onCancel has an empty default body, so implementers only need to supply onConfirm.
         */
        fun onCancel() {}
    }
}
