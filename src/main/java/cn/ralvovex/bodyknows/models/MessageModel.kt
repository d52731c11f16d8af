/*
 * Talks to the message endpoints: the unread count, a paged list, one message's detail, and
 * marking one or all as read. notRead has no callback; on success it writes the count into
 * UserModel and posts a MessageNotReadEvent on the default EventBus, so listeners read the count
 * from UserModel after the event arrives. The other calls pass the response data, if any, and the
 * error straight to the caller.
 */
package cn.ralvovex.bodyknows.models

import cn.ralvovex.bodyknows.entitys.MessageNotReadEvent
import cn.ralvovex.bodyknows.entitys.NotifyItem
import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.entitys.PageRecord
import cn.ralvovex.bodyknows.utils.ResCallBack
import org.greenrobot.eventbus.EventBus

class MessageModel : RequestModel() {

	/**
	 * 未读消息数
	 */
	fun notRead() {
		request(
			path = "message/notread",
			method = "GET",
			handler = object : ResCallBack<Respond<Int>>() {
				override fun onComplete(b: Boolean, data: Respond<Int>?, err: Error?) {
					// On failure the stored count is kept and no event is posted.
					if (b) {
						// A success with no data field counts as zero unread.
						UserModel.getInstance().notReadNum = data?.data ?: 0
						EventBus.getDefault().post(MessageNotReadEvent())
					}
				}
			},
			showError = true
		)
	}

	/**
	 * 消息列表
	 */
	fun message(loading: Boolean, page: Int, limit: Int, cb: (b: Boolean, m: PageRecord<NotifyItem>?, err: Error?) -> Unit) {
		val map = HashMap<String, Any>(16)
		map["page"] = page
		map["limit"] = limit
		request(
			path = "message",
			method = "GET",
			parameter = map,
			handler = object : ResCallBack<Respond<PageRecord<NotifyItem>>>() {
				override fun onComplete(b: Boolean, data: Respond<PageRecord<NotifyItem>>?, err: Error?) {
					cb(b, data?.data, err)
				}

			},
			showError = true,
			showLoading = loading
		)
	}

	/**
	 * 消息项已读
	 */
	fun read(loading: Boolean, id: String, cb: (b: Boolean, err: Error?) -> Unit) {
		request(
			path = "message/read/$id",
			method = "GET",
			handler = object: ResCallBack<Respond<Boolean>>() {
				override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
					cb(b, err)
				}
			},
			showError = true,
			showLoading = loading
		)
	}

	/**
	 * 获取消息
	 */
	fun getMessage(loading: Boolean, id: String, cb: (b: Boolean, data: Map<*, *>?, err: Error?) -> Unit) {
		request(
			path = "message/$id",
			method = "GET",
			handler = object: ResCallBack<Respond<Map<*, *>>>() {
				override fun onComplete(b: Boolean, data: Respond<Map<*, *>>?, err: Error?) {
					cb(b, data?.data, err)
				}
			},
			showError = true,
			showLoading = loading
		)
	}

	/**
	 * 全部已读
	 */
	fun readAll(loading: Boolean, cb: (b: Boolean, err: Error?) -> Unit) {
		request(
			path = "message/readAll",
			method = "GET",
			handler = object: ResCallBack<Respond<Boolean>>() {
				override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
					cb(b, err)
				}
			},
			showError = true,
			showLoading = loading
		)
	}

}
