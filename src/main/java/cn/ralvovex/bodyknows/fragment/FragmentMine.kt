/*
 * Shows the profile tab with the user's avatar, nickname, unread badge and the app version, and
 * sends a tap on the user area to login or profile editing. onCreateView inflates the binding that
 * every other method reads. onViewCreated subscribes the fragment to the default EventBus, wires
 * the tap and calls showUser once. After that, the two @Subscribe handlers redraw either the whole
 * user part or only the badge when an UpdateUserInfoEvent or a MessageNotReadEvent is posted.
 */
package cn.ralvovex.bodyknows.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.configs.Config
import cn.ralvovex.bodyknows.databinding.FragmentMineBinding
import cn.ralvovex.bodyknows.dialogs.LoginStepDialog
import cn.ralvovex.bodyknows.dialogs.UserInfoDialog
import cn.ralvovex.bodyknows.dialogs.UserInfoStepDialog
import cn.ralvovex.bodyknows.entitys.MessageNotReadEvent
import cn.ralvovex.bodyknows.entitys.UpdateUserInfoEvent
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.utils.DensityUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.MultiTransformation
import com.luck.picture.lib.thread.PictureThreadUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Profile tab: avatar and nickname (a tap edits the profile, after login), the message row with
 * the unread count, the setting rows (each SettingItem opens its own target page) and the version.
 */
class FragmentMine : BaseFragment() {
    private val TAG = "FragmentMine"
    /**
     * Set in onCreateView; showUser and the event handlers read it, so they must not run before
     * the view exists or the lateinit access throws.
     */
    private lateinit var binding: FragmentMineBinding
    // One dialog for every tap: it re-reads its params on each show.
    private val userInfoDialog by lazy { UserInfoDialog(requireContext()) }

    companion object {
        fun newInstance() =
            FragmentMine()
    }

    /**
     * Same layout that the generated FragmentMineBinding inflates in onCreateView.
     */
    override fun layoutRes(): Int = R.layout.fragment_mine

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentMineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check matters when the view is re-created on the same fragment instance: registering
        // an already registered subscriber makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val context = requireContext()
        binding.appVersion.text =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        binding.userInfo.setOnClickListener {
            if (UserModel.getInstance().isLogined()) {
                showUserInfoDialog()
            } else {
                // Only status 1 goes on; any other status ends the flow with no further dialog.
                // The birthday check below runs inside the fetch's callback, after the fetch has
                // answered.
                LoginStepDialog(context).setCallBack { status, _ ->
                    if (status == 1) UserModel.getInstance().fetchUserInfo(false) { _, _, _ ->
                        if (!UserModel.getInstance().hasBirthday && !ValueStorageModel.getInstance().userInfoShowed) {
                            // A user without a birthday who has not been shown the step dialog
                            // fills it in first, and the profile dialog follows in its callback;
                            // otherwise the profile dialog opens at once.
                            UserInfoStepDialog(context).setCallBack { _, _ ->
                                showUserInfoDialog()
                            }.show()
                        } else {
                            showUserInfoDialog()
                        }
                    }
                }.show()
            }
        }
        showUser()
    }

    private fun showUserInfoDialog() {
        val user = UserModel.getInstance().getUser()
        // A missing user or field becomes an empty string, so the dialog always gets all four
        // keys; 16 is only the initial capacity.
        val params = HashMap<String, String>(16)
        params["nickName"] = user?.nickName ?: ""
        params["avatar"] = user?.avatar ?: ""
        params["birthday"] = user?.birthday ?: ""
        params["gender"] = user?.gender ?: ""
        userInfoDialog.setParams(params)
        userInfoDialog.show()
    }

    /**
     * Avatar (or the head for the gender), nickname and the unread count of the current user; a
     * logged-out user keeps the layout's login text.
     */
    private fun showUser() {
        val userModel = UserModel.getInstance()
        val user = userModel.getUser()
        val avatar = user?.avatar
        // A remote or local image loads only for a logged-in user with a non-blank avatar; every
        // other case gets the bundled head for the gender.
        if (userModel.isLogined() && !avatar.isNullOrBlank()) {
            // Server paths need the media host; a local path loads as it is (as in UserInfoDialog).
            val url = if (avatar.contains("bodyKnow")) Config.mediaUrl + avatar else avatar
            // Glide.with(this) ties the load to the fragment's lifecycle; the 15 dp corner radius
            // becomes pixels through dip2px, e.g. 45 px at density 3.
            Glide.with(this).load(url)
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(DensityUtil.dip2px(context, 15f))))
                .into(binding.avatar)
        } else {
            binding.avatar.setImageResource(if (userModel.isMan()) R.mipmap.man_head else R.mipmap.woman_head)
        }
        if (userModel.isLogined()) {
            binding.nickname.text = userModel.nickName
        }
        // The badge is refreshed on every call, logged in or not.
        binding.message.setNotifyNum(userModel.notReadNum)
    }

    @Subscribe
    fun onUpdateUserInfoEvent(ev: UpdateUserInfoEvent) {
        // Posted to the UI thread because showUser touches views, and EventBus by default delivers
        // on the posting thread.
        PictureThreadUtils.runOnUiThread { showUser() }
    }

    @Subscribe
    fun onMessageNotReadEvent(ev: MessageNotReadEvent) {
        // Only the badge changes; the count comes from UserModel, not from the event.
        PictureThreadUtils.runOnUiThread {
            binding.message.setNotifyNum(UserModel.getInstance().notReadNum)
        }
    }
}
