/*
 * Implements the com.luck.picture.lib ImageEngine by passing each request to Glide, with a fixed
 * size and transform for each kind of image. Every method first checks the context with
 * ActivityCompatHelper.assertValidRequest and returns without doing anything if the check fails.
 * The private constructor and the holder object give one shared instance, which createGlideEngine
 * returns.
 */
package cn.ralvovex.bodyknows.entitys

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper

/**
 * Function: Glide加载引擎
 */
class GlideEngine private constructor() : ImageEngine {

    /**
     * 加载原图
     *
     * @param url
     * @param imageView
     */
    override fun loadImage(context: Context, url: String?, imageView: ImageView) {
        // If the helper rejects the context, nothing is loaded and no error reaches the caller.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context)
            .load(url)
            .into(imageView)
    }

    /**
     * 加载图片列表图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // Grid cells are decoded at 200 by 200 pixels and center-cropped, whatever the size of the
        // view.
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .into(imageView)
    }

    /**
     * 加载相册目录
     *
     * @param context
     * @param url
     * @param imageView
     */
    override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // Album covers load as bitmaps with a target of 180 by 180. sizeMultiplier halves this to
        // about 90 by 90, and the image is then center-cropped with 8-pixel rounded corners.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .sizeMultiplier(0.5f)
            .transform(CenterCrop(), RoundedCorners(8))
            .into(imageView)
    }

    /**
     * 加载指定大小的图片
     *
     * @param context
     * @param imageView
     * @param url
     * @param maxWidth
     * @param maxHeight
     */
    override fun loadImage(
        context: Context,
        imageView: ImageView,
        url: String?,
        maxWidth: Int,
        maxHeight: Int
    ) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // maxWidth and maxHeight go straight into override, so the caller's limits set the decoded
        // size.
        Glide.with(context).load(url)
            .override(maxWidth, maxHeight)
            .into(imageView)
    }

    override fun pauseRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // Pauses all requests held by this context's Glide request manager, not a single image;
        // resumeRequests below undoes this.
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).resumeRequests()
    }

    /**
     * Kotlin creates this object on first access, so the single GlideEngine is built only when
     * createGlideEngine is first called.
     */
    private object InstanceHolder {
        val instance: GlideEngine = GlideEngine()
    }

    companion object {

        fun createGlideEngine(): GlideEngine {
            return InstanceHolder.instance
        }
    }
}
