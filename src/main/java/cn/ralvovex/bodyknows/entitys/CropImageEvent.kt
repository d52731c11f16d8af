/*
 * Carries one image path, copied from the constructor argument into imageFile.
 */
package cn.ralvovex.bodyknows.entitys

class CropImageEvent(url: String) {
    var imageFile: String = ""

    init {
        imageFile = url
    }
}
