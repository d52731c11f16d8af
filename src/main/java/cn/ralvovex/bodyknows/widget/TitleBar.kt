/*
 * A BaseWidget title bar with a text title, an optional pro badge and an optional icon button, all
 * set from TitleBar XML attributes at construction. The badge shows only when its attribute is
 * true and the user is not VIP at that moment. It is not checked again unless showBadge is called.
 * VIP status for the icon is checked on each click. VIP users open PasswordSettingActivity, and
 * other users get a BuyVipDialog.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.WidgetTitleBarBinding
import cn.ralvovex.bodyknows.dialogs.BuyVipDialog
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.pages.mine.PasswordSettingActivity

class TitleBar : BaseWidget {
    private val TAG = "TitleBar"
    private val binding by lazy {
        WidgetTitleBarBinding.inflate(LayoutInflater.from(context))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(
            binding.root,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        )

        // Both flags default to false.
        context.obtainStyledAttributes(attrs, R.styleable.TitleBar).run {
            val title = getString(R.styleable.TitleBar_text)
            setText(title)
            val showBadge = getBoolean(R.styleable.TitleBar_showBadge, false)
            // VIP status is read only once, here. A user who becomes VIP later still sees the
            // badge until showBadge(false) is called.
            showBadge(showBadge && !UserModel.getInstance().isVip())
            val showIcon = getBoolean(R.styleable.TitleBar_showIcon, false)
            showIcon(showIcon)
            recycle()
        }
    }

    private fun setText(text: String?) {
        // A missing text attribute shows the literal "title".
        binding.textTitle.text = text ?: "title"
    }

    fun showBadge(show: Boolean?) {
        // Null and false both hide the view with GONE, which also removes it from the layout. The
        // same applies in showIcon.
        if (show == true) {
            binding.iconPro.visibility = VISIBLE
        } else {
            binding.iconPro.visibility = GONE
        }
    }

    fun showIcon(show: Boolean?) {
        if (show == true) {
            binding.btnIcon.visibility = VISIBLE
            // Each showIcon(true) sets a new listener in place of the old one. Hiding the button
            // leaves the listener in place.
            binding.btnIcon.setOnClickListener {
                if (UserModel.getInstance().isVip()) {
                    Log.d(TAG, "showIcon: 密码锁")
                    context.startActivity(Intent(context, PasswordSettingActivity::class.java))
                } else {
                    val buyDialog = BuyVipDialog(context)

                    buyDialog.show()
                }
            }
        } else {
            binding.btnIcon.visibility = GONE
        }
    }
}
