/*
 * Shows a paged list of notification items and reacts to taps on them. onCreate wires the list and
 * pull-to-refresh, then loads page 1, and scrolling until the last row is visible asks for the
 * next page. Every answer passes through refreshEnd, which hands the list to the adapter, toggles
 * the empty tip and clears the loading flags. page, canLoadMore and isLoading together decide
 * whether getMessages may send a request.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.ralvovex.bodyknows.adapters.NotifyItemAdapter
import cn.ralvovex.bodyknows.databinding.ActivityMessageBinding
import cn.ralvovex.bodyknows.entitys.FragmentChangeEvent
import cn.ralvovex.bodyknows.entitys.NotifyItem
import cn.ralvovex.bodyknows.models.MessageModel
import cn.ralvovex.bodyknows.pages.base.BaseWebViewActivity
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity
import cn.ralvovex.bodyknows.utils.findLastVisibleItemPosition
import cn.ralvovex.bodyknows.widget.CustomRefresh

import org.greenrobot.eventbus.EventBus

class MessageActivity : FullScreenActivity(), CustomRefresh.ICustomRefreshTouchEnable {

    private val binding by lazy { ActivityMessageBinding.inflate(layoutInflater) }
    private val context by lazy { this }
    private val TAG = "MessageActivity"
    /**
     * Replaced outright when page 1 arrives, so refreshEnd passes it to the adapter again rather
     * than relying on the instance given at construction.
     */
    private var list = ArrayList<NotifyItem>(16)

    private var page = 1
    private var limit = 20
    /**
     * Cleared before each request and set again only when a full page comes back, so a short page,
     * an empty page or a failed call stops scroll loading until the next refresh.
     */
    private var canLoadMore = true

    private val messageModel = MessageModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //显示图形
        setContentView(binding.root)
        setListener()
        getMessages(true)
    }

    private fun setListener() {
        binding.refreshLayout.setOnRefreshListener { getMessages(true) }

        binding.notifyList.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        val adapter = NotifyItemAdapter(list)
        adapter.setOnKotlinItemClickListener(object : NotifyItemAdapter.IKotlinItemClickListener {
            override fun onItemClickListener(item: NotifyItem) {
                Log.d(TAG, "onItemClickListener: " + item.title)
                // A blank or null goto opens the web view with the item's own title and content.
                // Otherwise the target is posted with the publish time and this screen closes. The
                // !! cannot fail here because goto was just found non-blank.
                if (item.goto.isNullOrBlank()) {
                    //打开浏览器
                    context.startActivity(Intent(context, BaseWebViewActivity::class.java).apply {
                        putExtra("title", item.title)
                        putExtra("content", item.content)
                    })
                } else {
                    //关闭，跳转到其他页面
                    EventBus.getDefault().post(FragmentChangeEvent(item.goto!!, item.publishTime))
                    finish()
                }
            }
        })
        binding.notifyList.adapter = adapter

        binding.notifyList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Runs on every scroll state change, not only at rest, so several calls may see the
            // last row; the guards in getMessages turn the repeats into no-ops.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val lastVisibleItem = binding.notifyList.layoutManager.findLastVisibleItemPosition()
                val totalItemCount = adapter.itemCount

                //最后一个可见项位置==数据集最后一项
                if (lastVisibleItem == totalItemCount - 1) {
                    getMessages(false)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }

        })
    }

    private var isLoading: Boolean = false

    /**
     * With limit 20, page 1 returning 20 records sets canLoadMore and moves page to 2. If page 2
     * then returns 7, 27 items show, page becomes 3 and canLoadMore stays false.
     */
    private fun getMessages(isRefresh: Boolean) {
        if (isLoading) {
            return
        }
        if (isRefresh) {
            page = 1
            canLoadMore = true
        }
        if (!canLoadMore) {
            return
        }
        isLoading = true
        canLoadMore = false
        messageModel.message(!isRefresh, page, limit) { success, data, error ->
            if (success && !data?.records.isNullOrEmpty()) {
                if (page == 1) {
                    list = data?.records!!
                } else {
                    list.addAll(data?.records!!)
                }
                if (data.records!!.size >= limit) {
                    canLoadMore = true
                }
                page += 1
            } else if (success && page == 1) {
                // A refresh that finds no messages leaves the list empty.
                list = ArrayList(16)
            }
            refreshEnd()
        }
    }

    private fun refreshEnd() {
        setEmptyTip()
        (binding.notifyList.adapter as NotifyItemAdapter).setList(list)
        binding.refreshLayout.isRefreshing = false
        isLoading = false
    }

    private fun setEmptyTip() {
        binding.emptyTip.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Items are marked read locally only after the server call succeeds, and the whole list is
     * redrawn because any row may change.
     */
    fun onRightClick() {
        messageModel.readAll(loading = false) { success, error ->
            if (success) {
                showToast("消息全部已读")
                messageModel.notRead()
                for (item in list) {
                    item.isRead = 1
                }
                binding.notifyList.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Answers CustomRefresh with true for every touch event.
     */
    override fun canRefreshInterceptTouch(ev: MotionEvent?): Boolean {
        return true
    }

}
