/*
 * Shows the records of one body part or category for one date, with the record count added to the
 * title. onCreate fills the shared params map from the "date" and "body" extras, sets the base
 * title and runs the first query through getAllRecord. The filter listener repeats that query with
 * the same map and base title. The cropImage launcher sends a finished crop's URI to other
 * components as a CropImageEvent on the default EventBus.
 */
package cn.ralvovex.bodyknows.pages.main

import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.configs.BodyConfig
import cn.ralvovex.bodyknows.databinding.ActivityBodyRecordBinding
import cn.ralvovex.bodyknows.entitys.CropImageEvent
import cn.ralvovex.bodyknows.entitys.api.RecordItem
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity
import cn.ralvovex.bodyknows.widget.BaseWidget
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import me.jessyan.autosize.AutoSizeConfig
import org.greenrobot.eventbus.EventBus

class BodyRecordActivity : FullScreenActivity() {
    private val TAG = "BodyRecordActivity"
    private val binding by lazy { ActivityBodyRecordBinding.inflate(layoutInflater) }
    private val recordModel = RecordModel()
    private val context by lazy { this }
    private val params = hashMapOf(
        "date" to "",
        "bodyPart" to "",
        "category" to "",
        "isDiy" to ""
    )

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity starts. A successful crop is passed on as a CropImageEvent with the URI as a
     * string. Cancelled and failed crops are only logged.
     */
    val cropImage: ActivityResultLauncher<CropImageContractOptions> = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            // use the returned uri
            Log.d(TAG, result.uriContent.toString())
            EventBus.getDefault().post(CropImageEvent(result.uriContent.toString()))
        } else {
            // an error occurred
            if (result is CropImage.CancelledResult) {
                Log.d(TAG, "cropping image was cancelled by the user")
            } else {
                Log.d(TAG, "cropping image failed")
            }
        }
        // Runs on every outcome, so the screen adaptation restarts whether or not the crop
        // succeeded.
        AutoSizeConfig.getInstance().restart() // 重置屏幕适配方案
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val intent = context.intent
        var title = ""

        intent.extras?.apply {
            // getString gives null for a missing key, and toString turns that null into the text
            // "null".
            this@BodyRecordActivity.params["date"] = this.getString("date").toString()

            // If valueOf rejects the "body" value, the catch only prints the trace, so the title
            // is not set and no query runs here. title stays empty for later filter refreshes.
            try {
                val bodyEnum = BodyEnum.valueOf(this.getString("body").toString())
                if (bodyEnum != BodyEnum.OTHER) {
                    binding.title.setText(getString(bodyEnum.title))
                    // 若是非身体部位类别, 则更换为身体部位
                    val pBodyEnum = BodyConfig.getPBodyEnum(bodyEnum)
                    // When the mapped parent is NON_BODY_PART, the query uses that parent as
                    // bodyPart and the received enum as category. Otherwise the enum itself is the
                    // bodyPart and category stays empty.
                    if (pBodyEnum == BodyEnum.NON_BODY_PART) {
                        this@BodyRecordActivity.params["bodyPart"] = pBodyEnum.name
                        this@BodyRecordActivity.params["category"] = bodyEnum.name
                    } else {
                        this@BodyRecordActivity.params["bodyPart"] = bodyEnum.name
                        this@BodyRecordActivity.params["category"] = ""
                    }
                    this@BodyRecordActivity.params["isDiy"] = ""
                } else {
                    // For OTHER, all three filters are empty, which getAllRecord treats as the
                    // default query.
                    binding.title.setText(getString(R.string.other))
                    this@BodyRecordActivity.params["bodyPart"] = ""
                    this@BodyRecordActivity.params["category"] = ""
                    this@BodyRecordActivity.params["isDiy"] = ""
                }
                // Read before getAllRecord rewrites the title with the count, so every refresh
                // builds on the base title and counts never pile up.
                title = binding.title.getText()
                getAllRecord(title)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 设置筛选查询监听
        binding.recordList.setOnFilterQueryListener(object : BaseWidget.IFilterQueryListener {
            override fun onFilterQueryListener(any: Any?) {
                getAllRecord(title)
            }

            override fun onFilterShareListener(any: Any?) {}
        })
    }

    /**
     * Runs only for a logged-in user. The callback fills the list and rewrites the title. A failed
     * request shows the error message, or a fixed text when the error has none.
     */
    private fun getAllRecord(title: String) {
        // 获取记录列表
        if (UserModel.getInstance().isLogined()) {
            recordModel.date(true, this.params) { isSuccess, data, e ->
                if (isSuccess) {
                    if (data != null) {
                        var recordNum = data.size
                        // All three filters empty means the OTHER page. Only DIY items or items in
                        // the SPORTS, DIET, FATIGUE or ALLERGY categories are kept. For example, 5
                        // returned items with 2 matching show 2 rows and a count of 2.
                        if (this.params["bodyPart"] == "" && this.params["category"] == "" && this.params["isDiy"] == "") {
                            // 此时是默认查询
                            val otherRecords = ArrayList<RecordItem>()
                            for (recordItem in data) {
                                if ((recordItem.isDiy == 1)
                                    || (recordItem.category == "SPORTS" || recordItem.category == "DIET" || recordItem.category == "FATIGUE" || recordItem.category == "ALLERGY")
                                ) {
                                    otherRecords.add(recordItem)
                                }
                            }
                            binding.recordList.setList(otherRecords, this.params["date"])
                            recordNum = otherRecords.size
                        } else {
                            binding.recordList.setList(data, this.params["date"])
                        }
                        // The "{num}" placeholder in record_num_title is replaced with recordNum,
                        // which is the filtered size on the OTHER page.
                        binding.title.setText("${title} ${getString(R.string.record_num_title).replace("{num}", "${recordNum}")}")
                    }
                } else {
                    showToast(e?.message ?: "获取记录失败")
                }
            }
        }
    }
}
