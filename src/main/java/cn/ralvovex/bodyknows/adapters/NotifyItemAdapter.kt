/*
 * Shows notification items in a RecyclerView, each row with a title, publish time, a content line
 * and an unread dot. The list comes from the constructor or setList and is read by position during
 * binding. Tapping a row passes the item to the registered listener and, if it is unread, asks
 * MessageModel to mark it read, then refreshes that row once the request succeeds.
 */
package cn.ralvovex.bodyknows.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.entitys.NotifyItem
import cn.ralvovex.bodyknows.models.MessageModel

class NotifyItemAdapter(list: ArrayList<NotifyItem>) :
    RecyclerView.Adapter<NotifyItemAdapter.ViewHolder>() {

    private val TAG: String = "NotifyItemAdapter"


    private var clickListener: IKotlinItemClickListener? = null
    private var mContext: Context? = null
    /**
     * Starts empty and is replaced in init by the constructor's list.
     */
    private var list = arrayListOf<NotifyItem>()

    private val messageModel = MessageModel()

    init {
        this.list = list
    }

    interface IKotlinItemClickListener {
        fun onItemClickListener(it: NotifyItem)
    }

    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.clickListener = itemClickListener
    }


    /**
     * Strips anything shaped like a tag, e.g. "<b>Hi</b>" gives "Hi"; entities such as "&amp;"
     * stay as they are.
     */
    private fun removeHtmlTags(html: String): String {
        return html.replace(Regex("<[^>]+>"), "")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Saved so binding can load string resources; it stays null until the first holder is
        // created.
        this.mContext = parent.context
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_notify, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.title.text = item.title
        holder.time.text = item.publishTime
        // A null or blank goto shows the click-to-view string instead of the text; otherwise tags
        // are stripped and a null content shows as an empty line.
        if (item.goto.isNullOrBlank()) {
            holder.content.text = mContext?.getString(R.string.click_to_view)
        } else {
            holder.content.text = removeHtmlTags(item.content.orEmpty())
        }
        // Any nonzero isRead hides the dot; only 0 shows it.
        if (item.isRead != 0) {
            holder.unread.visibility = View.GONE
        } else {
            holder.unread.visibility = View.VISIBLE
        }

        holder.clickView.setOnClickListener {
            // Mark an unread message as read on the server before notifying the listener
            if (item.isRead == 0) {
                messageModel.read(false, item.linkId.toString()) { success, error ->
                    if (success) {
                        // On success the item is flipped locally and the row is rebound at the
                        // position captured when this view was bound.
                        item.isRead = 1
                        notifyItemChanged(position)
                        messageModel.notRead()
                    }
                }
            }
            // Runs as soon as the read request starts, without waiting for its result, and also
            // for items already read.
            clickListener?.onItemClickListener(item)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    public fun setList(list: ArrayList<NotifyItem>) {
        // Keeps the given list itself rather than a copy, then rebinds every row.
        this.list = list;
        notifyDataSetChanged()
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.item_title)
        val time: TextView = view.findViewById(R.id.item_time)
        val unread: ImageView = view.findViewById(R.id.unread)
        val clickView: LinearLayout = view.findViewById(R.id.click_view)
        val content: TextView = view.findViewById(R.id.item_content)
    }

}
