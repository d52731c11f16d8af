/*
 * Shows a bottom-sheet dialog for editing the user's nickname, birthday, gender and avatar, and
 * saves them to the profile. All edits go into the string map `params`, which `init` fills from
 * the widgets and `setAvatar`, `showAvatar` and `submitProfile` read back. An avatar chosen from
 * the gallery is cropped through launchers on `MainActivity`. The result comes back as an event,
 * and `showAvatar` stores it as a local path. On save, a local avatar is drawn to a PNG and
 * uploaded first. Its returned URL then replaces the local path before the profile request goes
 * out.
 */
package cn.ralvovex.bodyknows.dialogs

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.FileProvider
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.configs.Config
import cn.ralvovex.bodyknows.databinding.DialogUserInfoBinding
import cn.ralvovex.bodyknows.entitys.CropImageEvent
import cn.ralvovex.bodyknows.entitys.FormSelectItem
import cn.ralvovex.bodyknows.entitys.GlideEngine
import cn.ralvovex.bodyknows.entitys.TakeCameraEvent
import cn.ralvovex.bodyknows.entitys.UpdateUserInfoEvent
import cn.ralvovex.bodyknows.models.FileUpload
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ViewModel
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.utils.AlbumUtil
import cn.ralvovex.bodyknows.utils.DensityUtil
import cn.ralvovex.bodyknows.utils.ToastUtil
import cn.ralvovex.bodyknows.widget.BaseWidget
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import me.jessyan.autosize.AutoSizeConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UserInfoDialog(context: Context) : BaseDialog(
    context,
    null,
    0.5f,
    Gravity.BOTTOM,
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    0,
    0,
    R.style.ActionSheetDialogStyle
) {
    /**
     * Inflated in `onCreate`, so any method that touches views must run after the dialog has been
     * created once.
     */
    private lateinit var binding: DialogUserInfoBinding
    /**
     * Set only after the first `onCreate`, so `show` can tell whether the views exist before it
     * refreshes them.
     */
    private var isCreated = false
    private val TAG = "UserInfoDialog"
    /**
     * Keys used here are nickName, birthday, gender, avatar and appVersion, plus whatever field
     * names the form widgets report.
     */
    internal var params = HashMap<String, String>(16)
    private val viewModel by lazy { ViewModel(WeakReference(context)) }
    override val eventsWhileShown = true

    /**
     * Copies the map, so later edits in the dialog do not change the caller's map, and the
     * caller's later edits do not reach the dialog.
     */
    fun setParams(params: HashMap<String, String>) {
        this.params = HashMap(params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogUserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Registered while shown, by BaseDialog (eventsWhileShown).

        init()
        setListener()
        isCreated = true
    }

    /**
     * `onCreate` runs once per dialog instance, so each later `show` calls `init` again to push
     * the current `params`, possibly replaced through `setParams`, back into the views.
     */
    override fun show() {
        super.show()
        if (isCreated) {
            init()
        }
    }

    /**
     * Missing or blank birthday and gender are taken from the widgets' current selection before
     * the views are filled. This means a first save always sends both fields.
     */
    private fun init() {
        if (params["birthday"].isNullOrBlank()) {
            binding.birthday.initDialogValue()
            params["birthday"] = binding.birthday.getSelect()
        }
        if (params["gender"].isNullOrBlank()) {
            params["gender"] = binding.gender.getSelect()
        }
        binding.name.setText(params["nickName"])
        binding.birthday.setValue(params["birthday"])
        binding.gender.setValue(params["gender"])

        setAvatar()
    }

    private fun setListener() {
        bindEvents(binding.gender, binding.birthday)
        binding.save.active()
        binding.name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Blank text only disables save and leaves the previous nickname in `params`. The save
            // click checks `params`, not the text field.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()) {
                    binding.save.disabled()
                } else {
                    params["nickName"] = s.toString()
                    binding.save.active()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.avatar.setOnClickListener {
            checkAlbumPermission()
        }
        binding.camera.setOnClickListener {
            checkAlbumPermission()
        }

        val color = context.getColor(R.color.app_bg)
        binding.save.setOnClickListener {
            if (!params["nickName"].isNullOrBlank()) {
                // `toString()` on a missing entry gives the text "null", which is why that literal
                // is tested below.
                val avatar = params["avatar"].toString()
                // Server-side avatar paths contain "bodyKnow"; a local image is rendered and uploaded first
                if (avatar != "null" && !avatar.isNullOrBlank() && !avatar.contains("bodyKnow")) {
                    val file = buildTemporaryFile()
                    // The avatar view is drawn into an RGB_565 bitmap of its current size. That
                    // format has no alpha, so the area outside the rounded corners takes the view
                    // background: white while drawing, then back to app_bg.
                    val bitmap = Bitmap.createBitmap(binding.avatar.width, binding.avatar.height, Bitmap.Config.RGB_565)
                    binding.avatar.setBackgroundColor(Color.WHITE)
                    val canvas = Canvas(bitmap)
                    binding.avatar.draw(canvas)
                    binding.avatar.setBackgroundColor(color)

                    // A write failure ends the save with a failure toast; nothing is uploaded.
                    try {
                        val outputStream = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                        outputStream.flush()
                        outputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        showToast(context.getString(R.string.toast_save_fail))
                        return@setOnClickListener
                    }
                    // Only a non-blank URL leads to the profile request. Any other result ends the
                    // save without a message, and the local path stays in `params`.
                    FileUpload().uploadFile(true, file, true, true) { state, url, _ ->
                        if (!url.isNullOrBlank()) {
                            params["avatar"] = url
                            submitProfile()
                        }
                    }
                } else {
                    submitProfile()
                }
            } else {
                val toastMessage = context.getString(R.string.toast_nickname_empty)
                showToast(toastMessage)
            }
        }
    }

    /**
     * Sends the whole `params` map, including the app's version name. On success it redraws the
     * avatar and stores the map as the current user info. It then posts `UpdateUserInfoEvent`,
     * reports state 1 with `params` to `callback`, and closes the dialog. On failure it shows the
     * error's message, or the generic failure text.
     */
    internal fun submitProfile() {
        val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val versionName: String = packageInfo.versionName
        params["appVersion"] = versionName
        UserModel.getInstance().profile(params) { success, error ->
            if (success) {
                setAvatar()
                UserModel.getInstance().updateUserInfo(params)
                EventBus.getDefault().post(UpdateUserInfoEvent())
                showToast(context.getString(R.string.toast_save_success))
                callback?.invoke(1, params)
                dismiss()
            } else {
                showToast(error?.message ?: context.getString(R.string.toast_save_fail))
            }
        }
    }

    /**
     * Each widget reports a `FormSelectItem`. Its field and value go straight into `params`, so a
     * widget's field name decides which key it overwrites.
     */
    private fun bindEvents(vararg views: BaseWidget) {
        for (view in views) {
            view.setOnFilterQueryListener(object : BaseWidget.IFilterQueryListener {
                override fun onFilterQueryListener(any: Any?) {
                    val item: FormSelectItem = any as FormSelectItem
                    Log.d(TAG, "onFilterQueryListener: " + item.field + "--" + item.value)
                    params[item.field] = item.value
                    // A gender change can swap the default head image when no avatar is set.
                    if (item.field == "gender") {
                        setAvatar()
                    }
                }

                override fun onFilterShareListener(any: Any?) {
                }
            })
        }
    }

    /**
     * A server path, recognised by "bodyKnow", is prefixed with `Config.mediaUrl`. Any other
     * non-blank value is loaded as given, such as a local file or content URI. With no avatar,
     * gender "M" gets the male head, and anything else, including a missing gender, gets the
     * female head.
     */
    private fun setAvatar() {
        val avatar = params["avatar"].toString()
        val gender = params["gender"].toString()
        if (avatar != "null" && !avatar.isNullOrBlank()) {
            val url = if (avatar.contains("bodyKnow")) {
                Config.mediaUrl + avatar
            } else {
                avatar
            }
            Glide.with(context).load(url)
                    .transform(
                            MultiTransformation(
                                    CenterCrop(),
                                    RoundedCorners(DensityUtil.dip2px(context, 15f))
                            )
                    )
                    .into(binding.avatar)
        } else {
            if (gender == "M") {
                binding.avatar.setImageDrawable(context.getDrawable(R.mipmap.man_head))
            } else {
                binding.avatar.setImageDrawable(context.getDrawable(R.mipmap.woman_head))
            }
        }
    }

    /**
     * The picker opens only from inside `AlbumUtil`'s callback, that is, after it has handled the
     * album permission.
     */
    private fun checkAlbumPermission() {
        AlbumUtil.checkAlbumPermission(context) {
            val chooseMode = SelectMimeType.ofImage()
            startPicker(chooseMode)
        }
    }

    private fun startPicker(chooseMode: Int) {
        // Assumes the dialog's context is a `ContextThemeWrapper` around `MainActivity`. Any other
        // host makes this cast throw.
        val mainActivity = (context as ContextThemeWrapper).baseContext as MainActivity
        PictureSelector.create(mainActivity)
                .openGallery(chooseMode)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    // Only the first selected item is used, because the picker allows one
                    // selection. An empty or null result does nothing.
                    override fun onResult(result: java.util.ArrayList<LocalMedia?>?) {
                        if (!result.isNullOrEmpty()) {
                            // AutoSize is stopped for the host activity so the crop screen is not
                            // rescaled by its density adaptation, and it is switched back on after
                            // a 200 ms delay on a Timer thread, which then ends.
                            AutoSizeConfig.getInstance().stop(mainActivity)
                            val cropLauncher = mainActivity.cropImage
                            val uri = Uri.parse(result[0]!!.path)

                            cropLauncher.launch(
                                    CropImageContractOptions(uri, CropImageOptions().apply {
                                        // A fixed aspect ratio keeps the crop at the ratio set by
                                        // `CropImageOptions`.
                                        fixAspectRatio = true
                                        scaleType = CropImageView.ScaleType.FIT_CENTER
                                        borderLineColor = context.getColor(R.color.title)
                                        activityBackgroundColor = Color.BLACK
                                    })
                            )

                            // Restart AutoSize shortly after the crop screen has opened
                            val timer = Timer()
                            val timerTask: TimerTask = object : TimerTask() {
                                override fun run() {
                                    AutoSizeConfig.getInstance().restart()
                                    timer.cancel()
                                }
                            }
                            timer.schedule(timerTask, 200)
                            return
                        }
                    }

                    override fun onCancel() {

                    }
                })
    }

    /**
     * Opens the camera at once if it is already permitted. Otherwise it first shows a confirmation
     * dialog, and only a state of 1 from that dialog goes on to request the permission.
     */
    private fun checkCameraPerm() {
        val permission: String = Manifest.permission.CAMERA
        if (XXPermissions.isGranted(context, permission)) {
            takePhoto()
        } else {
            val dialog = ConfirmDialog(context)
            dialog.setCallBack { state, _ ->
                if (state == 1) {
                    XXPermissions.with(context).permission(permission).request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            if (allGranted) {
                                takePhoto()
                            } else {
                                ToastUtil.show(context, context.getString(R.string.toast_camera_no_permission))
                            }
                        }

                        // With "do not ask again", the runtime prompt will no longer appear, so
                        // the app's permission settings screen is opened instead.
                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            ToastUtil.show(context, context.getString(R.string.toast_camera_no_permission))
                            if (doNotAskAgain) {
                                XXPermissions.startPermissionActivity(context, permission)
                            }
                        }
                    })
                }
            }
            dialog.show()
            dialog.setText(context.getString(R.string.permission_title), context.getString(R.string.toast_request_permission))
        }
    }

    /**
     * Set by `takePhoto` and read by `onTakeCameraEvent`, so a camera event must not arrive before
     * a photo has been requested.
     */
    private lateinit var fileUri: Uri

    internal fun takePhoto() {
        val file = buildTemporaryFile()
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val fileUriFormat = context.packageName + ".fileprovider"
            val contentUri = FileProvider.getUriForFile(context, fileUriFormat, file)
            fileUri = contentUri
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
        } else {
            val uri = Uri.fromFile(file)
            fileUri = uri
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        cameraIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())

        // The intent goes to `MainActivity`'s launcher. The dialog learns of the result only
        // through `TakeCameraEvent`.
        val launcher = ((context as ContextThemeWrapper).baseContext as MainActivity).takePhotoLauncher
        launcher.launch(cameraIntent)
    }

    /**
     * Returns a path only and does not create the file. The name is "temporary" followed by the
     * current epoch milliseconds and ".png", for example temporary1700000000000.png. On API 29 and
     * above it points into the public Downloads directory, and below that into the app's external
     * cache.
     */
    private fun buildTemporaryFile(): File {
        val name = "temporary" + Date().time + ".png"
        val tempFile = if (Build.VERSION.SDK_INT >= 29) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)
        } else {
            File(context.externalCacheDir, name)
        }
        return tempFile
    }

    /**
     * Unlike the crop event, this handler does not check `isShowing`. It shows whatever `fileUri`
     * the last `takePhoto` produced.
     */
    @Subscribe
    fun onTakeCameraEvent(ev: TakeCameraEvent) {
        Log.d(TAG, "onTakeCameraEvent: $fileUri")
        val imageFile = fileUri.toString()
        showAvatar(imageFile)
    }

    /**
     * Ignored while the dialog is hidden.
     */
    @Subscribe
    fun onCropImageEvent(ev: CropImageEvent) {
        if (isShowing) {
            showAvatar(ev.imageFile)
        }
    }

    /**
     * Stores the local path as the avatar. Because such a path lacks "bodyKnow", the next save
     * renders and uploads it before submitting.
     */
    fun showAvatar(path: String) {
        params["avatar"] = path
        Glide.with(context).load(path)
                .transform(
                        MultiTransformation(
                                CenterCrop(),
                                RoundedCorners(DensityUtil.dip2px(context, 15f))
                        )
                )
                .into(binding.avatar)
    }
}
