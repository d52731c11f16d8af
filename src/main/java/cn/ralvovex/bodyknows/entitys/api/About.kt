/*
 * Carries text for the agreements plus plain-level and widget content; each stays null until
 * assigned.
 */
package cn.ralvovex.bodyknows.entitys.api

class About {
    var vipAgreementContent: String? = null
    var autoRenewAgreementContent: String? = null
    var userAgreementContent: String? = null
    var privacyAgreementContent: String? = null
    var plainLevelInfoContent: String? = null
    var widgetContent: String? = null
}
