package cn.ralvovex.bodyknows.entitys

/**
 * Token Changed
 * Token发生变化
 */
class TokenChangedEvent()
