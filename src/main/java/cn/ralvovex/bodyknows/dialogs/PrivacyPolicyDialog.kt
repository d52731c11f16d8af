/*
 * Shows a consent dialog whose body text holds two tappable phrases, each opening an agreement
 * screen, and reports the user's choice through the inherited callback. onCreate inflates the
 * layout, fills every text from resources, marks the two phrases with ClickableSpan through
 * setSpan, and then wires the two buttons. Cancel reports code 0 and confirm reports code 1, both
 * with a null payload, and each dismisses the dialog after reporting.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogConfirmBinding
import cn.ralvovex.bodyknows.pages.agreement.PrivacyAgreementActivity
import cn.ralvovex.bodyknows.pages.agreement.UserAgreementActivity

class PrivacyPolicyDialog(context: Context) : BaseDialog(context, null, 0.5f) {

    private lateinit var binding: DialogConfirmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Back press and outside taps are both blocked, so a user can only close the dialog
        // through one of the buttons, which report a code.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        binding.title.text = context.getString(R.string.privacy_policy_title)
        binding.cancel.text = context.getString(R.string.privacy_policy_cancel)
        binding.query.text = context.getString(R.string.privacy_policy_query)

        val userAgreement = context.getString(R.string.privacy_policy_user_agreement)
        val privacyPolicy = context.getString(R.string.privacy_policy_privacy_policy)
        val content = context.getString(R.string.privacy_policy_content)
        // Both phrases must appear word for word inside the content string, or setSpan leaves that
        // phrase as plain, untappable text.
        val spannableStringBuilder = SpannableStringBuilder(content)
        setSpan(spannableStringBuilder, userAgreement, object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(
                    Intent(
                        context,
                        UserAgreementActivity::class.java
                    )
                )
            }

            // Keeps the base link styling but turns off fake bold and replaces the link colour
            // with the title colour from the current theme.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isFakeBoldText = false
                ds.color = context.resources.getColor(R.color.title, context.theme)
            }

        })
        setSpan(spannableStringBuilder, privacyPolicy, object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(
                    Intent(
                        context,
                        PrivacyAgreementActivity::class.java
                    )
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isFakeBoldText = false
                ds.color = context.resources.getColor(R.color.title, context.theme)
            }

        })
        // Without LinkMovementMethod, taps never reach the spans' onClick, so the phrases would
        // look styled but do nothing.
        binding.content.movementMethod = LinkMovementMethod.getInstance()
        binding.content.text = spannableStringBuilder

        binding.cancel.setOnClickListener {
            callback?.invoke(0, null)
            dismiss()
        }

        binding.query.setOnClickListener {
            callback?.invoke(1, null)
            dismiss()
        }
    }

    override fun onDismiss(dialogInterface: DialogInterface) {

    }

    /**
     * Marks only the first occurrence of flag, with an end-exclusive range: a flag of length 4
     * found at index 10 covers 10 to 14. If the flag is missing, indexOf returns -1 and the
     * builder is left unchanged. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
     * outside the link.
     */
    fun setSpan(span: SpannableStringBuilder, flag: String, click: ClickableSpan) {
        val plainStr = span.toString()
        val start = plainStr.indexOf(flag)
        if (start != -1) {
            span.setSpan(click, start, start + flag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

}
