package cn.ralvovex.bodyknows.configs

import java.util.TimeZone

object Config {
    /**
     * Server base URL, ending in "/", from the system property "bodyknows.server"; the default is
     * the stand-in server on this machine.
     */
    val apiUrl: String
        get() = System.getProperty("bodyknows.server", "http://127.0.0.1:8089/")

    /**
     * Prefix of the relative media paths ("bodyKnow/...") the server stores.
     */
    val mediaUrl: String
        get() = apiUrl + "media/"

    /**
     * A fixed zone, so date logic that uses it does not follow the device's default zone.
     */
    val TIME_ZONE: TimeZone = TimeZone.getTimeZone("Asia/Shanghai")
}
