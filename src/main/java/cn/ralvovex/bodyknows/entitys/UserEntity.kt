/*
 * Holds the user's session and profile state in memory; only styleCode is also kept in MMKV's
 * default store.
 */
package cn.ralvovex.bodyknows.entitys

import com.tencent.mmkv.MMKV

class UserEntity {
    var uuid: String? = null
    var account: BindData? = null
    var notReadNum: Int = 0

    var deviceToken: String? = null
    var token: String? = null
    var isLogin = false

    var userId: String? = null
    var nickName: String? = null
    var avatar: String? = null
    var score: Int? = null
    var remindType: Int? = null
    var wx: BindData? = null
    var apple: BindData? = null
    var birthday: String? = null
    var gender: String? = "M"
    /**
     * Setter writes through to MMKV under key styleCode; the getter falls back to that stored
     * string while the field is null.
     */
    var styleCode: String? = null
        set(value) {
            field = value
            MMKV.defaultMMKV().encode("styleCode", value)
        }
        get() = field ?: MMKV.defaultMMKV().decodeString("styleCode")
    var zoneSecond: String? = null
    var secondPasswordSet = false
    var isVip = false
    var remindOpen = false
    var remindTime: String? = null
    var secondPasswordOpen = false

    /**
     * Nulling styleCode here also passes null to MMKV; uuid, token, deviceToken, birthday, gender,
     * remindOpen, remindTime and the second-password flags are left unchanged.
     */
    fun reset() {
        this.isVip = false
        this.isLogin = false
        this.userId = null
        this.nickName = null
        this.avatar = null
        this.score = null
        this.remindType = null
        this.wx = null
        this.apple = null
        this.account = null
        this.styleCode = null
        this.zoneSecond = null
        this.notReadNum = 0
    }
}
