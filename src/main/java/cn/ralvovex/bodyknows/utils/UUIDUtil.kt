/*
 * Builds device identifiers and caches them in the default MMKV store, so later calls return the
 * stored value. getUniqueId takes the first non-empty source from a fallback chain and stores it
 * under "uuid". getUUID instead concatenates every available source plus a value derived from
 * Build fields, MD5-hashes the result and stores the hex form under "uuid3". The two keys are
 * independent, so the methods return different values for the same device.
 */
package cn.ralvovex.bodyknows.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.tencent.mmkv.MMKV
import java.security.MessageDigest
import java.util.UUID

object UUIDUtil {
    @SuppressLint("HardwareIds")
    fun getUniqueId(context: Context): String {
        val defaultMMKV = MMKV.defaultMMKV()
        val mmkvUUID = defaultMMKV.decodeString("uuid")
        // The cached value wins, so the lookup chain below runs only until a value has been stored
        // once.
        if (!mmkvUUID.isNullOrEmpty())return mmkvUUID
        var uid: String? = null
        if (DeviceID.supportedOAID(context)) {
            uid = DeviceIdentifier.getOAID(context)
        }
        // IMEI is tried only below Android Q, after OAID is unavailable or empty.
        if (uid.isNullOrEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            uid = DeviceIdentifier.getIMEI(context)
        }
        if (uid.isNullOrEmpty()) {
            uid = DeviceIdentifier.getAndroidID(context)
        }
        if (uid.isNullOrEmpty()) {
            uid = DeviceIdentifier.getGUID(context)
        }
        if (uid.isNullOrEmpty()) {
            uid = UUID.randomUUID().toString()
        }
        // Storing the random fallback keeps it the same on later calls, even though it is not
        // derived from the device.
        defaultMMKV.encode("uuid", uid)
        return uid
    }

    @SuppressLint("HardwareIds")
    fun getUUID(context: Context): String {
        val defaultMMKV = MMKV.defaultMMKV()
        val mmkvUUID = defaultMMKV.decodeString("uuid3")
        if (mmkvUUID.isNullOrEmpty()) {
            val sb = StringBuilder()
            if (DeviceID.supportedOAID(context)) {
                sb.append(DeviceIdentifier.getOAID(context))
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                sb.append(DeviceIdentifier.getIMEI(context))
            }
            sb.append(DeviceIdentifier.getAndroidID(context))
            if (!Build.SERIAL.isNullOrBlank()) {
                sb.append(Build.SERIAL)
            }
            sb.append(getDeviceUUID())
            // MD5 gives 16 bytes, which toHex turns into a 32-character string.
            val hash = MessageDigest.getInstance("MD5")
                .digest(sb.toString().toByteArray())
            val uuid = toHex(hash)
            defaultMMKV.encode("uuid3", uuid)
            return uuid
        }
        return mmkvUUID
    }


    /**
     * 由设备硬件信息生成的UUID
     */
    private fun getDeviceUUID(): String {
        return try {
                // The fixed prefix is followed by eight single digits, each a field length mod 10;
                // for example, a BOARD of length 7 appends "7".
                val m_szDevIDShort =
                    "3883756" +
                            Build.BOARD.length % 10 +
                            Build.BRAND.length % 10 +
                            Build.DEVICE.length % 10 +
                            Build.HARDWARE.length % 10 +
                            Build.ID.length % 10 +
                            Build.MODEL.length % 10 +
                            Build.PRODUCT.length % 10 +
                            Build.SERIAL.length % 10
                // The two hash codes become the most and least significant bits of the UUID.
                UUID(m_szDevIDShort.hashCode().toLong(), Build.SERIAL.hashCode().toLong()).toString()
        } catch (e: Exception) {
            // On any exception this returns an empty string, so getUUID hashes its other sources
            // without this part.
            e.printStackTrace()
            ""
        }
    }

    fun toHex(byteArray: ByteArray): String {
        val buffer = StringBuilder()
        // 遍历字节数组，处理每一个字节
        for (b in byteArray) {
            // 将字节值转换为十六进制字符串
            val hex = Integer.toHexString(b.toInt() and 0xFF)
            // Masking with 0xFF maps negative bytes into 0 to 255, so byte -1 becomes "ff" and
            // byte 10 becomes "a", which is padded to "0a".
            if (hex.length == 1) {
                // 如果转换后的字符串长度为1，则在前面添加一个0
                buffer.append("0").append(hex)
            } else {
                // 直接添加转换后的字符串
                buffer.append(hex)
            }
        }
        // 返回最终的十六进制字符串
        return buffer.toString()
    }
}
