/*
 * Writes the saved icon image under "img" in the dialog's record map, then adds the record through
 * recordAdd.
 */
package cn.ralvovex.bodyknows.dialogs

/**
 * 保存自定义图标图像回调
 *
 */
class SaveDiyIconImgCallback(private val dialog: BodyAddDialog): (String) -> Unit {
    /**
     * 方法：
     * 保存自定义图标图像回调
     *
     * @param img
     */
    override fun invoke(img: String) {
        dialog.recordMap["img"] = img
        dialog.recordAdd()
    }
}
