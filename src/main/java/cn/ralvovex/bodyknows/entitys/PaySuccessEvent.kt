/*
 * Carries a nullable integer eventType, which stays null until it is assigned after construction.
 */
package cn.ralvovex.bodyknows.entitys

class PaySuccessEvent {
    var eventType: Int? = null
}
