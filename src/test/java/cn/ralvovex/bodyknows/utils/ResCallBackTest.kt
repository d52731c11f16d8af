/*
 * Both tests build anonymous ResCallBack subclasses and read their type property. The first also
 * hands that type to Gson, which shows the generic argument is still there for parsing.
 */
package cn.ralvovex.bodyknows.utils

import cn.ralvovex.bodyknows.entitys.Respond
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.ParameterizedType

/**
 * The type a response is parsed into: from the anonymous subclass's type argument, or given.
 */
class ResCallBackTest {

    @Test
    fun takesTheTypeArgument() {
        val callBack = object : ResCallBack<Respond<List<String>>>() {
            override fun onComplete(success: Boolean, data: Respond<List<String>>?, error: Error?) {}
        }
        // The cast succeeds only if type is a ParameterizedType, meaning the List<String> argument
        // was kept rather than reduced to a plain class.
        val type = callBack.type as ParameterizedType
        assertEquals(Respond::class.java, type.rawType)
        val parsed: Respond<List<String>> = Gson().fromJson("""{"code":0,"data":["a","b"]}""", callBack.type)
        assertEquals(listOf("a", "b"), parsed.data)
    }

    @Test
    fun keepsAGivenType() {
        // When a class is passed in, type is that class even though the type argument is Any.
        val callBack = object : ResCallBack<Any>(String::class.java) {
            override fun onComplete(success: Boolean, data: Any?, error: Error?) {}
        }
        assertEquals(String::class.java, callBack.type)
    }
}
