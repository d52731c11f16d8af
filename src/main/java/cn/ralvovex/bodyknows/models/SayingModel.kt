/*
 * Holds a day-by-day list of sayings for the home screen, a disk cache of fetched days, and
 * helpers for month and range lookups. fetchData serves a day from the MMKV cache when it can, and
 * otherwise requests it and caches the reply. loadPreDate appends the day before the last item,
 * and loadNextDate prepends the day after the first. refreshByDate clears the list and chains
 * both. One shared instance is reached through getInstance.
 */
package cn.ralvovex.bodyknows.models

import android.util.Log
import cn.ralvovex.bodyknows.entitys.DateRange
import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.entitys.SayingItem
import cn.ralvovex.bodyknows.utils.DateUtil
import cn.ralvovex.bodyknows.utils.ResCallBack
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.util.Calendar
import java.util.Date

class SayingModel : RequestModel() {

    /**
     * Set only on the network path of fetchData and cleared after its callback. A cache hit leaves
     * it untouched.
     */
    var isLoading = false
    var hadNextDate = true;
    var hadPreDate = true;
    val homeList = ArrayList<SayingItem>();
    var curDate = Date()

    private val cache: MMKV by lazy {
        MMKV.defaultMMKV()
    }
    fun cleanCache() {
        cache.clearAll()
    }

    private fun getDateStr(date: Date): String {
        return DateUtil.getFormatStr(date, "yyyy-MM-dd")
    }
    /**
     * Calendar arithmetic rolls across month ends. For example, offset -1 from the first of a
     * month gives the last day of the previous month.
     */
    fun getDateOffset(date: Date, offset: Int): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.DATE, offset)
        return cal.time
    }

    /**
     * Returns the day before the last, oldest item's publishTime. An empty list, a blank time or
     * an unparseable time all fall back to curDate.
     */
    private fun getPreDate(): Date {
        if (homeList.size > 0) {
            val date = homeList[homeList.size - 1].publishTime
            if (date.isNullOrBlank()) {
                return curDate
            }
            DateUtil.getDate(date, "yyyy-MM-dd")?.let {
                return getDateOffset(it, -1)
            }
        }
        return curDate
    }
    /**
     * Mirrors getPreDate, but uses the first, newest item plus one day.
     */
    private fun getNextDate(): Date {
        if (homeList.size > 0) {
            val date = homeList[0].publishTime
            if (date.isNullOrBlank()) {
                return curDate
            }
            DateUtil.getDate(date, "yyyy-MM-dd")?.let {
                return getDateOffset(it, 1)
            }
        }
        return curDate
    }
    fun fetchData(loading: Boolean, date: String, searchType: Int, cb: (success: Boolean, item: SayingItem?, err: Error?) -> Unit) {
        Log.d("MainActivity", "请求：$date")
        // The cache is read with the requested date string, but the reply below is stored under
        // item.getDayStr(). A hit calls cb right away on the caller's thread; a JSON parse failure
        // falls through to the network.
        cache.decodeString(date)?.let {
            try {
                cb(true, Gson().fromJson(it, SayingItem::class.java), null)
                return
            } catch (e: Exception) {}
        }
        isLoading = true
        request("content/notcheck", "GET", mapOf(
            "date" to date,
            "searchType" to searchType
        ), null, object : ResCallBack<Respond<SayingItem>>(){

            override fun onComplete(succ: Boolean, data: Respond<SayingItem>?, err: Error?) {
                val item = data?.data
                // Only items that report a non-blank day string are cached.
                item?.getDayStr()?.let {
                    if (it.isNotBlank()) {
                        Log.d("MainActivity", "存储$it")
                        Gson().toJson(item)?.let { str ->
                            cache.encode(it, str)
                        }
                    }
                }
                cb(succ, item, err)
                isLoading = false
            }
        }, true, loading)
    }
    /**
     * A missing item, whether from an error or an empty reply, sets hadNextDate to false. That
     * flag is reset only by refreshByDate.
     */
    fun loadNextDate(cb: (success: Boolean) -> Unit) {
        fetchData(false, getDateStr(getNextDate()), 2) { success: Boolean, item: SayingItem?, err: Error? ->
            item?.let {
                homeList.add(0, it)
                cb(true)
            } ?: {
                hadNextDate = false
                cb(false)
            }()
        }
    }
    fun loadPreDate(cb: (success: Boolean) -> Unit) {
        fetchData(false, getDateStr(getPreDate()), 1) { success: Boolean, item: SayingItem?, err: Error? ->
            item?.let {
                homeList.add(it)
                cb(true)
            } ?: {
                hadPreDate = false
                cb(false)
            }()
        }
    }

    /**
     * Loads up to count older days one after another. cb runs once per attempt with the count that
     * attempt had, so callers can spot the final step by count == 1 or by a failure. A failure
     * stops the chain.
     */
    private fun loadPreDateCount(count: Int, cb: (count: Int, success: Boolean) -> Unit) {
        if (count <= 0) {
            return
        }
        loadPreDate {
            if (it) {
                loadPreDateCount(count - 1, cb)
            }
            cb(count, it)
        }
    }

    fun refreshByDate(cb: () -> Unit) {
        hadPreDate = true
        hadNextDate = true
        homeList.clear()
        // With count 5, five successes add five older days, and only the fifth callback (count 1)
        // starts loadNextDate. A failure at count 3 starts it early, after two days.
        loadPreDateCount(5) { count, success ->
            // The last older day, or the one whose failure stopped the chain, goes on to the newer day.
            if (count == 1 || !success) {
                loadNextDate {
                    cb()
                }
            }
        }
    }

    /**
     * Updates only the first matching item in the list, then rewrites its cached JSON under its
     * day string. Cache read or parse errors are ignored.
     */
    fun updateLike(id: String, like: Boolean) {
        for (saying in homeList) {
            if (saying.id == id) {
                Log.d("MainActivity", "更新喜欢, $id, $like")
                saying.like = like
                saying.getDayStr()?.let { day ->
                    try {
                        cache.decodeString(day)
                            ?.let { str ->
                                Gson().fromJson(str, SayingItem::class.java)?.let { item ->
                                    item.like = like
                                    cache.encode(day, Gson().toJson(item))
                                }
                            }
                    } catch (_: Exception) {}
                }
                break
            }
        }
    }

    fun fetchMonthData(loading: Boolean, month: String, cb: (success: Boolean, days: ArrayList<String>?, err: Error?) -> Unit) {
        request("content/notcheck/month", "GET", mapOf(
            "month" to month
        ), null, object : ResCallBack<Respond<ArrayList<String>>>(){

            override fun onComplete(succ: Boolean, data: Respond<ArrayList<String>>?, err: Error?) {
                cb(succ, data?.data, err)
            }
        }, true, loading)
    }

    fun fetchDateRange(loading: Boolean, cb: (success: Boolean, range: DateRange?, err: Error?) -> Unit) {
        request("content/notcheck/monthRange", "GET", null, null, object : ResCallBack<Respond<DateRange>>(){

            override fun onComplete(succ: Boolean, data: Respond<DateRange>?, err: Error?) {
                cb(succ, data?.data, err)
            }
        }, true, loading)
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls to getInstance share one instance.
         */
        private val instance = lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            SayingModel()
        }

        fun getInstance() = instance.value
    }
}
