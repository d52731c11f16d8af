/*
 * Stores the returned image under "img" in the dialog's record map, then calls recordAdd.
 */
package cn.ralvovex.bodyknows.dialogs

/**
 * 自定义记录图像回调
 *
 */
class DiyRecordImgCallback(private val dialog: BodyAddDialog): (String) -> Unit {
    override fun invoke(img: String) {
        dialog.recordMap["img"] = img
        dialog.recordAdd()
    }
}
