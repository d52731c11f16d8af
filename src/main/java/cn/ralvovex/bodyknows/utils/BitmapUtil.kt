package cn.ralvovex.bodyknows.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import cn.ralvovex.bodyknows.entitys.BodyItem

import com.luck.picture.lib.utils.DensityUtil

import java.util.Calendar
import java.util.HashMap

/** 绘制图片工具 */
object BitmapUtil {
  /**
   * 缩放图片
   *
   * @param origin 原始图片
   * @param width 缩放的宽度
   * @param height 缩放的高度
   * @return 新的图片
   */
  fun scale(origin: Bitmap, width: Float, height: Float): Bitmap {
    val originWidth = origin.width
    val originHeight = origin.height
    val matrix = Matrix()
    // The x and y factors are separate, so the aspect ratio is not kept unless the caller keeps
    // it.
    matrix.postScale(width / originWidth, height / originHeight) // matrix 设置长宽缩放
    return Bitmap.createBitmap(origin, 0, 0, originWidth, originHeight, matrix, true)
  }

  /**
   * 缩放图片
   *
   * @param origin 原始图片
   * @param scale 缩放比例
   * @return 新的图片
   */
  fun scale(origin: Bitmap?, scale: Float): Bitmap? {
    if (origin == null) {
      return null
    }

    return scale(origin, origin.width * scale, origin.height * scale)
  }

  /**
   * 裁剪成圆角
   *
   * @param context 安卓上下文
   * @param bitmap 传入图片
   * @param text 水印文字
   * @param textColor 文字颜色
   * @param radius 圆角半径
   * @param width 裁剪宽
   * @param height 裁剪高
   * @return 圆角图片
   */
  fun makeRound(
    context: Context,
    bitmap: Bitmap?,
    text: String,
    textColor: Int = Color.WHITE,
    radius: Int,
    width: Int,
    height: Int,
  ): Bitmap? {
    // A non-positive crop size returns null before any bitmap is made.
    if (bitmap == null || width <= 0 || height <= 0) return null
    // 剪裁图片
    val clip: Bitmap = centerCrop(bitmap, width, height) ?: return null
    // 圆角化
    return makeRound(context, clip, text, textColor, radius)
  }

  /**
   * 裁剪成圆角
   *
   * @param context 安卓上下文
   * @param bitmap 传入图片
   * @param text 水印文字
   * @param textColor 文字颜色
   * @param radius 圆角半径
   * @return 圆角图片
   */
  fun makeRound(
    context: Context,
    bitmap: Bitmap?,
    text: String,
    textColor: Int = Color.WHITE,
    radius: Int,
  ): Bitmap? {
    if (bitmap == null) return null

    val width = bitmap.width
    val height = bitmap.height

    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val paint = Paint()
    paint.isAntiAlias = true
    paint.isFilterBitmap = true

    val srcRect = Rect(0, 0, width, height)
    val rectF = RectF(srcRect)
    val round = radius.toFloat()

    // This clears the output to fully transparent, so the corners outside the rounded rect stay
    // empty.
    canvas.drawARGB(0, 0, 0, 0)
    canvas.drawRoundRect(rectF, round, round, paint)
    // SRC_IN keeps the image only where the rounded rect already drew alpha, so the shape must be
    // drawn before this mode is set.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(bitmap, srcRect, srcRect, paint)

    val typeface = Typeface.createFromAsset(context.assets, "fonts/smileysansoblique.ttf")
    val padding = DensityUtil.dip2px(context, 22F) // 文字边距

    val textPaint = TextPaint()
    textPaint.isSubpixelText = true
    textPaint.typeface = typeface
    textPaint.style = Paint.Style.FILL
    textPaint.color = textColor // 水印文字颜色
    textPaint.textSize = DensityUtil.dip2px(context, 16F).toFloat()
    textPaint.textAlign = Paint.Align.LEFT
    textPaint.isAntiAlias = true

    // Text wraps within the width minus padding on both sides, so a width under 2 * padding gives
    // a non-positive wrap width.
    val staticLayout =
      StaticLayout(text, textPaint, width - 2 * padding, Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false)

    val sTx = padding.toFloat()
    // This centres the wrapped text block vertically, and text taller than the image starts above
    // the top.
    val sTy = (height - staticLayout.height) / 2F
    canvas.translate(sTx, sTy)
    staticLayout.draw(canvas)

    return output
  }

