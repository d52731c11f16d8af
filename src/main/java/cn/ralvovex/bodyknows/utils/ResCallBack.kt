package cn.ralvovex.bodyknows.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Request callback. type is what the response is parsed into: given, or taken from the type
 * argument of an anonymous subclass, e.g. object : ResCallBack<Respond<UserEntity>>() gives
 * Respond<UserEntity>.
 */
abstract class ResCallBack<T> {
    val type: Type

    constructor() {
        // This needs a direct subclass that fixes T, as an anonymous object does; otherwise the
        // cast fails or the result is a bare type variable.
        type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }

    constructor(type: Type) {
        this.type = type
    }

    abstract fun onComplete(success: Boolean, data: T?, error: Error?)
}
