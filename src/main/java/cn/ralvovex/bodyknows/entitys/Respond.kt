package cn.ralvovex.bodyknows.entitys

/**
 * A response wrapper with read-only success, code, message and typed data fields, defaulting to
 * true, zero, null and null.
 */
class Respond<T> {
    val success: Boolean = true
    val data: T? = null
    val code: Int = 0
    val message: String? = null
}
