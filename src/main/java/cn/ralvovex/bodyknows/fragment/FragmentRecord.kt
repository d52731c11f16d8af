/*
 * Shows the signed-in user's records as a filterable list and can hide them behind a
 * second-password overlay. The filter widget and setFilter write into the shared params map, and
 * getAllRecord sends that map to RecordModel and passes the result to the list widget. The overlay
 * appears when the second password is both enabled and set and the last check is missing or more
 * than 7200 seconds old. checkPassword sends the typed password to PasswordModel and, on success,
 * hides the overlay. Add, delete, token and user-info events from the default EventBus each
 * trigger a reload.
 */
package cn.ralvovex.bodyknows.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.configs.BodyConfig
import cn.ralvovex.bodyknows.databinding.FragmentRecordBinding
import cn.ralvovex.bodyknows.entitys.PasswordOpenEvent
import cn.ralvovex.bodyknows.entitys.RecordAddEvent
import cn.ralvovex.bodyknows.entitys.RecordDiyDelEvent
import cn.ralvovex.bodyknows.entitys.RecordFilterEntity
import cn.ralvovex.bodyknows.entitys.TokenInvalidEvent
import cn.ralvovex.bodyknows.entitys.UpdateUserInfoEvent
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.models.PasswordModel
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.utils.ToastUtil
import cn.ralvovex.bodyknows.widget.BaseWidget
import java.util.Calendar
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentRecord : BaseFragment() {
    private lateinit var binding: FragmentRecordBinding
    /**
     * Set to true after the first accepted password, so later accepted passwords in this instance
     * no longer trigger a reload.
     */
    private var isShowed = false
    private var passwordOpenChange = false
    private val TAG = "FragmentRecord"
    private val recordModel = RecordModel()
    /**
     * Holds the query filter shared by the filter listener, setFilter and getAllRecord. Every key
     * starts as an empty string, and cleared fields are reset to an empty string.
     */
    private var params = hashMapOf<String, String>(
        Pair("date", ""),
        Pair("bodyPart", ""),
        Pair("category", ""),
        Pair("isDiy", ""),
        Pair("diyTypeId", "")
    )
    private val passwordModel = PasswordModel()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // binding is lateinit, so any code that reads it before this line throws.
        binding = FragmentRecordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun layoutRes(): Int = R.layout.fragment_record

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering the same subscriber twice makes EventBus throw, so this check protects
        // against onViewCreated running again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Returning true consumes every touch, so touches on these overlays do not reach the views
        // underneath.
        binding.viewBox.setOnTouchListener { _, _ ->
            true
        }
        binding.passwordBox.setOnTouchListener { _, _ ->
            true
        }
        val userModel = UserModel.getInstance()
        // The overlay is hidden at once when the second password is not both enabled and set;
        // checkPass at the end of this method decides the final state.
        if (!userModel.secondPasswordOpen || !userModel.secondPasswordSet) {
            binding.passwordBox.visibility = View.GONE
        }
        binding.recordList.setPaddingView()
        binding.recordList.setOnFilterQueryListener(object :
            BaseWidget.IFilterQueryListener {
            override fun onFilterQueryListener(data: Any?) {
                getAllRecord()
            }

            override fun onFilterShareListener(data: Any?) {
            }
        })
        binding.recordFilter.setMinDate()
        val buttonView = binding.buttonView
        val passwordText = binding.passwordText
        passwordText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank input keeps the button disabled. For example, "   " stays disabled and "a"
                // activates it.
                if (s.isNullOrBlank()) {
                    buttonView.disabled()
                } else {
                    buttonView.active()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // The IME Done key does the same as the button. checkPassword reads the text into a String
        // before setText clears the field, so the clear does not affect the request.
        passwordText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkPassword(passwordText.text)
                passwordText.setText("")
                true
            } else {
                false
            }
        }
        buttonView.setOnClickListener {
            checkPassword(passwordText.text)
            passwordText.setText("")
        }
        params["date"] = ""
        binding.recordFilter.setOnFilterQueryListener(object : BaseWidget.IFilterQueryListener {
            override fun onFilterQueryListener(data: Any?) {
                // Throws ClassCastException if the widget ever passes anything other than a
                // RecordFilterEntity.
                data as RecordFilterEntity
                params["date"] =
                    if (data.date.isNullOrBlank()) "" else data.date.toString()
                // BodyEnum.NONE is treated the same as null and gives an empty body part.
                params["bodyPart"] = if (data.type1 != null && data.type1 != BodyEnum.NONE) {
                    data.type1!!.name
                } else {
                    ""
                }
                // A custom type overrides the body part and category. For example, type1 set plus
                // diyType id "5" gives isDiy "1", bodyPart "", category "" and diyTypeId "5".
                if (data.diyType !=  null) {
                    params["isDiy"] = "1"
                    params["category"] = ""
                    params["bodyPart"] = ""
                    params["diyTypeId"] = data.diyType?.id!!
                } else {
                    params["isDiy"] = ""
                    params["diyTypeId"] = ""
                    params["category"] = if (data.type2 != null && data.type2 != BodyEnum.NONE) {
                        data.type2!!.name
                    } else {
                        ""
                    }
                }
                getAllRecord()
            }

            override fun onFilterShareListener(data: Any?) {
            }
        })
        // This decides whether records load now or only after the password is accepted.
        checkPass(userModel)
    }

    companion object {
        fun newInstance() =
            FragmentRecord()
    }

    /**
     * Records load here only when no password is required or the last check is recent. For
     * example, with lastTime 1000, now 8200 hides the overlay and loads (8200 is not greater than
     * 8200), while 8201 shows the overlay and loads nothing.
     */
    private fun checkPass(userModel: UserModel) {
        if (userModel.secondPasswordOpen && userModel.secondPasswordSet) {
            val nowSeconds = Calendar.getInstance().timeInMillis / 1000
            val lastTime = ValueStorageModel.getInstance().passwordCheckTime
            if (lastTime == 0L || nowSeconds > (lastTime + 60 * 60 * 2)) {
                binding.passwordBox.visibility = View.VISIBLE
            } else {
                binding.passwordBox.visibility = View.GONE
                getAllRecord()
            }
        } else {
            binding.passwordBox.visibility = View.GONE
            getAllRecord()
        }
    }

    /**
     * Does nothing when not logged in. On success with null data the list is left unchanged, and a
     * failure toasts the error message or a fallback text.
     */
    private fun getAllRecord() {
        val isLogin = UserModel.getInstance().isLogined()
        if (isLogin) {
            recordModel.date(true, params) { isSuccess, data, e ->
                if (isSuccess) {
                    if (data != null) {
                        // The date is passed to the list separately from the query map.
                        binding.recordList.setList(data, params["date"])
                    }
                } else {
                    showToast(e?.message ?: "获取记录失败")
                }
            }
        }
    }

    private fun checkPassword(pass: Editable?) {
        if (!pass.isNullOrBlank()) {
            // This local map shadows the params field, so checking the password leaves the record
            // filter untouched.
            val params = HashMap<String, String>(16)
            params["secondPassword"] = pass.toString()
            passwordModel.check(true, params) { isSuccess, _ ->
                if (isSuccess) {
                    binding.passwordBox.visibility = View.GONE
                    // Only the first accepted password in this instance loads records. Later ones
                    // only hide the overlay.
                    if (isShowed == false) {
                        getAllRecord()
                        isShowed = true
                    }
                } else {
                    ToastUtil.show(context, getString(R.string.toast_password_error))
                }
            }
        } else {
            ToastUtil.show(context, getString(R.string.record_password_placeholder))
        }
    }

    /**
     * Only updates params and does not reload, so the new values apply on the next getAllRecord.
     * diyTypeId is never touched here.
     */
    fun setFilter(date: String, bodyEnum: BodyEnum) {
        params["date"] = date
        if (bodyEnum != BodyEnum.OTHER) {
            params["bodyPart"] = BodyConfig.getPBodyEnum(bodyEnum).name
            params["category"] = bodyEnum.name
            params["isDiy"] = ""
        } else {
            params["bodyPart"] = ""
            params["category"] = ""
            params["isDiy"] = "1"
        }
    }

    /**
     * Repeats checkPass's 7200-second visibility rule but does not load records, so a still-valid
     * check keeps the list it already has.
     */
    override fun onResume() {
        super.onResume()
        val userModel = UserModel.getInstance()
        if (userModel.secondPasswordOpen && userModel.secondPasswordSet) {
            val nowSeconds = Calendar.getInstance().timeInMillis / 1000
            val lastTime = ValueStorageModel.getInstance().passwordCheckTime
            if (lastTime == 0L || nowSeconds > (lastTime + 7200)) {
                binding.passwordBox.visibility = View.VISIBLE
            } else {
                binding.passwordBox.visibility = View.GONE
            }
        } else {
            binding.passwordBox.visibility = View.GONE
        }
        // 让其恢复默认状态
        passwordOpenChange = false
    }

    // 响应事件
    @Subscribe
    fun onRecordAddEvent(ev: RecordAddEvent) {
        // 添加成功 更新界面
        getAllRecord()
    }

    /**
     * This handler only logs and sets passwordOpenChange, and onResume resets that flag to false.
     */
    @Subscribe
    fun onPasswordOpenEvent(ev: PasswordOpenEvent) {
        Log.d(TAG, "PasswordOpenEvent: ")
        // 修改了二级密码
        passwordOpenChange = true
    }

    /**
     * Each of these event handlers reloads through getAllRecord, which skips the load when the
     * user is logged out.
     */
    @Subscribe
    fun onRecordDiyDelEvent(ev: RecordDiyDelEvent) {
        getAllRecord()
    }

    @Subscribe
    fun onTokenInvalidEvent(ev: TokenInvalidEvent) {
        getAllRecord()
    }

    @Subscribe
    fun onUpdateUserInfoEvent(ev: UpdateUserInfoEvent) {
        getAllRecord()
    }

}
