/*
 * Saves a bitmap into the device image gallery through MediaStore, then passes the returned
 * content URI to Share2 to open the system share sheet. A null title falls back to fixed names for
 * the saved image and the chooser. Any exception, including a failed save, ends with a short
 * failure toast instead of sharing.
 */
package cn.ralvovex.bodyknows.utils

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import gdut.bsx.share2.Share2

object SettingUtil {
    fun share(
        context: Activity,
        bitmap: Bitmap,
        title: String?
    ) {
        Log.d("SettingUtil", "share")
        try {
            // insertImage returns null when the save fails; Uri.parse then throws and the catch
            // ends sharing with a message.
            val uri = Uri.parse(
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    bitmap,
                    title ?: "share",
                    title ?: "desc"
                )
            )
            Share2.Builder(context)
                .setContentType("image/*")
                .setShareFileUri(uri)
                .setTitle(title ?: "share")
                .build()
                .shareBySystem()
        } catch (e: Exception) {
            Toast.makeText(context, "分享失败！", Toast.LENGTH_SHORT).show()
        }
    }
}
