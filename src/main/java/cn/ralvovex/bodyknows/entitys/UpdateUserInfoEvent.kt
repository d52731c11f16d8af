package cn.ralvovex.bodyknows.entitys

/**
 * 更新用户信息
 */
class UpdateUserInfoEvent()