  // 裁剪
  fun centerCrop(srcBitmap: Bitmap, desWidth: Int, desHeight: Int): Bitmap? {
    if (desWidth <= 0 || desHeight <= 0) return null

    val srcBitmapWidth = srcBitmap.width
    val srcBitmapHeight = srcBitmap.height

    // Scale to fill the width first, and switch to fill the height if the scaled height falls
    // short, so both sides end up at least the target size.
    var rate = 1f * desWidth / srcBitmapWidth

    // 裁剪图片的高小于要求的时候，把他放大
    if (srcBitmapHeight * rate < desHeight) {
      rate = 1f * desHeight / srcBitmapHeight
    }

    val finalHeight = (srcBitmapHeight * rate).toInt()
    val finalWidth = (srcBitmapWidth * rate).toInt()

    // Offsets centre the crop window on the scaled image. Example: 100x200 cropped to 50x50 gives
    // rate 0.5 and a 50x100 scale, so y = 25.
    val x: Int = (finalWidth - desWidth) / 2
    val y: Int = (finalHeight - desHeight) / 2

    val scaleBitmap = scale(srcBitmap, rate) ?: return null

    // The scaled size is rounded separately from finalWidth and finalHeight, so float rounding
    // could leave the window a pixel past the edge.
    return Bitmap.createBitmap(scaleBitmap, x, y, desWidth, desHeight)
  }

  /**
   * 制作文字图像
   *
   * @param context 上下文
   * @param width 宽
   * @param height 高
   * @param text 文字
   */
  fun makeTextBitmap(context: Context, width: Int, height: Int, text: String): Bitmap {
    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val mPaint = Paint()
    val typeface = Typeface.createFromAsset(context.assets, "fonts/smileysansoblique.ttf")

    mPaint.isAntiAlias = true
    mPaint.isSubpixelText = true
    mPaint.typeface = typeface

    mPaint.style = Paint.Style.FILL
    mPaint.color = Color.WHITE

    mPaint.textSize = 16f

    // With CENTER alignment drawText centres on x and uses y as the baseline, so the text is
    // centred on the bitmap's middle.
    mPaint.textAlign = Paint.Align.CENTER

    // 指定x,y位置
    var mTx = width / 2f
    var mTy = height / 2f - (mPaint.descent() + mPaint.ascent()) / 2
    canvas.drawText(text, mTx, mTy, mPaint)

    return output
  }

