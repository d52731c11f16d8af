/*
 * Shows RecordAddItem rows in a RecyclerView, each with a title, a normal-state checkbox, an add
 * icon and a count box, and reports taps to one listener with a type code. onCreateViewHolder
 * loads the two checkbox colours and the count template from resources, and every bind reads them,
 * so no bind can run before a holder is created. Checkbox taps change the item in the list in
 * place and redraw only that row, while setList swaps the whole list and redraws everything.
 * setIsToday decides whether checkbox taps do anything.
 */
package cn.ralvovex.bodyknows.adapters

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
import cn.ralvovex.bodyknows.entitys.RecordAddItem

// 继承RecyclerView.Adapter，并直接传入自定义的ViewHolder
class RecordAddItemAdapter(list: List<RecordAddItem>) :
    RecyclerView.Adapter<RecordAddItemAdapter.ViewHolder>() {
    private val TAG: String = "RecordAddItemAdapter"

    /**
     * Template for the count text; it is replaced by R.string.remind_num in onCreateViewHolder,
     * and "{num}" is swapped for recordNum at bind, e.g. recordNum 3 gives "记录 3 条状态".
     */
    private var remindNum = "记录 {num} 条状态"

    private var list: List<RecordAddItem> = ArrayList(16) // 数据源
    private var mContext: Context? = null // 上下文，用于加载和操作视图资源
    /**
     * Filled in onCreateViewHolder; changeNormalCheck reads it and uncheckedColor with !!, so both
     * must be set before any bind.
     */
    private var checkedColor: Int? = null
    private var uncheckedColor: Int? = null

    private var clickListener: IKotlinItemClickListener? = null

    /**
     * When false, checkbox taps neither flip isNormal nor call the listener.
     */
    private var isToday: Boolean = true

    init {
        this.list = list
    }

    interface IKotlinItemClickListener {
        /**
         * type is 1 for the add icon, 2 for the checkbox after isNormal has flipped, and 3 for the
         * count box.
         */
        fun onItemClickListener(type: Int, position:Int, it: RecordAddItem)
    }

    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.clickListener = itemClickListener
    }

    // 实现onCreateViewHolder方法，完成Adapter中的ViewHolder创建
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        //获取一栏item的布局，并在ViewHolder中设置好
        val layoutView =
            LayoutInflater.from(mContext).inflate(R.layout.item_record_add, parent, false)
        checkedColor = mContext?.getColor(R.color.title)
        uncheckedColor = mContext?.getColor(R.color.border_alpha_50)
        remindNum = mContext?.getString(R.string.remind_num).toString()
        return ViewHolder(layoutView)
    }

    // 实现onBindViewHolder方法，完成ViewHolder的装载
    // 从数组取出数据，装载到布局的各个控件中
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // Items whose body title is BODY_OTHER show the R.string.other text instead.
        if(item.body.title == R.string.BODY_OTHER) {
            holder.title.text = mContext?.getString(R.string.other)
        } else {
            holder.title.text = mContext?.getString(item.body.title)
        }
        // Runs before the recordNum branch: with recordNum > 0 the add icon is then forced visible
        // whatever isNormal is, otherwise its visibility stays as isNormal set it (gone when 1).
        changeNormalCheck(item.isNormal, holder)
        if (item.recordNum > 0) {
            holder.add.visibility = View.VISIBLE
            holder.checkbox.visibility = View.GONE
            holder.checkboxTitle.visibility = View.GONE
            holder.numBox.visibility = View.VISIBLE
            holder.num.text = remindNum.replace("{num}", item.recordNum.toString())
        } else {
            holder.checkbox.visibility = View.VISIBLE
            holder.checkboxTitle.visibility = View.VISIBLE
            holder.numBox.visibility = View.GONE

        }

        // Each listener is set again on every bind, so a recycled view reports the position and
        // item it was last bound to.
        holder.add.setOnClickListener {
            clickListener?.onItemClickListener(1, position, item)
        }

        holder.checkbox.setOnClickListener {
            // Values flip between 1 and 0, and any value other than 1 becomes 1; the item in the
            // list is changed in place and the row is redrawn directly, with no notify call.
            if (isToday) {
                if (item.isNormal == 1) {
                    item.isNormal = 0
                } else {
                    item.isNormal = 1
                }
                changeNormalCheck(item.isNormal, holder)
                clickListener?.onItemClickListener(2, position, item)
            }
        }

        holder.numBox.setOnClickListener {
            clickListener?.onItemClickListener(3, position, item)
        }

    }

    /**
     * Only isNormal == 1 counts as checked: checked colour, add icon hidden; any other value shows
     * the unchecked look with the add icon.
     */
    private fun changeNormalCheck(isNormal: Int, holder: ViewHolder) {
        Log.d(TAG, "changeNormalCheck: $isNormal")
        if (isNormal == 1) {
            holder.checkbox.setBackgroundResource(R.mipmap.remind_checkbox_checked)
            holder.checkboxTitle.setTextColor(checkedColor!!)
            holder.add.visibility = View.GONE
        } else {
            holder.checkbox.setBackgroundResource(R.mipmap.remind_checkbox_normal)
            holder.checkboxTitle.setTextColor(uncheckedColor!!)
            holder.add.visibility = View.VISIBLE
        }
    }

    // 实现getItemCount方法，指导RecyclerView获取子项数量
    override fun getItemCount(): Int {
        return list.size
    }

    // 自定义的ViewHolder类，通过item_record_add.xml来设定一栏item的布局
    // 并为一栏item中的字段定义对应的变量
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.item_title)
        val add = view.findViewById<ImageView>(R.id.item_add)
        val checkbox = view.findViewById<ImageView>(R.id.item_checkbox)
        val checkboxTitle = view.findViewById<TextView>(R.id.item_checkbox_title)
        val numBox = view.findViewById<LinearLayout>(R.id.item_num_box)
        val num = view.findViewById<TextView>(R.id.item_num)
    }

    fun setList(list: List<RecordAddItem>){
        Log.d(TAG, "NotifyDataSetChanged")
        // The new list replaces the old one rather than being merged, and notifyDataSetChanged
        // rebinds every visible row.
        this.list = list
        notifyDataSetChanged()
    }

    fun setIsToday(isToday: Boolean) {
        this.isToday = isToday
    }
}
