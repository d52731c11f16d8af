/*
 * Receives the picker result and opens the crop screen for the first chosen item, with a fixed
 * aspect ratio, a centred fit, the title colour for the border and a black background. AutoSize
 * screen adaptation is stopped for the activity just before the launch, and a one-shot timer
 * restarts it about 200 ms later. The crop result itself arrives through the launcher passed in.
 */
package cn.ralvovex.bodyknows.dialogs

import android.app.Activity
import android.graphics.Color
import android.net.Uri

import androidx.activity.result.ActivityResultLauncher

import cn.ralvovex.bodyknows.R

import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.util.Timer
import java.util.TimerTask

import me.jessyan.autosize.AutoSizeConfig

/**
 * 拾取器裁剪回调
 *
 */
class PickerCropCallback(private val activity: Activity,
                         private val cropImage: ActivityResultLauncher<CropImageContractOptions>,
                         private val dialog: BodyAddDialog)
    : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
        // A null or empty result does nothing, and any items after the first are ignored.
        if(result != null && result.isNotEmpty()) {
            // Adaptation stays off only until the timer below restarts it.
            AutoSizeConfig.getInstance().stop(activity)
            cropImage.launch(
                CropImageContractOptions(
                    Uri.parse(result[0].path),
                    CropImageOptions().also {
                        it.fixAspectRatio = true
                        it.scaleType = CropImageView.ScaleType.FIT_CENTER
                        it.borderLineColor = dialog.context.getColor(R.color.title)
                        it.activityBackgroundColor = Color.BLACK
                    }
                )
            )
            // A fresh Timer for each result; its task cancels it after running once.
            val timer = Timer()
            object: TimerTask() {
                override fun run() {
                    AutoSizeConfig.getInstance().restart()
                    timer.cancel()
                }
            }.also {
                // Adaptation restarts about 200 ms later on a timer thread, after the crop screen
                // has had time to open; the thread then ends.
                timer.schedule(it, 200)
            }
        }
    }
    /**
     * Cancelling the picker leaves adaptation untouched, because it was never stopped.
     */
    override fun onCancel() {

    }
}
