package cn.ralvovex.bodyknows.entitys

/**
 * A point of a body region, as fractions of the figure's width and height.
 */
class BodyPoint(val x: Float, val y: Float)
