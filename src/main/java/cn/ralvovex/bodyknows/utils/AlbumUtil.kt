/*
 * Provides album helpers: checking or requesting the image-read permission before running a
 * callback, and saving a Bitmap as a PNG in the shared image collection. The permission name is
 * chosen by API level or target SDK in both paths. checkAlbumPermission goes through a confirm
 * dialog guarded by a flag in ValueStorageModel. saveBitmap needs both read and write permission
 * before it hands off to saveBitmapFile, which writes through MediaStore and reports the result
 * with a Toast.
 */
package cn.ralvovex.bodyknows.utils

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.Toast

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.dialogs.ConfirmDialog
import cn.ralvovex.bodyknows.models.ValueStorageModel

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/*
 *
 * Description : 相册相关实用代码
 *
 */
object AlbumUtil {

    /**
     * 请求相册权限
     * @param context : 请求的上下文
     * @param cb : 授权完成后的回调函数
     */
    fun checkAlbumPermission(
        context: Context,
        cb: () -> Unit,
    ) {
        // 判断当前SDK版本号
        var permissionName = Manifest.permission.READ_EXTERNAL_STORAGE
        // Either the device or the app's target SDK being 33+ switches to READ_MEDIA_IMAGES,
        // because READ_EXTERNAL_STORAGE no longer covers images there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            permissionName = Manifest.permission.READ_MEDIA_IMAGES
        }

        // When the permission is already granted the callback runs at once, with no dialog and no
        // request.
        if (XXPermissions.isGranted(context, permissionName)) {
            cb()
        } else if (!ValueStorageModel.getInstance().permissionStatus) {
            // The flag is set before the dialog appears. Once it is true, later calls with the
            // permission still missing skip the dialog and only show the no-permission toast.
            ValueStorageModel.getInstance().permissionStatus = true
            ConfirmDialog(context).apply {
                setCallBack { status, _ ->
                    if (status == 1) {
                        // The system request is made only when the dialog reports status 1; any
                        // other status ends the flow silently.
                        XXPermissions.with(context)
                            .permission(permissionName)
                            .request(object : OnPermissionCallback {
                                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                    // The callback runs only if every requested permission was
                                    // granted; a partial grant falls through to the toast.
                                    if (allGranted) {
                                        cb()
                                        return
                                    }
                                    ToastUtil.show(context, context.getString(R.string.toast_camera_no_permission))
                                }

                                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                                    ToastUtil.show(context, context.getString(R.string.toast_camera_no_permission))
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    if (doNotAskAgain) {
                                        // A permanent denial cannot be asked for again in-app, so
                                        // the user is sent to the system settings page for this
                                        // permission.
                                        XXPermissions.startPermissionActivity(context, permissionName)
                                    }
                                }

                            })
                    }
                }
                // 显示弹窗
                show()
                setText(context.getString(R.string.permission_title), context.getString(R.string.toast_request_permission))
            }
        } else {
            ToastUtil.show(context, context.getString(R.string.toast_camera_no_permission))
        }
    }




    /**
     * 保存图片至相册
     * @param context : 请求的上下文
     * @param bitmap : 图片
     */
    fun saveBitmap(context: Context, bitmap: Bitmap) {
        val permissionName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        // Both the read permission and WRITE_EXTERNAL_STORAGE are required here before writing
        // straight away; otherwise the two are requested together.
        if (XXPermissions.isGranted(context, permissionName) && XXPermissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveBitmapFile(context, bitmap)
        } else {
            XXPermissions.with(context)
                .permission(
                    listOf(permissionName,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        if (allGranted) {
                            // After the grant the same bitmap is saved, so the user does not need
                            // to repeat the action.
                            saveBitmapFile(context, bitmap)
                        } else {
                            ToastUtil.show(context, context.getString(R.string.toast_camera_no_permission))
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        ToastUtil.show(context, context.getString(R.string.toast_camera_no_permission))
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        if (doNotAskAgain) {
                            XXPermissions.startPermissionActivity(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }
                    }

                })
        }
    }

    /**
     * 保存图片至相册
     * @param context : 请求的上下文
     * @param bitmap : 图片
     */
    fun saveBitmapFile(context: Context, bitmap: Bitmap){

            try {
                /**创建新文件名*/
                val values = ContentValues().apply {
                    // The name is the current epoch milliseconds plus "share.png", e.g.
                    // 1700000000000share.png, so repeated saves get distinct names.
                    put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis().toString() + "share"  + ".png")
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    // RELATIVE_PATH exists only from API 29, so on those versions the image goes
                    // under Pictures; older versions leave the location to MediaStore.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }

                // The row is inserted into the external images table, which is the table the
                // gallery reads.
                val external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                /**创建新图片Uri  根据表名将一条空记录插入到表中，并返回新记录的uri*/
                val insertUri = context.contentResolver.insert(external, values)
                // insert returns null when the row can't be made.
                if (insertUri == null || TextUtils.isEmpty(insertUri.toString())){
                    Toast.makeText(context, "保存失败！", Toast.LENGTH_SHORT).show()
                    return
                }

                //打开图片Uri的输出流
                val photoStream = context.contentResolver.openOutputStream(insertUri)
                // Quality 100 is ignored for PNG because it is lossless. compress returns false
                // when encoding or writing fails, and that case shows the failure toast.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, photoStream)) { //校验图片保存情况
                    Toast.makeText(context, "保存成功！", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "保存失败！", Toast.LENGTH_SHORT).show()
                }
                // The stream is not closed if compress throws; any exception is printed and the
                // failure shown.
                photoStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, "保存失败！", Toast.LENGTH_SHORT).show()
            }
    }
}
