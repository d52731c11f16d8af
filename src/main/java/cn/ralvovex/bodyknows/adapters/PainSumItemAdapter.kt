/*
 * Shows a list of PainSumItem rows in a RecyclerView, each laid out in two columns only after the
 * row has been measured. onCreateViewHolder loads shared resources into adapter fields: pixel
 * sizes, four figure drawables and a font. onBindViewHolder then reads these fields, so binding
 * relies on a holder having been created first. Binding sets the texts at once, then posts a block
 * that splits the row width and picks a left or right arrangement. That block posts further blocks
 * to size the connecting line and places a point on a front or back figure found through
 * frontBodyItem, then backBodyItem.
 */
package cn.ralvovex.bodyknows.adapters

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.configs.BodyConfig
import cn.ralvovex.bodyknows.entitys.BodyItem
import cn.ralvovex.bodyknows.entitys.PainSumItem
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.utils.DensityUtil

/**
 * Reads list by position on every bind and takes its size as the item count, so the list must not
 * change without notifying the adapter.
 */
class PainSumItemAdapter(
    val list: List<PainSumItem>
) : RecyclerView.Adapter<PainSumItemAdapter.ViewHolder>() {
    private val TAG = "PainSumItemAdapter"

    /**
     * Set from the parent on each onCreateViewHolder; being lateinit, reading it before any holder
     * is created throws.
     */
    private lateinit var mContext: Context

    /**
     * Null until the first onCreateViewHolder, which reloads all four drawables each time it runs;
     * binding picks one by isMan and by front or back match.
     */
    private var manFront: Drawable? = null
    private var manBack: Drawable? = null
    private var womanFront: Drawable? = null
    private var womanBack: Drawable? = null

    /**
     * Both are pixel values converted from 20 dp and 6 dp; pointWidthHalf is subtracted from the
     * point's margins so the point's centre, not its corner, lands on the body position.
     */
    private var paddingWidth: Int = 0
    private var pointWidthHalf: Int = 0

    private var typeface: Typeface? = null

    /**
     * Read once when the adapter is built, so it fixes the drawables and BodyConfig lists used for
     * the adapter's whole life.
     */
    private val isMan: Boolean = UserModel.getInstance().isMan()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        this.mContext = parent.context
        this.paddingWidth = DensityUtil.dip2px(mContext, 20f)
        this.pointWidthHalf = DensityUtil.dip2px(mContext, 6f)
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_pain_sum, parent, false)

        manFront = mContext.getDrawable(R.mipmap.man_front)
        manBack = mContext.getDrawable(R.mipmap.man_back)
        womanFront = mContext.getDrawable(R.mipmap.woman_front)
        womanBack = mContext.getDrawable(R.mipmap.woman_back)

        typeface = Typeface.createFromAsset(mContext.assets, "fonts/smileysansoblique.ttf")

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val curItem = list[position]
        holder.title.text = curItem.body
        holder.num.text = curItem.num.toString()
        // Joins the two fields around an "x", so pain "3" and painNum 2 show "3x2".
        holder.painNum.text = (curItem.pain + "x" + curItem.painNum)
        // Both description views get the same text; the visibility block below decides which one
        // shows.
        holder.desc.text = curItem.content
        holder.typeDesc.text = curItem.content

        if (typeface != null) {
            holder.num.typeface = typeface;
        }
        // Back to its own width, which the post below widens by 20 px once measured.
        holder.num.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

        // sizes depend on the measured item width, so lay out after the first pass
        holder.item.post {
            // A plain row gives the body column 40% of the row and a typed row gives it 60%; the
            // pain column takes the rest, e.g. a 1000 px row splits 400/600 when plain and 600/400
            // when typed.
            val bodyLayoutParams = holder.body.layoutParams as RelativeLayout.LayoutParams
            bodyLayoutParams.width = (holder.item.width * 0.4f).toInt()
            if (curItem.type != "") {

                bodyLayoutParams.width = holder.item.width - bodyLayoutParams.width
            }
            val painLayoutParams = holder.pain.layoutParams as RelativeLayout.LayoutParams
            painLayoutParams.width = holder.item.width - bodyLayoutParams.width

            // Even plain rows go left and odd plain rows right. Typed rows go left only when odd
            // and the pain column is narrower, e.g. position 3 typed at 1000 px gives 400 < 600,
            // so left. At width 0 both columns are 0 and a typed row goes right.
            var isLeftLayout = (position % 2 == 0 && curItem.type == "") ||
                    (((position % 2) != 0) && curItem.type != "" && painLayoutParams.width<bodyLayoutParams.width)

            val desc = holder.typeDesc.layoutParams as MarginLayoutParams
            // Left puts the body column at the start and the pain column at the end, with
            // typeDesc's gap on its end side; right mirrors all three.
            if (isLeftLayout) {
                bodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                bodyLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                painLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                painLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                holder.body.gravity = Gravity.START

                desc.marginEnd = paddingWidth
                desc.marginStart = 0
            } else {//right
                bodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                bodyLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                painLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                painLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                holder.body.gravity = Gravity.END

                desc.marginStart = paddingWidth
                desc.marginEnd = 0
            }
            holder.typeDesc.layoutParams = desc

            holder.body.layoutParams = bodyLayoutParams
            holder.pain.layoutParams = painLayoutParams

            val painTextLayoutParams = holder.painText.layoutParams as MarginLayoutParams
            // The pain text's gap sits on the opposite side to typeDesc's, facing the body column.
            if (isLeftLayout) {//left
                painTextLayoutParams.marginStart = paddingWidth
                painTextLayoutParams.marginEnd = 0
            } else {
                painTextLayoutParams.marginEnd = paddingWidth
                painTextLayoutParams.marginStart = 0
            }
            holder.painText.layoutParams = painTextLayoutParams

            val numLayoutParam = holder.num.layoutParams
            numLayoutParam.width = holder.num.width + 20
            holder.num.layoutParams = numLayoutParam


            // Still 0 when the inner block runs, so the line always takes painText's measured
            // height. For typed rows the typeDesc block, posted later, can then replace it.
            var painTextHeight = 0
            holder.painText.post {
                val lineParams = holder.line.layoutParams as RelativeLayout.LayoutParams
                if (painTextHeight == 0 || holder.painText.height > painTextHeight) {
                    lineParams.height = holder.painText.height
                }
                if (isLeftLayout) {
                    // The line follows the same side as the body column.
                    lineParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                    lineParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                } else {
                    lineParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                    lineParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                }
                holder.line.layoutParams = lineParams
            }

            // The first row and every typed row hide the figure and the pain count. Typed rows
            // show typeDesc instead of desc, and the line is sized to typeDesc's height. A plain
            // row shows them all again, as a recycled holder may have hidden them.
            holder.bodyPosition.visibility = View.VISIBLE
            holder.painNum.visibility = View.VISIBLE
            holder.desc.visibility = View.VISIBLE
            holder.typeDesc.visibility = View.GONE
            // Position 0 is treated like a typed row for the figure and pain count, but keeps desc
            // unless it is typed too.
            if (position == 0 || curItem.type != "") {
                holder.bodyPosition.visibility = View.GONE
                if (curItem.type != "") {
                    holder.typeDesc.visibility = View.VISIBLE;
                    holder.desc.visibility = View.GONE

                    var typeDescHeight = 0
                    holder.typeDesc.post {
                        val lineParams = holder.line.layoutParams as RelativeLayout.LayoutParams
                        if (typeDescHeight == 0 || holder.typeDesc.height > typeDescHeight) {
                            lineParams.height = holder.typeDesc.height
                            holder.line.layoutParams = lineParams
                        }
                    }
                }
                holder.painNum.visibility = View.GONE


            } else {
                // The figure's gap is chosen by parity alone, which for plain rows matches
                // isLeftLayout: even rows pad the start, odd rows the end.
                val params = holder.bodyPosition.layoutParams as MarginLayoutParams
                if (position % 2 == 0) {
                    params.marginStart = paddingWidth
                    params.marginEnd = 0
                } else {
                    params.marginEnd = paddingWidth
                    params.marginStart = 0
                }
                holder.bodyPosition.layoutParams = params
                // The front figure is shown first and is swapped for the back one only when no
                // front item matches.
                if (!isMan) {
                    holder.bodyImg.setImageDrawable(womanFront)
                } else {
                    holder.bodyImg.setImageDrawable(manFront)
                }

                // If neither lookup matches, the back figure stays shown and the point is hidden.
                var bodyItem = frontBodyItem(curItem)
                if (bodyItem == null) {
                    bodyItem = backBodyItem(curItem)
                    if (!isMan) {
                        holder.bodyImg.setImageDrawable(womanBack)
                    } else {
                        holder.bodyImg.setImageDrawable(manBack)
                    }
                }
                if (bodyItem != null) {
                    holder.pointImg.visibility = View.VISIBLE
                    // Center values are scaled by the figure's current size, so a 300 px wide
                    // figure, center.x 0.5 and pointWidthHalf 12 give marginStart 138.
                    val center = bodyItem.getCenter()
                    val point = holder.pointImg.layoutParams as MarginLayoutParams
                    point.marginStart =
                        (holder.bodyPosition.width * center.x).toInt() - pointWidthHalf
                    point.topMargin =
                        (holder.bodyPosition.height * center.y).toInt() - pointWidthHalf
                    holder.pointImg.layoutParams = point
                } else {
                    holder.pointImg.visibility = View.GONE
                }

            }

        }
    }

    /**
     * Matches curItem.bodyType against each item's bodyEnum name in the front list for the user's
     * sex. A match found only in the head list returns the front list's first entry, which throws
     * if that list is empty. Returns null when neither list matches.
     */
    private fun frontBodyItem(curItem: PainSumItem): BodyItem? {
        var bodyItem = if (isMan) {
            BodyConfig.manFront
        } else {
            BodyConfig.womanFront
        }.find { item ->
            curItem.bodyType == item.bodyEnum.name
        }

        if (bodyItem == null) {
            val headItem = if (isMan) {
                BodyConfig.manFrontHead
            } else {
                BodyConfig.womanFrontHead
            }.find { item -> curItem.bodyType == item.bodyEnum.name }
            if (headItem != null) {
                bodyItem = if (isMan) {
                    BodyConfig.manFront
                } else {
                    BodyConfig.womanFront
                }[0]
            }
        }

        return bodyItem
    }

    /**
     * This does the same as frontBodyItem, but against the back lists.
     */
    private fun backBodyItem(curItem: PainSumItem): BodyItem? {
        var bodyItem = if (isMan) {
            BodyConfig.manBack
        } else {
            BodyConfig.womanBack
        }.find { item ->
            curItem.bodyType == item.bodyEnum.name
        }

        if (bodyItem == null) {
            val headItem = if (isMan) {
                BodyConfig.manBackHead
            } else {
                BodyConfig.womanBackHead
            }.find { item -> curItem.bodyType == item.bodyEnum.name }
            // A head match maps to the back list's first entry rather than to the head item
            // itself.
            if (headItem != null) {
                bodyItem = if (isMan) {
                    BodyConfig.manBack
                } else {
                    BodyConfig.womanBack
                }[0]
            }
        }

        return bodyItem
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * All views are looked up once per holder; each lookup uses !!, so a layout missing any of
     * these ids throws when the holder is built.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.item_title)!!
        val num = view.findViewById<TextView>(R.id.item_num)!!
        val unit = view.findViewById<TextView>(R.id.item_num_unit)!!
        val desc = view.findViewById<TextView>(R.id.item_num_desc)!!
        val typeDesc = view.findViewById<TextView>(R.id.item_type_desc)!!
        val item = view.findViewById<RelativeLayout>(R.id.item)!!
        val body = view.findViewById<LinearLayout>(R.id.body)!!
        val pain = view.findViewById<RelativeLayout>(R.id.pain)!!
        val painNum = view.findViewById<TextView>(R.id.item_pain_num)!!
        val line = view.findViewById<LinearLayout>(R.id.item_line)!!
        val painText = view.findViewById<LinearLayout>(R.id.pain_text)!!

        val bodyPosition = view.findViewById<RelativeLayout>(R.id.body_position)!!
        /**
         * Shows whichever front or back figure binding chose, despite the id.
         */
        val bodyImg = view.findViewById<ImageView>(R.id.body_front)!!
        /**
         * Positioned inside bodyPosition by its start and top margins, set from the matched item's
         * centre.
         */
        val pointImg = view.findViewById<ImageView>(R.id.body_point)!!
    }
}
