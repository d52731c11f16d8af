/*
 * Holds the form state (contact text, content text and a list of picked media) as observable
 * fields for data binding, and uploads the media on submit. onSubmitClick shows a loading
 * indicator and calls submitFiles. submitFiles compresses local images before uploading them,
 * uploads other local files as they are, and strips the media URL prefix from files that are
 * already remote. The collected paths are passed to the caller joined by commas, after which
 * loading is dismissed. The context is held weakly, so compression, toasts and finish() receive
 * null or do nothing once it is gone.
 */
package cn.ralvovex.bodyknows.models

import android.app.Activity
import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import cn.ralvovex.bodyknows.App
import cn.ralvovex.bodyknows.configs.Config
import cn.ralvovex.bodyknows.entitys.MediaItem
import cn.ralvovex.bodyknows.utils.ToastUtil
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.lang.ref.WeakReference
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class ViewModel(var ctx: WeakReference<Context>) {
    val contact: ObservableField<String> = ObservableField("")
    val content: ObservableField<String> = ObservableField("")
    val files: ObservableArrayList<MediaItem> = ObservableArrayList()

    fun addFileList(list: ArrayList<LocalMedia>?) {
        // A null list adds nothing.
        list?.forEach { media ->
            addFile(media.realPath, PictureMimeType.isHasVideo(media.mimeType))
        }
    }

    fun addFile(path: String, isVideo: Boolean) {
        files.add(MediaItem(path, if (isVideo) MediaItem.MediaType.Video else MediaItem.MediaType.Image))
    }

    fun compressImage(source: File, cb: (File?) -> Unit) {
        Luban.with(ctx.get())
                .load(source)
                .ignoreBy(100)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File) {
                        cb(file)
                    }

                    override fun onError(e: Throwable) {
                        // Compression failure reports null, and the caller then uploads the
                        // original file instead.
                        cb(null)
                    }
                }).launch()
    }

    private fun submitFiles(files: List<MediaItem>, cb: (ArrayList<String>) -> Unit) {
        val list = ArrayList<String>()
        val upload = FileUpload()
        // Number of files handled so far; cb fires once all are done
        var count = 0
        // Without this early return, count could never reach files.size, and cb would never fire.
        if (files.isEmpty()) {
            cb(list)
            return
        }

        val uploadFun = fun (file: File) {
            // count advances whether or not the upload succeeds. Failed uploads add no path, so
            // the list can be shorter than files, and it is ordered by completion rather than by
            // input.
            upload.uploadFile(false, file, false, true) { success, path, error ->
                count++
                path?.let {
                    list.add(it)
                }
                // For example, with three files where one is remote and two are uploads, count
                // reaches 3 in whichever upload finishes last.
                if (count == files.size) {
                    cb(list)
                }
            }
        }

        files.forEach { file ->
            // Already uploaded files only need the media URL prefix stripped
            if (file.path.contains(Config.mediaUrl)) {
                count++
                list.add(file.path.replace(Config.mediaUrl, ""))

                if (count == files.size) {
                    cb(list)
                }
            } else {
                val f = File(file.path)
                if (file.type == MediaItem.MediaType.Image) {
                    compressImage(f) {
                        uploadFun(it ?: f)
                    }
                } else {
                    uploadFun(f)
                }
            }
        }
    }

    private fun showToast(msg: String) {
        ToastUtil.show(ctx.get(), msg)
    }

    fun onSubmitClick(cb: (String) -> Unit) {
        App.showLoading()
        // Loading is dismissed only after the caller's callback has run.
        submitFiles(files) { paths ->
            cb(paths.joinToString(","))
            App.dismissLoading()
        }
    }

    /**
     * This only finishes when the context is an Activity that is still referenced.
     */
    fun finish() {
        (ctx.get() as? Activity)?.finish()
    }
}
