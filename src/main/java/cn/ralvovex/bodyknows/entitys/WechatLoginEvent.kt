package cn.ralvovex.bodyknows.entitys

/**
 * Carries the auth code of a WeChat login response to the login and bind screens.
 */
class WechatLoginEvent(val code: String?)
