/*
 * Lists Report.SignDistribution entries as a coloured dot and a label. The dot colour cycles
 * through three pie colours by position, and the label is the BodyEnum title when
 * bodyPartOrCategory names an enum constant, else the raw string.
 */
package cn.ralvovex.bodyknows.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.entitys.api.Report
import cn.ralvovex.bodyknows.enums.BodyEnum

class SignDescItemAdapter(val list: List<Report.SignDistribution>):
    RecyclerView.Adapter<SignDescItemAdapter.ViewHolder>() {
    private val TAG = "SignDescItemAdapter"
    private var mContext: Context? = null
    /**
     * onCreateViewHolder appends the same three colours on each call, so the list grows in steps
     * of three but keeps the same order; with six entries, position 4 still hits pie_color_2, as 4
     * % 3 would.
     */
    private var colors:ArrayList<ColorStateList>  = ArrayList()

    // 实现onCreateViewHolder方法，完成Adapter中的ViewHolder创建
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        //获取一栏item的布局，并在ViewHolder中设置好
        val layoutView =
            LayoutInflater.from(mContext).inflate(R.layout.item_sign_distribution, parent, false)
        colors.add(mContext?.resources?.getColorStateList(R.color.pie_color_1, mContext?.theme)!!)
        colors.add(mContext?.resources?.getColorStateList(R.color.pie_color_2, mContext?.theme)!!)
        colors.add(mContext?.resources?.getColorStateList(R.color.pie_color_3, mContext?.theme)!!)
        return ViewHolder(layoutView)
    }

    // 实现onBindViewHolder方法，完成ViewHolder的装载
    // 从数组取出数据，装载到布局的各个控件中
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SignDescItemAdapter.ViewHolder, position: Int) {
        val item = list[position]
        // Recolouring is skipped when the item_circle drawable is not a GradientDrawable.
        val drawable = holder.circle.drawable as? GradientDrawable
        if (drawable != null) {
            // mutate gives this view its own drawable state, so setting the colour does not
            // recolour other rows that share the same resource.
            drawable.mutate()
            drawable.setColor(colors[position % colors.size])
        }

        try {
            // valueOf throws for names that are not enum constants; the catch then shows
            // bodyPartOrCategory as it is.
            val be = BodyEnum.valueOf(item.bodyPartOrCategory)
            holder.desc.text = mContext?.getString(be.title)
        } catch (
            e: Exception
        ) {
            e.printStackTrace()
            holder.desc.text = item.bodyPartOrCategory
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    // 自定义的ViewHolder类，通过item_sign_distribution.xml来设定一栏item的布局
    // 并为一栏item中的字段定义对应的变量
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val circle = view.findViewById<ImageView>(R.id.item_circle)
        val desc = view.findViewById<TextView>(R.id.item_sign_desc)
    }
}
