package cn.ralvovex.bodyknows.entitys

/**
 * Response type of the saying month range; no field of it is read.
 */
class DateRange
