/*
 * Shows RecordItem records in a list with an icon, a title, a time, a state and an optional
 * remark, and reports taps with type 0 for the row and 1 for the more icon. The icon is picked in
 * order: a custom diyIcon loaded with Glide, then a generic drawable when diyTypeId is set, else
 * the BodyEnum icon for the user's gender. The gender flag is read from UserModel when the adapter
 * is built and read again by setList, so a change shows only after the next setList.
 */
package cn.ralvovex.bodyknows.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.configs.Config
import cn.ralvovex.bodyknows.entitys.api.RecordItem
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.models.UserModel

import com.bumptech.glide.Glide

class RecordItemAdapter(recordList: ArrayList<RecordItem>) :
    RecyclerView.Adapter<RecordItemAdapter.ViewHolder>() {
    private val TAG = "RecordItemAdapter"
    private var list: ArrayList<RecordItem> = ArrayList() // 数据源
    private var mContext: Context? = null
    private var clickListener: IKotlinItemClickListener? = null
    /**
     * A copy of the gender flag taken at construction; binds use this value, not a fresh read.
     */
    private var isMan: Boolean = UserModel.getInstance().isMan()


    init {
        this.list = recordList
    }

    interface IKotlinItemClickListener {
        fun onItemClickListener(type: Int, it: RecordItem)
    }

    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.clickListener = itemClickListener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: ArrayList<RecordItem>) {
        this.list = list
        isMan = UserModel.getInstance().isMan()
        notifyDataSetChanged()
    }

    // 实现onCreateViewHolder方法，完成Adapter中的ViewHolder创建
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordItemAdapter.ViewHolder {
        mContext = parent.context
        //获取一栏item的布局，并在ViewHolder中设置好
        val layoutView =
            LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false)
        return ViewHolder(layoutView)
    }

    // 实现onBindViewHolder方法，完成ViewHolder的装载
    // 从数组取出数据，装载到布局的各个控件中
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecordItemAdapter.ViewHolder, position: Int) {
        Log.d(TAG, "onBindViewHolder: $list")
        val item = list[position]
        // Custom records have their category overwritten to OTHER on the item itself, so the icon
        // and title fallback below uses OTHER for them.
        if(item.isDiy == 1) {
            item.category = "OTHER"
        }
        // Any exception in icon or title setup is printed and skipped; time, state and remark are
        // still bound below.
        try {
            // A null or unknown category is shown as OTHER, as the edit dialog takes it, so the
            // recycled view keeps no icon or title of an earlier record.
            val be = runCatching { BodyEnum.valueOf(item.category!!) }.getOrDefault(BodyEnum.OTHER)
            // A custom icon still loading for the record this view showed before is dropped.
            Glide.with(mContext!!).clear(holder.image)
            if (!item.diyIcon.isNullOrBlank()) {
                var diyIcon = item.diyIcon!!
                // Icon paths containing "bodyKnow" are taken as relative and get Config.mediaUrl
                // in front, e.g. "bodyKnow/a.png" becomes mediaUrl + "bodyKnow/a.png"; other
                // values load as they are.
                if (diyIcon.contains("bodyKnow")) {
                    diyIcon = "${Config.mediaUrl}$diyIcon"
                }
                Glide.with(mContext!!).load(diyIcon).into(holder.image)
            } else if (!item.diyTypeId.isNullOrBlank()) {
                holder.image.setImageResource(R.drawable.main_icon_diy_big)
            } else {
                if (isMan) {
                    holder.image.setImageDrawable(mContext?.getDrawable(be.manIcon))
                } else {
                    holder.image.setImageDrawable(mContext?.getDrawable(be.womanIcon))
                }
            }
            // A non-blank diyName wins outright; otherwise the enum title has " / plainTypeName"
            // and " / plainLevel" added when present, e.g. title "Head", type "Pain", level 2
            // gives "Head / Pain / 2".
            holder.title.text = mContext?.getString(be.title).let { title ->
                if (!item.diyName.isNullOrBlank()) {
                    item.diyName
                } else {
                    var result = title
                    if (!item.plainTypeName.isNullOrBlank()) {
                        result += " / ${item.plainTypeName}"
                    }
                    if (item.plainLevel != null) {
                        result += " / ${item.plainLevel}"
                    }
                    result
                }
            }
        } catch (
            e: Exception
        ) {
            e.printStackTrace()
        }

        holder.time.text = item.occurrenceDateTime
        holder.state.text = item.doingWhatName
        // A blank or null remark hides the view, so a recycled row shows no earlier remark.
        if (item.remark.isNullOrBlank()) {
            holder.content.visibility = View.GONE
        } else {
            holder.content.visibility = View.VISIBLE
            holder.content.text = item.remark
        }

        // Listeners are set on every bind, so a recycled row reports the record it now shows.
        holder.recordBox.setOnClickListener {
            clickListener?.onItemClickListener(0, item)
        }

        holder.itemMore.setOnClickListener {
            clickListener?.onItemClickListener(1, item)
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    // 自定义的ViewHolder类，通过item_record.xml来设定一栏item的布局
    // 并为一栏item中的字段定义对应的变量
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recordBox = view.findViewById<LinearLayout>(R.id.record_box)
        val title = view.findViewById<TextView>(R.id.item_title)
        val content = view.findViewById<TextView>(R.id.item_content)
        val time = view.findViewById<TextView>(R.id.item_time)
        val state = view.findViewById<TextView>(R.id.item_state)
        val image = view.findViewById<ImageView>(R.id.item_image)
        val itemMore = view.findViewById<ImageView>(R.id.item_more)
    }
}
