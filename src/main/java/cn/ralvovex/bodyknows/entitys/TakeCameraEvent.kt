package cn.ralvovex.bodyknows.entitys

/**
 * 打开相机
 */
class TakeCameraEvent()
