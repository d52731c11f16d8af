package cn.ralvovex.bodyknows.dialogs

/**
 * 设置监听器Img回调Alt
 *
 */
class SetListenerImgCallbackAlt(private val dialog: BodyAddDialog): (String) -> Unit {
    override fun invoke(img: String) {
        // The image must be in recordMap before recordAdd runs.
        dialog.recordMap["img"] = img
        dialog.recordAdd()
    }
}
