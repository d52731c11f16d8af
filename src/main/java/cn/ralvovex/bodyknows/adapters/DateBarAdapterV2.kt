/*
 * Lays out a row of day-of-month cells from DateBar items, each cell sized to one seventh of the
 * screen width after a 106dp margin. Each cell shows only its day number in the muted colour, with
 * no status dot, highlight or click handling attached during binding. setList and resetSelect
 * update the stored data, today's day or the selection, and then redraw all cells.
 */
package cn.ralvovex.bodyknows.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.entitys.DateBar
import com.luck.picture.lib.utils.DensityUtil
import java.util.Calendar

open class DateBarAdapterV2(list: ArrayList<DateBar>) :
    RecyclerView.Adapter<DateBarAdapterV2.ViewHolder>() {
    private val TAG = "DateBarAdapterV2"
    private var list: ArrayList<DateBar> = arrayListOf()
    private var select: Int = 0
    private var now: Int = 0


    interface IKotlinItemClickListener {
        fun onItemClickListener(item: DateBar)
    }
    init {
        this.list = list
    }

    private var mContext: Context? = null

    private var clickListener: IKotlinItemClickListener? = null
    // 外部可访问设置监听
    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        clickListener = itemClickListener
    }

    private var itemWidth = 0;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        // 加载布局
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.item_date_bar,
            parent,
            false
        )
        // Screen width less 106dp, split seven ways; it is recalculated every time a holder is
        // created, which also refreshes today's day.
        itemWidth = (parent.context.resources.displayMetrics.widthPixels - DensityUtil.dip2px(mContext, 106f)) / 7
        val now = Calendar.getInstance()
        this.now = now.get(Calendar.DAY_OF_MONTH)
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemBox: LinearLayout
        val title: TextView
        val state: ImageView

        init {
            itemBox = view.findViewById(R.id.item_box)
            title = view.findViewById(R.id.title)
            state = view.findViewById(R.id.state)
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bar: DateBar = list[position]
        // Width is set on each bind because holders are reused across positions.
        holder.itemBox.layoutParams.width = itemWidth
        // A null title is shown as the text "null", since Kotlin's toString on a nullable value
        // returns that.
        holder.title.text = bar.title.toString()
        // Clears the background and sets the muted colour on every bind, so all cells look the
        // same.
        holder.title.background = null
        holder.title.setTextColor(ContextCompat.getColor(mContext!!, R.color.border_alpha_30))
    }

    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * 设置新的数据刷新视图
     */
    fun setList(list: ArrayList<DateBar>){
        // Keeps the passed list itself and refreshes today's day before redrawing.
        this.list = list
        val now = Calendar.getInstance()
        this.now = now.get(Calendar.DAY_OF_MONTH)
        this.notifyDataSetChanged()
    }




    /**
     * 重置选中状态为0
     */
    fun resetSelect() {
        // Puts select back to 0 and redraws all cells.
        select = 0
        notifyDataSetChanged()
    }
}
