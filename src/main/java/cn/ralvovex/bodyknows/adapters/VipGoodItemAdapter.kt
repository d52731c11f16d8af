/*
 * Binds ProductItem entries to item views that show price, unit and name. onCreateViewHolder sizes
 * each item from parentWidth and the 110dp and 22dp defaults so that three fit across. It also
 * stores one shared marginEnd, which onBindViewHolder applies to every item except the last.
 * selectedItem picks the row drawn with the filled background and light text. A click reports the
 * product to the listener, moves selectedItem and rebinds every row.
 */
package cn.ralvovex.bodyknows.adapters

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.entitys.api.ProductItem
import cn.ralvovex.bodyknows.utils.DensityUtil

/**
 * Shows products in a row of three; parentWidth is the row width in px, used to size items and the
 * gaps between them.
 */
class VipGoodItemAdapter(val list: List<ProductItem>, val parentWidth: Int) :
    RecyclerView.Adapter<VipGoodItemAdapter.ViewHolder>() {

    private val TAG = VipGoodItemAdapter::class.java.simpleName

    /**
     * Taken from the parent in onCreateViewHolder; ViewHolder.setSelected reads it for resources
     * and theme, which relies on a view having been created before any bind.
     */
    private var mContext: Context? = null
    private var clickListener: IKotlinItemClickListener? = null
    /**
     * Gap in px after each item except the last; it is recomputed in every onCreateViewHolder call
     * from the same parentWidth, so all holders get the same value.
     */
    private var marginEnd: Int = 0

    /**
     * Position drawn as selected; it starts at the first product and changes on item clicks or
     * when a caller sets it.
     */
    var selectedItem = 0

    interface IKotlinItemClickListener {
        fun onItemClickListener(it: ProductItem)
    }

    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        clickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipGoodItemAdapter.ViewHolder {
        val c = parent.context
        mContext = c
        val view: View = LayoutInflater.from(c).inflate(R.layout.item_vip_goods, parent, false)
        // Three default items mark the width at which no shrinking is needed; e.g. at density 3,
        // itemWidth 330 and maxParentWidth 990.
        val itemWidth = DensityUtil.dip2px(c, 110.0f)
        val maxParentWidth = itemWidth * 3
        val defaultMargin = DensityUtil.dip2px(c, 22.0f)
        var finalItemWidth = itemWidth
        var finalMarginEnd = defaultMargin
        if (parentWidth < maxParentWidth) {
            // Parent too narrow for three default-width items: share the width equally
            val params = view.layoutParams
            // Takes 40px off before dividing by three, so the width is smaller than an exact
            // third. Example: parentWidth 600 gives (600-40)/3 = 186.
            params.width = (parentWidth - 40) / 3
            finalItemWidth = params.width
            view.layoutParams = params
        }
        // Splits the leftover width over the two gaps between three items. Example: parentWidth
        // 1000, width 330 gives (1000-990)/2 = 5; the result is capped at the 22dp default.
        marginEnd = (parentWidth - finalItemWidth * 3) / 2
        // Never negative: shrunk items leave at least 40px spare across three, so the gap is 20px
        // or more before this cap; e.g. parentWidth 600 gives (600-558)/2 = 21.
        if (marginEnd > finalMarginEnd) {
            marginEnd = finalMarginEnd
        }

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = list[position]
        holder.price.text = product.priceStr
        holder.pricePre.text = product.unitStr
        val isForever = product.isForever
        // A value of 1 hides the unit text so only the price shows.
        if (isForever == 1) {
            holder.pricePre.visibility = View.GONE
        }
        holder.text.text = product.name

        // Colors come from setSelected, so each rebind restyles a row by whether it matches
        // selectedItem.
        holder.setSelected(position == selectedItem)
        val layoutParams = holder.item.layoutParams as MarginLayoutParams
        // The last position, list.size - 1, gets no end margin so the row ends flush with its
        // parent.
        if (position < list.size - 1) {
            layoutParams.marginEnd = marginEnd
        } else {
            layoutParams.marginEnd = 0
        }
        holder.item.layoutParams = layoutParams
        // The listener is told first; then selectedItem moves and notifyDataSetChanged rebinds all
        // rows, which removes the highlight from the previous selection.
        holder.item.setOnClickListener {
            clickListener?.onItemClickListener(product)
            selectedItem = position
            notifyDataSetChanged()
        }
    }

    /**
     * Declared inner so setSelected can read the adapter's mContext.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val price: TextView
        val pricePre: TextView
        val text: TextView
        val item: LinearLayout

        init {
            price = view.findViewById(R.id.item_price)
            pricePre = view.findViewById(R.id.item_price_pre)
            text = view.findViewById(R.id.item_text)
            item = view.findViewById(R.id.item)
        }

        /**
         * True gives the filled background with white and half-white text; false gives the
         * bordered background with title and price colors, each resolved against the context
         * theme.
         */
        fun setSelected(selected: Boolean) {
            val c = mContext
            val resources: Resources = mContext!!.resources
            if (selected) {
                item.setBackgroundResource(R.drawable.bg_title_20dp)
                price.setTextColor(resources.getColor(R.color.white, c?.theme))
                pricePre.setTextColor(resources.getColor(R.color.white_alpha_50, c?.theme))
                text.setTextColor(resources.getColor(R.color.white_alpha_50, c?.theme))
            } else {
                item.setBackgroundResource(R.drawable.border_title15_20dp)
                price.setTextColor(resources.getColor(R.color.title, c?.theme))
                pricePre.setTextColor(resources.getColor(R.color.price_per_time, c?.theme))
                text.setTextColor(resources.getColor(R.color.border_alpha_50, c?.theme))
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
