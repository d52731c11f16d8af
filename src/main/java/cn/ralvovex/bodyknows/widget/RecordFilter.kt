/*
 * Filter bar with two tappable areas, one for body type and one for date, each opening its own
 * dialog. Both dialogs write into a single RecordFilterEntity. Each change therefore sends
 * filterQueryListener the same object holding the latest type and date together, and then rewrites
 * the matching label. The dialogs are built once in init through setListener and reused for every
 * tap.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.WidgetRecordFilterBinding
import cn.ralvovex.bodyknows.dialogs.BodyTypeFilterDialog
import cn.ralvovex.bodyknows.dialogs.DateFilterDialog
import cn.ralvovex.bodyknows.entitys.RecordFilterEntity
import cn.ralvovex.bodyknows.enums.BodyEnum

class RecordFilter(context: Context,attrs:AttributeSet?): BaseWidget(context, attrs){
    private val TAG = "RecordFilter"
    private val binding by lazy { WidgetRecordFilterBinding.inflate(LayoutInflater.from(context)) }

    private var typeDialog:BodyTypeFilterDialog? = null
    private var dateDialog:DateFilterDialog? = null

    /**
     * Shared and changed in place, so a listener that keeps it also sees later changes.
     */
    private val recordFilter = RecordFilterEntity()


    init {
        addView(binding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        setListener()
    }
    private fun setListener() {
        typeDialog = BodyTypeFilterDialog(context,true).apply{
            setCallBack { status, data ->
                if(status==1){
                    // A callback with any other status, or with a payload that is not a
                    // RecordFilterEntity, changes nothing.
                    if(data is RecordFilterEntity){
                        recordFilter.type1=data.type1
                        recordFilter.type2=data.type2
                        recordFilter.diyType=data.diyType
                        filterQueryListener?.onFilterQueryListener(recordFilter)

                        // If the first type is NONE, the label shows the NONE title. If the second
                        // type is NONE, it shows only the first type. Otherwise it joins the first
                        // type with a dash to the custom type's title when diyType is set, or else
                        // to the second type's title.
                        if (BodyEnum.NONE == data.type1) {
                            binding.typeTitle.text = context.getString(BodyEnum.NONE.title)
                        } else if (BodyEnum.NONE == data.type2) {
                            binding.typeTitle.text = context.getString(data.type1!!.title)
                        } else {
                            Log.d(TAG, "setListener: ${data.diyType}${data.type2}")
                            if (data.diyType != null) {
                                binding.typeTitle.text =
                                    context.getString(data.type1!!.title) + "-${data.diyType?.title}"
                            } else
                                binding.typeTitle.text =
                                    context.getString(data.type1!!.title) + "-" + context.getString(
                                        data.type2!!.title
                                    )
                        }
                    }
                }
            }
        }
        binding.filterType.setOnClickListener {
            typeDialog?.show()
        }

        dateDialog = DateFilterDialog(context,false).apply{
            this.showSelectAll()
        }.apply {
            setCallBack({ status, data ->
                if(status==1){
                    Log.d(TAG, "选中日期: $data")
                    recordFilter.date = data.toString()
                    filterQueryListener?.onFilterQueryListener(recordFilter)
                    // Only the first two dots are replaced, so a.b.c becomes a年b月c日. A blank
                    // result restores the default date label.
                    if(data.toString().isNotBlank())binding.dateTitle.text = data.toString().replaceFirst(".","年").replaceFirst(".","月")+"日"
                    else binding.dateTitle.text = context.getString(R.string.record_filter_date)
                }
            })
        }
        binding.filterDate.setOnClickListener {
            dateDialog!!.show()
        }
    }

    fun reset(){
    }

    /**
     * Delegates to the date dialog that is built in init.
     */
    fun setMinDate(){
        dateDialog?.setMinDate()
    }

}
