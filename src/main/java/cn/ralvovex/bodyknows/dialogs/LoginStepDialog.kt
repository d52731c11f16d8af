/*
 * Collects a phone number and agreement consent for login, with two routes: a phone route that
 * opens CodeDialog for a verification code, and a WeChat route whose result arrives later as a
 * WechatLoginEvent on the EventBus. Both routes report success by invoking the inherited callback
 * with 1 and an empty string, then dismissing; cancelling reports 0. Consent is tracked in
 * agreeChecked, reset on every onStart, and together with phone validation it decides in
 * changeSaveState whether the next button is active. The dialog listens on the EventBus only from
 * onCreate or onStart until onStop.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogLoginStepBinding
import cn.ralvovex.bodyknows.entitys.WechatLoginEvent
import cn.ralvovex.bodyknows.models.LoginModel
import cn.ralvovex.bodyknows.models.WechatModel
import cn.ralvovex.bodyknows.pages.agreement.PrivacyAgreementActivity
import cn.ralvovex.bodyknows.pages.agreement.UserAgreementActivity
import cn.ralvovex.bodyknows.utils.CheckUtils
import cn.ralvovex.bodyknows.utils.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 登录
 */
class LoginStepDialog(
    context: Context
) : BaseDialog(context, null, 0.5f) {

    private val TAG = "LoginStepDialog"


    /**
     * Tracked by hand, not read from the view: each click flips it and swaps the checkbox
     * background, and onStart sets it back to false.
     */
    private var agreeChecked = false

    private lateinit var binding: DialogLoginStepBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set here from view binding, since the layout argument given to BaseDialog is
        // null.
        binding = DialogLoginStepBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Closed without a login (back, or a touch outside): the caller hears 0.
        setOnCancelListener { callback?.invoke(0, null) }
        initAgreeText()

        setListener()


        // Guarded because EventBus throws when the same subscriber registers twice, and onStart
        // runs the same registration right after the first onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 初始化协议的文字
     */
    private fun initAgreeText() {
        // LinkMovementMethod is what lets the ClickableSpans below receive taps; without it the
        // TextView ignores them.
        binding.loginAgree.movementMethod = LinkMovementMethod.getInstance()

        // 初始的文本
        val text = context.resources.getString(R.string.login_agree)
        val textMark = context.resources.getString(R.string.login_agree_user_agreement)
        val textMarkTwo = context.resources.getString(R.string.login_agree_privacy_policy)
        // 创建 SpannableStringBuilder
        val spannableString = SpannableStringBuilder()
        spannableString.append(text)

        // 如果文本中包含这个字符串，设置 ClickableSpan
        if (text.contains(textMark)) {
            // Only the first occurrence is linked; e.g. a marker at index 5 with length 4 gets a
            // span over characters 5 to 8.
            val start = text.indexOf(textMark)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startActivity(Intent(context, UserAgreementActivity::class.java))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Replaces the default link look: not bold, not underlined, coloured with
                    // R.color.title.
                    ds.isFakeBoldText = false
                    ds.color = context.resources.getColor(R.color.title, context.theme)
                    ds.isUnderlineText = false
                }
            }, start, start + textMark.length, 0)
        }

        // 如果文本中包含这个字符串，设置 ClickableSpan
        if (text.contains(textMarkTwo)) {
            // Same scheme for the privacy-policy marker; if either marker is missing from the
            // text, that part simply stays plain.
            val start = text.indexOf(textMarkTwo)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startActivity(Intent(context, PrivacyAgreementActivity::class.java))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isFakeBoldText = false
                    ds.color = context.resources.getColor(R.color.title, context.theme)
                    ds.isUnderlineText = false
                }
            }, start, start + textMarkTwo.length, 0)
        }

        // 将最终的 SpannableString 设置到 TextView
        binding.loginAgree.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    private fun setListener() {
        binding.checkBox.setOnClickListener {
            // 状态切换
            agreeChecked = !agreeChecked
            if (agreeChecked) {
                binding.checkBox.setBackgroundResource(R.mipmap.icon_checkbox_checked)
            } else {
                binding.checkBox.setBackgroundResource(R.mipmap.icon_checkbox_normal)
            }
            // Consent is one of three conditions for the next button, so its state is recomputed
            // on each toggle.
            changeSaveState()
        }

        binding.phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recomputed on every edit so the button follows phone validity as the user types.
                changeSaveState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.wechatLogin.setOnClickListener {
            // 微信登录
            if (!agreeChecked) {
                val toastText = context.getString(R.string.toast_login_agree)
                showToast(toastText)
            } else {
                val api = WechatModel.getInstance()
                if (api.isWechatInstall()) {
                    api.login()
                } else {
                    val toastText = context.getString(R.string.bind_wechat_not_install)
                    showToast(toastText)
                }
            }
        }

        // 下一步
        binding.buttonView.setOnClickListener {
            // The checks run in order empty, format, consent, each stopping at the first failure
            // with its own toast.
            val phone = binding.phone.text
            if (phone.isNullOrBlank()) {
                val toastText = context.getString(R.string.toast_phone_empty)
                ToastUtil.show(context, toastText)
                return@setOnClickListener
            }

            if (!CheckUtils.checkPhone(phone.toString())) {
                val toastText = context.getString(R.string.toast_phone_error)
                ToastUtil.show(context, toastText)
                return@setOnClickListener
            }

            if (!agreeChecked) {
                val toastText = context.getString(R.string.toast_login_agree)
                showToast(toastText)
                return@setOnClickListener
            }

            // 弹出验证码对话框
            val codeDialog = CodeDialog(context, phone.toString())

            // Only code 1 from CodeDialog counts as success; any other code leaves this dialog
            // open.
            codeDialog.setCallBack { code, _ ->
                if (code == 1) {

                    // 触发回调
                    callback?.let {
                        it(1, "")
                    }
                    // 关闭当前对话框
                    dismiss()
                }
            }
            codeDialog.show()
        }
    }

    private fun changeSaveState() {
        val phone = binding.phone.text
        // Active only when the phone is non-blank, passes CheckUtils.checkPhone and consent is
        // given; e.g. a valid number with the box unchecked stays disabled.
        if (phone.isNullOrBlank() || !CheckUtils.checkPhone(phone.toString()) || !agreeChecked) {
            binding.buttonView.disabled()
        } else {
            binding.buttonView.active()
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Each start shows consent as unchecked again, so a reopened dialog asks for it anew.
        agreeChecked = false
        binding.checkBox.setBackgroundResource(R.mipmap.icon_checkbox_normal)
    }

    override fun onStop() {
        super.onStop()

        // While stopped the dialog receives no WeChat events; onStart registers it again.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onWechatEvent(ev: WechatLoginEvent) {
        val isShowing = this.isShowing
        Log.d(TAG, "onWechatEvent: WechatLoginEvent $isShowing")
        // Events that reach a dialog no longer showing are dropped.
        if (!isShowing) {
            return
        }

        // A null code leads to no request; otherwise the code goes to LoginModel.wechatLogin, and
        // only a true state leads to the toast, callback and dismiss.
        ev.code?.let {
            val model = LoginModel()
            model.wechatLogin(false, it) { state, _ ->
                if (state) {
                    val toastText = context.getString(R.string.toast_login_success)
                    showToast(toastText)

                    // 触发回调
                    callback?.let { it1 ->
                        it1(1, "")
                    }

                    dismiss()
                }
            }
        }
    }


}
