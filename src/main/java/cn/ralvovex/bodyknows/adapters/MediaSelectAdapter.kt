/*
 * Backs a grid of picked media with one cell per item plus one trailing empty cell, capped at
 * maxCount. Assigning datas redraws the grid through the observable delegate. Each cell's delete
 * button reports its position through onDeleteEvent.
 */
package cn.ralvovex.bodyknows.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import cn.ralvovex.bodyknows.entitys.MediaItem
import cn.ralvovex.bodyknows.utils.DensityUtil
import cn.ralvovex.bodyknows.widget.MediaSelectHolderView
import kotlin.math.min
import kotlin.properties.Delegates

class MediaSelectAdapter constructor(val context: Context) : BaseAdapter(), View.OnClickListener {

    /**
     * Only reassigning datas calls notifyDataSetChanged; changing the current list in place does
     * not.
     */
    var datas: ArrayList<MediaItem> by Delegates.observable(arrayListOf(), { prop, old, new ->
        notifyDataSetChanged()
    })
    var maxCount: Int = 9

    // 删除事件
    var onDeleteEvent : ((index:Int?) -> Unit)? = null

    override fun getCount(): Int {
        // Example: 3 items with maxCount 9 give 4 cells, the last one empty; 9 items give 9 cells
        // and no empty one.
        return min(datas.size.plus(1), this.maxCount);
    }

    override fun getItem(position: Int): Any {
        return datas[position];
    }

    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var itemView = convertView as? MediaSelectHolderView
        if (itemView == null) {
            itemView = MediaSelectHolderView(context, null);
            itemView.setItemSize(DensityUtil.dip2px(context, 80f))
            itemView.binding?.btnDel?.setOnClickListener(this)
        }
        // Positions past the data are the trailing empty cell, shown without a cover; getItem
        // would throw for them.
        if (position > datas.size - 1) {

            itemView.cover = null

        } else {
            itemView.cover = (getItem(position) as MediaItem).path;
        }

        // Views are recycled, so the tag is rewritten on each bind; the shared click handler reads
        // the position from it.
        itemView.binding?.btnDel?.tag = position;

        return itemView;
    }

    override fun onClick(v: View?) {
        // A tag that is not an Int passes null as the index.
        this.onDeleteEvent?.invoke(v?.tag as? Int)
    }
}
