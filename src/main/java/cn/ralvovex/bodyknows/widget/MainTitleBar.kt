/*
 * Title bar for the main screen that shows or hides its icon button and badge based on XML
 * attributes. The icon opens MonthRecordActivity directly for a logged-in user. Otherwise it runs
 * a login dialog, then a user-info fetch, then the user-info step dialog when needed, and only
 * then opens the activity.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.WidgetMainTitleBarBinding
import cn.ralvovex.bodyknows.dialogs.LoginStepDialog
import cn.ralvovex.bodyknows.dialogs.UserInfoStepDialog
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.pages.main.MonthRecordActivity

class MainTitleBar(context: Context,attrs:AttributeSet?): BaseWidget(context, attrs){

    private val TAG = "MainTitleBar"
    private val binding by lazy {
        WidgetMainTitleBarBinding.inflate(
            LayoutInflater.from(
                context
            )
        )
    }

    /**
     * Assigned in init, so it is set before any click handler reads it. The same instance is
     * reused, and each click replaces its callback.
     */
    lateinit var userInfoStepDialog: UserInfoStepDialog

    init {
        addView(binding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        userInfoStepDialog = UserInfoStepDialog(context)
        // 初始化
        val a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        // Attributes are read only once, here. showIcon and showBadge default to false, so the
        // button and badge stay gone unless the layout asks for them.
        setText(a.getString(R.styleable.TitleBar_text))
        showIcon(a.getBoolean(R.styleable.TitleBar_showIcon,false))
        showBadge(a.getBoolean(R.styleable.TitleBar_showBadge,false))
        a.recycle()
    }

    private fun setText(text: String?) {

    }

    private fun showBadge(show: Boolean){
        if (show == true) {
            binding.iconPro.visibility = View.VISIBLE
		}
		else {
            binding.iconPro.visibility = View.GONE
		}
    }

    private fun showIcon(show: Boolean){
        if (show == true) {
            binding.btnIcon.visibility=View.VISIBLE
            // The listener is attached only when the icon is shown. The login state is checked at
            // click time, not at construction.
            binding.btnIcon.setOnClickListener {
                Log.d(TAG, "showIcon: 月历")
                if(UserModel.getInstance().isLogined())context.startActivity(Intent(context,
                    MonthRecordActivity::class.java))
                else{
                    // The flow continues only when login reports status 1. The fetch result's own
                    // status is not checked, so the next step runs after the fetch calls back.
                    LoginStepDialog(context).setCallBack { status,data->
                        if(status==1)UserModel.getInstance().fetchUserInfo(false) { status, msg, isNewAccount->
                            if(!UserModel.getInstance().hasBirthday && !ValueStorageModel.getInstance().userInfoShowed){
                                // Shown only when the profile has no birthday and the stored flag
                                // says the info step was not yet shown. Its callback opens the
                                // month view for any status.
                                userInfoStepDialog.setCallBack { status, text ->
                                    context.startActivity(Intent(context,
                                        MonthRecordActivity::class.java))
                                }
                                userInfoStepDialog.show()
                            }else{
                                context.startActivity(Intent(context,
                                    MonthRecordActivity::class.java))
                            }
                        }
                    }.show()
                }
            }
		}
		else{
            binding.btnIcon.visibility=View.GONE
        }
    }
}
