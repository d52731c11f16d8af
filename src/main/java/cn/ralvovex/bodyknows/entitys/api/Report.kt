/*
 * Groups report data into mutable holder classes. The outer class keeps one nullable BaseInfo, one
 * nullable Max2BodyDetail and five nullable ArrayLists of nested row types. Every scalar field
 * starts at 0 or an empty string, so a new instance has null sections and zeroed values until
 * something fills it.
 */
package cn.ralvovex.bodyknows.entitys.api

class Report {
    var baseInfo: BaseInfo? = null
    var doingWhatRank: ArrayList<DoingWhatRank>? = null
    var max2BodyDetail: Max2BodyDetail? = null
    var maxNoneBodyDetail: ArrayList<MaxNoneBodyDetail>? = null
    var plainLevelRank: ArrayList<PlainLevelRank>? = null
    var recordTimes: ArrayList<RecordTime>? = null
    var signDistribution: ArrayList<SignDistribution>? = null

    class BaseInfo{
        var haveSignDays = 0
        var lastRecordDays = 0
        var lastRecordNums = 0
        var monthDays = 0
        var recordDays = 0
        var recordNums = 0
        var id = ""
        var lastMonthId = ""
    }
    class Max2BodyDetail{
        /**
         * month and lastMonth use the same Month row type, so the two periods can be compared
         * field by field.
         */
        var month: ArrayList<Month>? = null
        var lastMonth: ArrayList<Month>? = null

        class Month{
            var maxPlainType = ""
            var maxPlainTypeTimes = 0
            var category = ""
            var times: Int = 0
            var description = ""
            var maxPlainTypeName = ""
        }
    }
    class SignDistribution{
        var bodyPartOrCategory = ""
        var num = 0
        var isDiy = 0
    }
    class RecordTime{
        var dayNo = ""
        var recordNum: Int = 0
        /**
         * Flags such as isRecord here and isDiy in SignDistribution are Int, not Boolean, so a
         * check on them must compare numbers.
         */
        var isRecord: Int = 0
    }
    class PlainLevelRank{
        var category = ""
        var maxLevel: Int = 0
        var avgLevel = ""
        var times = 0
    }
    class DoingWhatRank{
        var doingWhatName = ""
        var doingWhat = ""
        var times = 0
    }
    class MaxNoneBodyDetail{
        var category = ""
        var times = 0
        var description = ""
    }
}
