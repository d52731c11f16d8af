package cn.ralvovex.bodyknows.entitys

/**
 * Token Invalid
 * Token失效
 */
class TokenInvalidEvent()
