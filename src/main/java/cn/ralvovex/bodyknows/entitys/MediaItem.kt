/*
 * Describes one media file by its path and a fixed MediaType. name, size and sizeText are
 * optional, and each is-method compares type with one enum entry.
 */
package cn.ralvovex.bodyknows.entitys

class MediaItem(
    var path: String,
    val type: MediaType,
    var name: String? = null,
    var size: Long? = null
){
    enum class MediaType{
        Image,
        Video,
        Audio,
    }
    var sizeText: String? = null

    fun isImage() = type == MediaType.Image
    fun isVideo() = type == MediaType.Video
    fun isAudio() = type == MediaType.Audio

}
