/*
 * Shows the user's records as a vertical RecyclerView list, with a tip line that is visible only
 * while the list is empty. Clicking an item opens either a delete dialog or a BodyAddDialog
 * prepared from the item's category, custom-type fields and the gender flag. When either dialog
 * reports type 1, the widget passes 1 to filterQueryListener. The owner is then expected to push a
 * fresh list back through setList, which swaps the list and recomputes the tip.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.adapters.RecordItemAdapter
import cn.ralvovex.bodyknows.databinding.WidgetRecordListBinding
import cn.ralvovex.bodyknows.dialogs.BodyAddDialog
import cn.ralvovex.bodyknows.dialogs.DeleteDialog
import cn.ralvovex.bodyknows.entitys.api.DiyType
import cn.ralvovex.bodyknows.entitys.api.RecordItem
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.utils.DensityUtil
import kotlin.math.roundToInt

class RecordList(context: Context, attrs: AttributeSet?) :
    BaseWidget(context, attrs) {
    private val TAG = "RecordList"
    /**
     * This list is handed to the adapter at construction. setList later replaces it with the
     * caller's list, and setTip tests whichever list is current.
     */
    private var list = ArrayList<RecordItem>(16)
    /**
     * The flag is read once when the widget is built and reused for every BodyAddDialog setup.
     */
    var isMan = UserModel.getInstance().isMan()
    private val recordModel = RecordModel()

    private val binding: WidgetRecordListBinding by lazy {
        WidgetRecordListBinding.inflate(LayoutInflater.from(context))
    }

    init {
        addView(binding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        initList()
    }

    private fun initList() {
        // Both dialogs are created once and reused for every click; a callback type of 1 asks the
        // owner to query again.
        val bodyAddDialog = BodyAddDialog(context)
        bodyAddDialog.setCallBack { type, data ->
            if (type == 1) {
                filterQueryListener?.onFilterQueryListener(1)
            }
        }
        val deleteDialog = DeleteDialog(context)
        deleteDialog.setCallBack { type, data ->
            if (type == 1) {
                filterQueryListener?.onFilterQueryListener(1)
            }
        }

        binding.recordRecycler.layoutManager = LinearLayoutManager(context).also {
            it.orientation = RecyclerView.VERTICAL
        }
        binding.recordRecycler.adapter = RecordItemAdapter(list).also { adapter ->
            adapter.setOnKotlinItemClickListener(object : RecordItemAdapter.IKotlinItemClickListener {
                override fun onItemClickListener(type: Int, it: RecordItem) {
                    if (type == 1) {
                        // Click type 1 means delete; it.id!! throws before the dialog is shown if
                        // the item has no id.
                        deleteDialog.setId(it.id!!)
                        deleteDialog.show()
                    } else {
                        var be : BodyEnum = BodyEnum.OTHER
                        // An unknown category makes valueOf throw and a null category makes !!
                        // throw; both are caught, leaving be as OTHER.
                        try {
                            be = BodyEnum.valueOf(it.category!!)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        bodyAddDialog.show()

                        // An isDiy of null, 0 or any value other than 1 takes the built-in path
                        // with no custom type.
                        if (it.isDiy == null || it.isDiy != 1) {
                            // 系统内置
                            bodyAddDialog.setBodyEnum(be, isMan, null, it.id)
                        } else {
                            // 自己添加
                            val diyType = DiyType()
                            // With a blank diyTypeId the DiyType is still passed, only with its
                            // fields left unset.
                            if (!it.diyTypeId.isNullOrBlank()) {
                                diyType.id = it.diyTypeId!!
                                diyType.title = it.diyName
                                diyType.icon = it.diyIcon
                            }
                            bodyAddDialog.setBodyEnum(be, isMan, diyType, it.id)
                        }
                    }
                }
            })
        }
        // The list is still empty and no date is given, so the tip starts as the
        // not-recorded-today text, shown.
        setTip("")
    }

    fun setList(list: ArrayList<RecordItem>, date: String?) {
        this.list = list
        (binding.recordRecycler.adapter as RecordItemAdapter).setList(list)
        setTip(date)
    }

    private fun setTip(date: String?) {
        if (list.isEmpty()) {
            if (date == null || date.isBlank()) {
                binding.emptyTip.text = context.getString(R.string.not_recorded_today)
                binding.emptyTip.visibility = VISIBLE
            } else {
                // Asks the calendar for the one-day range date to date; the tip is made visible
                // whatever the outcome.
                recordModel.calendar(false, date, date) { success, map, msg ->
                    if (success) {
                        if (map != null && map.isNotEmpty()) {
                            map.entries.forEach {
                                if (it.key == date) {
                                    val m = it.value as Map<*, *>
                                    // The flag is read as a Double and rounded, so 1.0 gives the
                                    // signed text, while 0.0 or a missing key gives the
                                    // not-recorded text.
                                    val haveConfirm = m["haveConfirm"] as Double?
                                    if (haveConfirm != null && haveConfirm.roundToInt() == 1) {
                                        binding.emptyTip.text = context.getString(R.string.not_recorded_signed)
                                    } else {
                                        binding.emptyTip.text = context.getString(R.string.not_recorded_today)
                                    }
                                    // return@forEach ends only this lambda call, so the remaining
                                    // entries are still visited.
                                    return@forEach
                                }
                            }
                        } else {
                            binding.emptyTip.text = context.getString(R.string.not_recorded_today)
                        }
                    } else {
                        binding.emptyTip.text = context.getString(R.string.not_recorded_today)
                    }
                    // On success with entries but none for the requested date, the tip text is
                    // left unchanged from before.
                    binding.emptyTip.visibility = VISIBLE
                }
            }
        } else {
            binding.emptyTip.visibility = GONE
        }
    }

    fun setPaddingView() {
        // With clipToPadding off, rows scroll through the 137 dp bottom padding instead of being
        // cut at its edge.
        binding.recordRecycler.clipToPadding = false
        binding.recordRecycler.setPadding(0, 0, 0, DensityUtil.dip2px(context, 137F))
    }
}