  /**
   * 生成分享图片
   *
   * @param context 上下文环境
   * @param bgBitmap 背景图片
   * @param textBitmap 文字图片
   * @param water 水印文字
   * @return 添加了图片，文字的图
   */
  fun makeShare(context: Context, bgBitmap: Bitmap, textBitmap: Bitmap?, water: String): Bitmap {
    val output = Bitmap.createBitmap(bgBitmap.width, bgBitmap.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val paint = Paint()
    paint.isAntiAlias = true

    val srcRect = Rect(0, 0, bgBitmap.width, bgBitmap.height)
    canvas.drawBitmap(bgBitmap, srcRect, srcRect, paint)
    if (textBitmap != null) {
      val srcRect2 = Rect(0, 0, textBitmap.width, textBitmap.height)
      // The text bitmap is drawn unscaled at the top-left, and any part past the background bounds
      // is clipped.
      canvas.drawBitmap(textBitmap, srcRect2, srcRect2, paint)
    }

    val mPaint = Paint()
    val typeface = Typeface.createFromAsset(context.assets, "fonts/smileysansoblique.ttf")

    mPaint.isAntiAlias = true
    mPaint.isSubpixelText = true
    mPaint.typeface = typeface
    mPaint.style = Paint.Style.FILL
    mPaint.color = Color.parseColor("#80FFFFFF")

    mPaint.textSize = DensityUtil.dip2px(context, 13f).toFloat()
    // RIGHT alignment makes mTx the right end of the text, keeping the watermark 16dp in from the
    // right and bottom edges.
    mPaint.textAlign = Paint.Align.RIGHT

    // 指定x,y位置
    var mTx = (bgBitmap.width - DensityUtil.dip2px(context, 16F)).toFloat()
    var mTy = (bgBitmap.height - DensityUtil.dip2px(context, 16F)).toFloat()
    canvas.drawText(water, mTx, mTy, mPaint)

    return output
  }

  /**
   * 获得圆角图片
   *
   * @param bitmap 原图片
   * @param radius 半径
   * @return 圆角图片
   */
  fun getRoundBitmap(bitmap: Bitmap, radius: Float): Bitmap {
    val width = bitmap.width
    val height = bitmap.height
    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val paint = Paint()
    paint.isAntiAlias = true
    paint.isFilterBitmap = true

    val srcRect = Rect(0, 0, width, height)
    val rectF = RectF(srcRect)

    canvas.drawRoundRect(rectF, radius, radius, paint)
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(bitmap, srcRect, srcRect, paint)

    return output
  }

  /**
   * 生成月览图片
   *
   * @param context Context
   * @param width 图片宽度
   * @param list 每月每个日期状态
   * @return 月览图片
   */
  fun getMonthViewBitmap(
    context: Context,
    width: Int,
    list: HashMap<String, Int>?,
  ): Bitmap {
    // 获取当月第一天是星期几
    val c = Calendar.getInstance()
    // The year and month are taken before the calendar moves to the 1st, and the key format has no
    // zero padding, so keys look like the year, a dot, the month, a dot, then the day.
    val yearMonth = DateUtil.getFormatStr(c.time, "yyyy.M.") // 获取这个月的年月字符串
    val maxDayNum = c.getActualMaximum(Calendar.DAY_OF_MONTH) // 获取月份天数
    // Only the day of month changes to 1, so DAY_OF_WEEK below gives the weekday of the 1st, where
    // Sunday is 1.
    c.set(c[Calendar.YEAR], c[Calendar.MONTH], 1) // 设置这个月的第一天
    val day = c[Calendar.DAY_OF_WEEK] // 获取星期几(1~7)
    // Rows needed: the first row holds 8 - day days, then full rows of 7, plus one for any
    // remainder. Example: 31 days starting Wednesday (day 4): first row 4 days, 27 left gives 3
    // full rows plus 1 partial, so 5 rows.
    val height = (((maxDayNum - (8 - day)) / 7) + 1).let {
      if ((maxDayNum - (8 - day)) % 7 > 0) it + 1 else it
    }

    val bgColor = Color.parseColor("#FFFCF6F1") // 填充颜色
    val defaultColor = Color.parseColor("#33ac8265") // 默认颜色
    val highlightColor = Color.parseColor("#fffcdc82") // 高亮颜色
    val doneColor = Color.parseColor("#ff9fda93") // 完成标记

    val padding = DensityUtil.dip2px(context, 4F).toFloat()
    // Seven columns share the width left after six gaps of padding, truncated to whole pixels.
    val itemPx = ((width - 6 * padding) / 7).toInt() // 格宽

    val output =
      Bitmap.createBitmap(
        width,
        itemPx * height + (padding.toInt() * (height - 1)), // 总共有height行
        Bitmap.Config.ARGB_8888
      )
    val canvas = Canvas(output)
    val paint = Paint()

    paint.isAntiAlias = true
    paint.style = Paint.Style.FILL

    var x: Int
    var y = 0

    // Cells cover the leading blanks before the 1st (day - 1 of them) plus every day in the month.
    for (i in 0 until maxDayNum + day - 1) { // 循环每一格
      if (i % 7 == 0 && i > 0) { // 换行
        y += (itemPx + padding).toInt()
      }

      if (i < day - 1) { // 空白格
        paint.color = bgColor
      } else {
        paint.color = defaultColor

        if (list != null && list.isNotEmpty()) {
          // Cell i maps to day i - day + 2, so the first non-blank cell, i = day - 1, is day 1.
          val keyStr = yearMonth + (i - day + 2)

          if (list.containsKey(keyStr)) {
            val value = list[keyStr]

            // A stored value of 0 marks the day done, and any other present value only highlights
            // it.
            paint.color =
              if (value != null && value == 0) { // 当天已完成
                doneColor
              } else { // 当天有纪录
                highlightColor
              }
          }
        }
      }

      x = i % 7 * (itemPx + padding).toInt() // 计算x

      val srcRect = Rect(x, y, x + itemPx, y + itemPx) // 整体位置
      canvas.drawRoundRect(RectF(srcRect), padding, padding, paint) // 画圆角矩形
    }

    return output
  }

  /**
   * 获取身体部位遮罩遮罩
   *
   * @param context 上下文
   * @param width 宽
   * @param height 高
   * @param list 身体部位列表
   * @return 部位遮罩
   */
  fun getBodyMask(context: Context, width: Int, height: Int, list: List<BodyItem>): Bitmap {
    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val paint = Paint()
    paint.isAntiAlias = true
    paint.style = Paint.Style.FILL
    paint.color = Color.RED

    for (item in list) {
      val path = Path()
      for (i in 0 until item.polygon.size) {
        val begin = item.polygon[i]

        // The last point links back to the first so each polygon is closed, and its coordinates
        // are fractions of the width and height.
        val end = if (i == item.polygon.size - 1) item.polygon[0] else item.polygon[i + 1]

        val sX = (width * begin.x)
        val sY = (height * begin.y)

        val eX = (width * end.x)
        val eY = (height * end.y)

        if (i == 0) path.moveTo(sX, sY)
        path.lineTo(eX, eY)
      }
      canvas.drawPath(path, paint)
    }

    return output
  }
}
