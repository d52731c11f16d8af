/*
 * A dialog that lists eight record rows for one date, shows how many records each row has, and
 * lets the user confirm the day once every row is covered. onCreate sets the date text, hooks
 * MoreDialog up to BodyAddDialog for extra categories, and builds the adapter. It then calls
 * refreshList, which loads the calendar entry and then the day's records through RecordModel and
 * writes counts into the shared list. checkState reads that list after each refresh or row change
 * and turns Save on or off. setRemindDate takes effect only if called before onCreate, and
 * setCanConfirm only after it, since it reads binding.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.ralvovex.bodyknows.App
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.adapters.RecordAddItemAdapter
import cn.ralvovex.bodyknows.configs.BodyConfig
import cn.ralvovex.bodyknows.databinding.DialogRemindBinding
import cn.ralvovex.bodyknows.entitys.RecordAddItem
import cn.ralvovex.bodyknows.entitys.RecordEditEvent
import cn.ralvovex.bodyknows.entitys.api.DiyType
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.pages.main.BodyRecordActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.roundToInt
import org.greenrobot.eventbus.Subscribe

//提醒
class RemindDialog(context: Context) : BaseDialog(context) {
    private val TAG: String = "RemindDialog"
    private lateinit var binding: DialogRemindBinding
    private lateinit var bodyAddDialog: BodyAddDialog
    private lateinit var moreDialog: MoreDialog
    /**
     * refreshList addresses rows by fixed index (NECK at 0 through OTHER at 7), so reordering this
     * list would send counts to the wrong rows.
     */
    private var list = arrayListOf(
        RecordAddItem(BodyEnum.NECK),
        RecordAddItem(BodyEnum.UPPER_LIMB),
        RecordAddItem(BodyEnum.LOWER_LIMB),
        RecordAddItem(BodyEnum.BODY),
        RecordAddItem(BodyEnum.MOOD),
        RecordAddItem(BodyEnum.SLEEP),
        RecordAddItem(BodyEnum.DEFECATION),
        RecordAddItem(BodyEnum.OTHER),
    )
    private val recordModel: RecordModel = RecordModel()
    /**
     * Read only in onCreate; blank means the dialog shows today's date.
     */
    private var remindDate = ""
    /**
     * Passed to the adapter and, when true, sets the isRemind flag in onCreate.
     */
    private var isToday = true
    override val eventsWhileShown = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRemindBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true) // 外部点击取消
        setCancelable(true)
        // Registered while shown, by BaseDialog (eventsWhileShown).
        // Month and day are not zero-padded, and refreshList compares this same text with the keys
        // returned by the calendar call.
        val datePattern = SimpleDateFormat("yyyy.M.d")
        val strDate = datePattern.format(Calendar.getInstance().time)
        // A date set through setRemindDate wins over today's date. All later requests and dialogs
        // read the date back from this text view.
        if (remindDate.isNotBlank()) {
            binding.date.text = remindDate
        } else {
            binding.date.text = strDate
        }
        bodyAddDialog = BodyAddDialog(context)
        moreDialog = MoreDialog(context)
        // MoreDialog indices map as follows: 1 to 4 open SPORTS, DIET, FATIGUE and ALLERGY; 5
        // opens OTHER with an empty DiyType; 6 opens OTHER with the DiyType passed in a. Any other
        // index closes the add dialog that was just shown.
        moreDialog.setCallBack { i, a ->
            Log.d(TAG, "更多点击: " + i)
            bodyAddDialog.show()
            when (i) {
                1 -> bodyAddDialog.setBodyEnum(
                    BodyEnum.SPORTS,
                    UserModel.getInstance().isMan(),
                    null,
                    "",
                    binding.date.text.toString()
                )

                2 -> bodyAddDialog.setBodyEnum(
                    BodyEnum.DIET, UserModel.getInstance().isMan()
                    , null, "", binding.date.text.toString()
                )

                3 -> bodyAddDialog.setBodyEnum(
                    BodyEnum.FATIGUE, UserModel.getInstance().isMan()
                    , null, "", binding.date.text.toString()
                )

                4 -> bodyAddDialog.setBodyEnum(
                    BodyEnum.ALLERGY, UserModel.getInstance().isMan()
                    , null, "", binding.date.text.toString()
                )

                5 -> bodyAddDialog.setBodyEnum(
                    BodyEnum.OTHER, UserModel.getInstance().isMan()
                    , DiyType(), "", binding.date.text.toString()
                )

                6 -> bodyAddDialog.setBodyEnum(
                    BodyEnum.OTHER,
                    UserModel.getInstance().isMan(),
                    a as DiyType,
                    "",
                    binding.date.text.toString()
                )

                else -> bodyAddDialog.dismiss()
            }
        }
        if (isToday) {
            ValueStorageModel.getInstance().isRemind = true
        }

        initList()

        setListener()
        refreshList()
    }

    private fun initList() {
        binding.recordAddList.layoutManager =
            LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        val adapter = RecordAddItemAdapter(list)
        adapter.setIsToday(isToday)
        adapter.setOnKotlinItemClickListener(object :
            RecordAddItemAdapter.IKotlinItemClickListener {
            // Type 1 opens an add dialog, type 2 stores the changed row and rechecks, and type 3
            // opens BodyRecordActivity with the shown date and the enum name as extras.
            override fun onItemClickListener(type: Int, position: Int, item: RecordAddItem) {
                Log.d(TAG, "onItemClickListener: ${item.body}")
                when (type) {
                    1 -> {
                        // A row whose enum has manIcon 0 is mapped through BodyConfig.getCBodyEnum
                        // and opens with the title selector. OTHER gets an empty DiyType, other
                        // enums get null.
                        if (item.body.manIcon == 0) {
                            val be = BodyConfig.getCBodyEnum(item.body)
                            bodyAddDialog.show()
                            bodyAddDialog.setBodyEnum(
                                be, UserModel.getInstance().isMan()
                                , if (be == BodyEnum.OTHER) DiyType() else null
                                , "", binding.date.text.toString()
                            )
                            bodyAddDialog.showTitleSelect()
                            return
                        }
                        // The OTHER row opens MoreDialog, whose callback then chooses the
                        // category.
                        if (item.body == BodyEnum.OTHER) {
                            moreDialog.show()
                            return
                        }
                        bodyAddDialog.show()
                        bodyAddDialog.setBodyEnum(
                            item.body,
                            UserModel.getInstance().isMan(),
                            null,
                            "",
                            binding.date.text.toString()
                        )
                    }

                    2 -> {
                        // Writing the item back lets checkState see its updated isNormal.
                        list[position] = item
                        checkState()
                    }

                    3 -> {
                        val intent = Intent(context, BodyRecordActivity::class.java)
                        intent.putExtra("date", binding.date.text.toString())
                        intent.putExtra("body", item.body.name)
                        context.startActivity(intent)
                    }
                }
            }
        })
        binding.recordAddList.adapter = adapter
        if (UserModel.getInstance().isMan()) {
            binding.itemHead.setImageDrawable(context.getDrawable(R.mipmap.man_head_big))
        } else {
            binding.itemHead.setImageDrawable(context.getDrawable(R.mipmap.woman_head_big))
        }
    }

    private fun setListener() {
        binding.itemSave.setOnClickListener {
            if (checkState()) {
                // The confirm is posted only when every row is covered. On success the caller gets
                // 1 and the dialog closes. On failure the error message is shown as a toast.
                recordModel.datePost(true, binding.date.text.toString()) { b, t ->
                    if (b) {
                        showToast(context.getString(R.string.toast_save_success))
                        callback?.invoke(1, "")
                        dismiss()
                    } else {
                        showToast(t?.message.toString())
                    }
                }
            } else showToast(context.getString(R.string.toast_remind_not_checked))
        }

        binding.itemCancel.setOnClickListener {
            // Cancel reports 0 to the caller.
            callback?.invoke(0, "")
            dismiss()
        }

        // Only result 1 reloads. The loading indicator shown here is cleared inside refreshList's
        // second request.
        bodyAddDialog.setCallBack { i, a ->
            if (i == 1) {
                App.showLoading()
                refreshList()
            }
        }
    }

    private fun refreshList() {
        var startDate = binding.date.text.toString()
        var endDate = binding.date.text.toString()
        // The two requests are chained: the day's records are fetched inside the calendar
        // callback, so counts are applied after the confirm flag. Start and end are the same
        // single day.
        recordModel.calendar(false, startDate, endDate) { success, days, error ->
            if (success && days != null && days.isNotEmpty()) {
                for (item in days.entries) {
                    // The calendar key must match the shown date text exactly, which is why both
                    // use the unpadded yyyy.M.d form.
                    if (item.key == binding.date.text) {
                        var map = item.value as Map<String, Double>
                        map["haveConfirm"]?.let {
                            // A haveConfirm value that rounds to 1 (0.7 becomes 1) marks every row
                            // as normal, so checkState treats the whole day as covered.
                            if (it.roundToInt() == 1) {
                                for (item in list) {
                                    item.isNormal = 1
                                }
                            }
                        }
                        break
                    }
                }
            }
            val dateRequest = HashMap<String, Any>(16)
            dateRequest["date"] = binding.date.text
            recordModel.date(false, dateRequest) { success, records, t ->
                App.dismissLoading()
                if (success) {
                    // Counts are zeroed before tallying, so repeated refreshes do not add up.
                    resetRecordNum()
                    if (records != null && records.isNotEmpty()) {
                        for (item in records) {
                            // A record with neither bodyPart nor category, or with category
                            // SPORTS, DIET, FATIGUE or ALLERGY, counts toward row 7. Any other
                            // bodyPart except NON_BODY_PART maps to rows 0 to 3. NON_BODY_PART
                            // uses the category for rows 4 to 6. For example, bodyPart
                            // NON_BODY_PART with category SLEEP adds 1 to row 5. Values that match
                            // none of these are not counted.
                            if ((item.bodyPart == null && item.category == null)
                                || item.category == "SPORTS"
                                || item.category == "DIET"
                                || item.category == "FATIGUE"
                                || item.category == "ALLERGY"
                            ) {
                                list[7].recordNum = list[7].recordNum + 1
                            } else if (item.bodyPart != "NON_BODY_PART") {
                                when (item.bodyPart) {
                                    "NECK" -> list[0].recordNum = list[0].recordNum + 1
                                    "UPPER_LIMB" -> list[1].recordNum = list[1].recordNum + 1
                                    "LOWER_LIMB" -> list[2].recordNum = list[2].recordNum + 1
                                    "BODY" -> list[3].recordNum = list[3].recordNum + 1
                                }
                            } else {
                                if (item.category != null) {
                                    when (item.category) {
                                        "MOOD" -> list[4].recordNum = list[4].recordNum + 1
                                        "SLEEP" -> list[5].recordNum = list[5].recordNum + 1
                                        "DEFECATION" -> list[6].recordNum =
                                            list[6].recordNum + 1
                                    }
                                }
                            }
                        }
                    }
                    // The same list instance is handed back so the adapter redraws the new counts.
                    val adapterRecord = this.binding.recordAddList.adapter as RecordAddItemAdapter
                    adapterRecord.setList(this.list)
                } else showToast(t?.message ?: "获取记录失败")
                // Runs after both success and failure, so Save always reflects the list's current
                // state.
                this.checkState()
            }
        }
    }

    /**
     * A row is covered when its recordNum or isNormal is nonzero. The first uncovered row stops
     * the loop and disables Save. For example, counts of all zero after a confirmed day still
     * pass, because every isNormal was set to 1. The result also gates the save handler.
     */
    private fun checkState(): Boolean {
        var allChecked = true
        for (item in list) {
            Log.d(TAG, "checkState: " + item.recordNum + "--" + item.isNormal)
            if (!(item.recordNum != 0 || item.isNormal != 0)) {
                allChecked = false
                break
            }
        }
        if (allChecked) binding.itemSave.active()
        else binding.itemSave.disabled()
        return allChecked
    }

    private fun resetRecordNum() {
        for (i in 0 until list.size) {
            list[i].recordNum = 0
        }
    }

    fun setRemindDate(date: String) {
        // Only the next onCreate reads this value.
        this.remindDate = date
    }

    /**
     * binding and the adapter exist only after onCreate, so this must be called once the dialog
     * has been shown. It reveals Save and switches the adapter to today mode.
     */
    fun setCanConfirm() {
        binding.itemSave.visibility = View.VISIBLE
        val adapterRecord = this.binding.recordAddList.adapter as RecordAddItemAdapter
        adapterRecord.setIsToday(true)
    }

    @Subscribe
    fun onRecordEditEvent(ev: RecordEditEvent) {
        if (isShowing) {
            App.showLoading()
            refreshList()
        }
    }
}
