package cn.ralvovex.bodyknows.entitys

/**
 * Response type of the style list; no field of it is read.
 */
class StyleItem
