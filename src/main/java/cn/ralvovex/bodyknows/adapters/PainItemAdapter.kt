/*
 * Shows one row per pain rank: a body-category title, a bar, the highest level and the average
 * level. The list and max, the level that fills the whole bar, are fixed when the adapter is
 * built. Binding looks up the title through BodyEnum and posts the bar sizing so it runs after the
 * row has been laid out.
 */
package cn.ralvovex.bodyknows.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.entitys.api.Report
import cn.ralvovex.bodyknows.enums.BodyEnum

class PainItemAdapter(val list: List<Report.PlainLevelRank>, val max: Int) :
    RecyclerView.Adapter<PainItemAdapter.ViewHolder>() {

    private val TAG: String = "PainItemAdapter"

    private var mContext: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        this.mContext = parent.context
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_pain, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        try {
            // category must match a BodyEnum constant name exactly; otherwise the stack trace is
            // printed and the title keeps its previous text.
            val be = BodyEnum.valueOf(item.category)
            holder.title.text = mContext?.getString(be.title)
        } catch (e: Exception) {
            e.printStackTrace()
        }



        // Scale the bar width relative to the highest level once the view is measured; the track
        // (the bar's parent) keeps its full width, so a rebound row scales from it again.
        holder.process.post {
            // The params are edited and reassigned so the view lays out again; the width is a
            // float before truncation, so 100 px with maxLevel 1 and max 3 gives 33.
            val param: ViewGroup.LayoutParams = holder.process.layoutParams
            if (this.max > 0 && item.maxLevel > 0) {
                // With a 300 px track, maxLevel 3 and max 6, the width becomes 150 px.
                param.width = ((holder.process.parent as View).width.toFloat() * item.maxLevel / this.max).toInt()
            } else {
                // A max or maxLevel of zero or below collapses the bar and avoids dividing by
                // zero.
                param.width = 0
            }
            holder.process.layoutParams = param
        }
        holder.max.text = item.maxLevel.toString()
        holder.avg.text = item.avgLevel

    }

    override fun getItemCount(): Int {
        return list.size
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.item_title)
        val process: ImageView = view.findViewById(R.id.item_process)
        val max: TextView = view.findViewById(R.id.item_max)
        val avg: TextView = view.findViewById(R.id.item_avg)
    }
}
