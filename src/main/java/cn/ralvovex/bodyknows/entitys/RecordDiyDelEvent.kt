/*
 * Has no properties; an instance says nothing beyond its class.
 */
package cn.ralvovex.bodyknows.entitys

class RecordDiyDelEvent
