/*
 * Uploads one file as a multipart form to the file/oss endpoint and hands the path string from the
 * response back to the caller. The file part's media type comes from the file extension, and the
 * needSign flag travels as a second form field.
 */
package cn.ralvovex.bodyknows.models

import android.util.Log
import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.utils.ResCallBack
import java.io.File
import kotlin.text.substringAfterLast
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class FileUpload : RequestModel() {

  fun uploadFile(loading: Boolean, file: File, showLoading: Boolean = false, needSign: Boolean = false, cb: (b: Boolean, path: String?, err: Error?) -> Unit) {
    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

    // Determine MediaType based on file extension
    val fileName = file.name
    // For "clip.MP4" this gives "mp4"; a name with no dot yields the whole lowercased name, which
    // falls through to the generic type.
    val extension = fileName.substringAfterLast(".").lowercase()
    val mediaType = when (extension) {
        "jpeg", "jpg" -> "image/jpeg"
        "png" -> "image/png"
        "mp4" -> "video/mp4"
        "mp3" -> "audio/mpeg"
        "wav" -> "audio/x-wav"
        else -> "multipart/form-data"
    }

    val requestFile = file.asRequestBody(mediaType.toMediaType())

    builder.addFormDataPart("file", file.name, requestFile)
    builder.addFormDataPart("needSign", needSign.toString())

    request(
      path = "file/oss",
      method = "POST",
      parameter = builder.build(),
      handler = object : ResCallBack<Respond<String>>() {
        override fun onComplete(succ: Boolean, data: Respond<String>?, err: Error?) {
          Log.d("OSS-SIGN", "uploadFile needSign=$needSign | resp path = ${data?.data}")
          // The path is null when the request fails or the response carries no data.
          cb(succ, data?.data, err)
        }
      },
      showError = true,
      showLoading = loading
    )
  }

  class FileItem {
    var originalName: String? = null
    var fileType: String? = null
    var path: String? = null
  }

}
