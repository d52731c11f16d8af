/*
 * Shows a bottom sheet for buying VIP membership. For a logged-in VIP it hides the purchase
 * controls; otherwise it loads products into a horizontal list, and the chosen product sets
 * vipGoodItem and the buy-button label. The agreement line gets clickable spans that open two
 * agreement screens, and a redeem label appears when the runtime config turns it on. Tapping buy
 * requires, in order, login, an installed Alipay, the ticked agreement and a selected product,
 * then requests payment info and hands it to AlipayModel. A LoginSuccessEvent re-runs init() while
 * the dialog is showing.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.adapters.VipGoodItemAdapter
import cn.ralvovex.bodyknows.databinding.DialogBuyVipBinding
import cn.ralvovex.bodyknows.dialogs.vip.ViewModel
import cn.ralvovex.bodyknows.entitys.LoginSuccessEvent
import cn.ralvovex.bodyknows.entitys.api.ProductItem
import cn.ralvovex.bodyknows.models.AlipayModel
import cn.ralvovex.bodyknows.models.RuntimeConfigModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.models.VipModel
import cn.ralvovex.bodyknows.pages.agreement.RenewAgreementActivity
import cn.ralvovex.bodyknows.pages.agreement.VipAgreementActivity
import cn.ralvovex.bodyknows.utils.DensityUtil
import cn.ralvovex.bodyknows.utils.ScreenUtil
import cn.ralvovex.bodyknows.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference

class BuyVipDialog(context: Context) : BaseDialog(
    context, null, 0.5f, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT,
    WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, R.style.ActionSheetDialogStyle
) {
    val TAG = "BuyVipDialog"

    private lateinit var binding: DialogBuyVipBinding
    /**
     * Assigned in onCreate, so reading it before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userInfoStepDialog: UserInfoStepDialog

    /**
     * Stays null until a product load returns at least one record, and the buy handler refuses to
     * pay while it is null.
     */
    var vipGoodItem: ProductItem? = null
    private val vipModel = VipModel()
    private val userModel = UserModel.getInstance()
    /**
     * Starts false on every new dialog, so the user must tap the checkbox once before any payment
     * request is made.
     */
    private var agreeChecked = false

    /**
     * The adapter is given this same list instance, so clearing and refilling it here changes what
     * a later adapter reads; 16 is only the starting capacity.
     */
    private val list = ArrayList<ProductItem>(16)

    /**
     * Built on first access, which is the binding assignment in onCreate; the context is held only
     * through a WeakReference.
     */
    private val viewModel: ViewModel by lazy { ViewModel(WeakReference(context)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = DialogBuyVipBinding.inflate(layoutInflater)
        this.setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        binding.viewModel = viewModel

        // EventBus throws if the same subscriber registers twice, so the guard keeps repeated
        // onCreate calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        this.userInfoStepDialog = UserInfoStepDialog(context)
        userInfoStepDialog.setCallBack { _, _ -> }

        // initAgreeText runs before initRedeemText, whose delayed width check reads the measured
        // agreement TextView.
        init()
        initAgreeText()
        initRedeemText()
        setListener()

    }

    private fun init() {
        // A non-VIP or logged-out user takes the else branch; a VIP never loads products, so
        // vipGoodItem stays null.
        if (userModel.isLogined() && userModel.isVip()) {
            binding.listView.visibility = View.GONE
            binding.buttonBuy.visibility = View.GONE
            binding.checkBox.visibility = View.GONE
        } else {
            initList()
        }
    }

    private fun initList() {
        // Products are fetched only when the user is not already a VIP. The list is cleared first,
        // since init() runs again from onLoginSuccessEvent.
        vipModel.product(true) { success, value, error ->
            if (success) {
                this.list.clear()
                value?.page?.records?.let { this.list.addAll(it) }
                // On an empty result the previous selection and button label are kept. Example: a
                // first product with priceStr "¥30" replaces "{price}" in the resource text.
                if (this.list.isNotEmpty()) {
                    this.vipGoodItem = this.list[0]
                    binding.buttonBuy.text = context.getString(R.string.vip_buy_button).replace(
                        "{price}", this.vipGoodItem?.priceStr ?: ""
                    )
                }

                // A new layout manager is set on each successful load, including the reload
                // triggered by a login event.
                binding.listView.layoutManager = LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                    isSmoothScrollbarEnabled = false
                }
                // Posting waits until the list has been laid out, so the adapter gets the measured
                // width and not zero.
                binding.listView.post {
                    val adapter = VipGoodItemAdapter(this.list, binding.listView.width)
                    adapter.setOnKotlinItemClickListener(object : VipGoodItemAdapter.IKotlinItemClickListener {
                        override fun onItemClickListener(it: ProductItem) {
                            Log.d(TAG, "onItemClickListener: ${it.price}")
                            // Only the dialog's selection and button label change here; the list
                            // contents stay the same.
                            this@BuyVipDialog.vipGoodItem = it
                            binding.buttonBuy.text = context.getString(R.string.vip_buy_button).replace(
                                "{price}", this@BuyVipDialog.vipGoodItem?.priceStr ?: ""
                            )
                        }
                    })
                    binding.listView.adapter = adapter
                }
            } else showToast(error?.message ?: "获取失败")
        }
    }

    private fun initAgreeText() {
        binding.vipAgree.movementMethod = LinkMovementMethod.getInstance()

        val resource = context.resources
        val agreeTextByDefault = resource.getString(R.string.vip_agree_text)

        // A VIP sees both agreement names joined by a full-width comma; everyone else sees the
        // default text, which may or may not contain either name.
        val agreeText = if (userModel.isLogined() && userModel.isVip()) "${
            resource.getString(
                R.string.vip_agree_renewal
            )
        }，${
            resource.getString(
                R.string.vip_agree_membership
            )
        }" else agreeTextByDefault

        val keyword1: String = resource.getString(R.string.vip_agree_renewal)
        val keyword2: String = resource.getString(R.string.vip_agree_membership)

        val spannableStringBuilder = SpannableStringBuilder().apply { append(agreeText) }

        // The contains check keeps indexOf from returning -1, which setSpan would reject; only the
        // first occurrence becomes a link.
        if (agreeText.contains(keyword1)) {
            val startIndex = agreeText.indexOf(keyword1)
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    context.startActivity(Intent(context, RenewAgreementActivity::class.java))
                }

                // Draws the link in the title colour without bold or underline, so it reads as
                // styled text and not a default link.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isFakeBoldText = false
                    ds.color = context.resources.getColor(R.color.title, context.theme)
                    ds.isUnderlineText = false
                }
            }, startIndex, startIndex + keyword1.length, 0)
        }

        if (agreeText.contains(keyword2)) {
            val startIndex = agreeText.indexOf(keyword2)
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    context.startActivity(Intent(context, VipAgreementActivity::class.java))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isFakeBoldText = false
                    ds.color = context.resources.getColor(R.color.title, context.theme)
                    ds.isUnderlineText = false
                }
            }, startIndex, startIndex + keyword2.length, 0)
        }

        // The LinkMovementMethod set at the top of this method is what lets the ClickableSpans
        // receive taps.
        binding.vipAgree.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
    }

    private fun initRedeemText() {
        // When the config reports it disabled, the label's visibility is left as the layout
        // defines it.
        RuntimeConfigModel().redeemEntry { enabled ->
            if (!enabled) return@redeemEntry
            binding.vipRedeemTextview.visibility = View.VISIBLE
            val handler = Handler(Looper.getMainLooper())
            // The 100 ms delay gives the agreement text time to be measured. Example: a 1080 px
            // screen at density 3 gives 1080 − 432 = 648, so an agreement width of 700 px selects
            // the short label.
            handler.postDelayed({
                // Use the short label when the agreement text leaves too little room
                val screenWidth: Int = ScreenUtil.getScreenWidth(context)
                val agreementTextWidth = binding.vipAgree.width
                val spacing = DensityUtil.dip2px(context, 144f)
                binding.vipRedeemTextview.text = if (screenWidth - spacing < agreementTextWidth) "兑换码" else "兑换码入口"
            }, 100)
        }
    }

    private fun setListener() {
        binding.checkBox.setOnClickListener {
            // The checked state lives only in agreeChecked; the view shows it just by swapping its
            // background image.
            agreeChecked = !agreeChecked
            if (agreeChecked) binding.checkBox.setBackgroundResource(R.mipmap.icon_checkbox_checked)
            else binding.checkBox.setBackgroundResource(R.mipmap.icon_checkbox_normal)
        }
        binding.buttonBuy.setOnClickListener {
            if (!UserModel.getInstance().isLogined()) {
                // After a login with loginType 1, the user's info is fetched and the info dialog
                // is shown only if no birthday is set and it was never shown before; the purchase
                // itself does not continue until buy is tapped again.
                LoginStepDialog(context).setCallBack { loginType, _ ->
                    if (loginType == 1) {
                        UserModel.getInstance().fetchUserInfo(false) { _, _, _ ->
                            if (!UserModel.getInstance().hasBirthday && !ValueStorageModel.getInstance().userInfoShowed) {
                                userInfoStepDialog.show()
                            }
                        }
                    }
                }.show()
            } else {
                // The Alipay check comes before the agreement and selection checks, so without
                // Alipay only the not-installed toast appears.
                if (AlipayModel.getInstance().checkAliPayInstalled(context)) {
                    if (!agreeChecked) ToastUtil.show(context, context.resources.getString(R.string.toast_vip_disagree))
                    else {
                        if (vipGoodItem == null) ToastUtil.show(context, context.resources.getString(R.string.toast_vip_unselected))
                        else {
                            Log.d(TAG, "购买: ${vipGoodItem?.price}")
                            // Forever products go through fetchAliPayInfo2 and startPlayWithSDK;
                            // any other isForever value goes through fetchAliPayInfo and
                            // startAliPay.
                            val isForeverProduct = vipGoodItem?.isForever?.toInt() == 1
                            if (isForeverProduct) {
                                vipModel.fetchAliPayInfo2(true, vipGoodItem?.id!!) { _, value, _ ->
                                    if (value != null) {
                                        try {
                                            // A null from scanForActivity throws inside the try,
                                            // so it ends in the same not-installed toast as any
                                            // other exception from starting the payment.
                                            AlipayModel.getInstance().startPlayWithSDK(scanForActivity(context)!!, value)
                                        } catch (e: Exception) {
                                            val string = context.getString(R.string.alipay_not_install)
                                            this.showToast(string)
                                        }
                                    }
                                }
                            } else {
                                vipModel.fetchAliPayInfo(true, vipGoodItem?.id!!) { _, value, _ ->
                                    if (value != null) {
                                        try {
                                            AlipayModel.getInstance().startAliPay(scanForActivity(context)!!, value)
                                        } catch (e: Exception) {
                                            val string = context.getString(R.string.alipay_not_install)
                                            this.showToast(string)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    val string = context.getString(R.string.alipay_not_install)
                    this.showToast(string)
                }
            }
        }
    }

    @Subscribe
    fun onLoginSuccessEvent(ev: LoginSuccessEvent) {
        // When the dialog is not showing the event is ignored; when it is, a VIP login hides the
        // purchase controls and any other login reloads the products.
        if (this.isShowing) init()
    }
}
