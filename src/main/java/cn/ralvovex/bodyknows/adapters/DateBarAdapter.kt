/*
 * Renders a row of day-of-month cells from DateBar items, each cell one seventh of the screen
 * width after a 106dp margin. Today's day of month is cached in now and refreshed when holders are
 * created and when setList replaces the data; the chosen day is kept in select, where 0 means
 * none. Binding compares each title with now and select to choose the status dot and the
 * highlight. Tapping a day that is not after today updates select, redraws every cell and notifies
 * the listener.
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

open class DateBarAdapter(list: ArrayList<DateBar>) :
    RecyclerView.Adapter<DateBarAdapter.ViewHolder>() {
    private val TAG = "DateBarAdapter"
    private var list: ArrayList<DateBar> = arrayListOf()
    /**
     * Day number of the chosen cell; 0 means nothing is chosen, and then today's cell is
     * highlighted.
     */
    private var select: Int = 0
    private var now: Int = 0
    /**
     * Binding uses only indices 2 and 3.
     */
    private val stateDrawables = listOf(
                R.drawable.date_bar_item_point, 
                R.drawable.date_bar_item_point_1,
                R.drawable.date_bar_item_point_2,
                R.drawable.date_bar_item_point_3
            )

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
        // Example: a 1080px-wide screen at density 3 gives (1080 - 318) / 7 = 108px per cell.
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
        holder.itemBox.layoutParams.width = itemWidth
        holder.title.text = bar.title.toString()
        // Holders are recycled, so the background and colour are reset before a cell can carry a
        // previous cell's highlight.
        holder.title.background = null
        holder.title.setTextColor(ContextCompat.getColor(mContext!!, R.color.border_alpha_30))
        // Titles are day numbers compared with today, and a null title throws here. Days after
        // today get no dot and no highlight.
        if (now >= bar.title!!) {
            // A null or empty date hides the dot; otherwise a count of 0 shows the third drawable
            // and any other count shows the fourth.
            if (bar.date.isNullOrEmpty()) {
                holder.state.visibility = View.GONE
            } else {
                holder.state.visibility = View.VISIBLE
                if (bar.count == 0) {
                    holder.state.setImageDrawable(
                        ContextCompat.getDrawable(mContext!!, stateDrawables[2])
                    );
                } else {
                    holder.state.setImageDrawable(
                        ContextCompat.getDrawable(mContext!!, stateDrawables[3])
                    );
                }
            }
            // Highlights the chosen day, or today if nothing is chosen; for example, select 0 and
            // now 15 highlight cell 15.
            if (select == bar.title || (select == 0 && now == bar.title)) {
                holder.title.background =
                    mContext?.getDrawable(R.drawable.border_title30_12dp)
                holder.title.setTextColor(mContext?.getColor(R.color.title)!!)
            } else {
                holder.title.background = null
                holder.title.setTextColor(mContext?.getColor(R.color.border_alpha_30)!!)
            }
        } else {
            holder.state.visibility = View.GONE
        }
        //当前天数以后的日期不可点击
        holder.title.setOnClickListener {
            // Future days are ignored. Otherwise select is stored, the whole list rebinds so the
            // old highlight clears, and then the listener receives the item.
            if(bar.title!! > now) return@setOnClickListener;
            select = bar.title!!
            notifyDataSetChanged()
            clickListener?.onItemClickListener(bar)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * 设置新的数据刷新视图
     */
    fun setList(list: ArrayList<DateBar>){
        // Keeps the passed list itself, so later changes to it appear on the next bind.
        this.list = list
        val now = Calendar.getInstance()
        this.now = now.get(Calendar.DAY_OF_MONTH)
        this.notifyDataSetChanged()
    }




    /**
     * 重置选中状态为0
     */
    fun resetSelect() {
        // With select at 0, the highlight returns to today's cell.
        select = 0
        notifyDataSetChanged()
    }
}
