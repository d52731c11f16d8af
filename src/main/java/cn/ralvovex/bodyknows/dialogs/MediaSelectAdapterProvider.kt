package cn.ralvovex.bodyknows.dialogs

import android.content.Context

import cn.ralvovex.bodyknows.adapters.MediaSelectAdapter

/**
 * 媒体选择适配器提供者
 *
 */
class MediaSelectAdapterProvider(private val context: Context): () -> MediaSelectAdapter {
    /**
     * 方法：
     * 创建媒体选择适配器
     *
     * @return
     */
    override fun invoke(): MediaSelectAdapter = MediaSelectAdapter(context)
}
