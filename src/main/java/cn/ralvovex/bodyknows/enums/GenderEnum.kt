/*
 * Holds two genders with Chinese titles. The companion builds the title list in M, F order and
 * looks a gender up by title, returning null when no title matches.
 */
package cn.ralvovex.bodyknows.enums

enum class GenderEnum(var title: String) {
    M("男"),
    F("女");

    companion object {
        /**
         *获取性别列表
         */
        fun titleList() : List<String>{
            return listOf(
                M.title,
                F.title
            )
        }

        /**
         *根据标题查找性别
         */
        fun contain(title: String): GenderEnum? {
            return values().firstOrNull { it.title == title }
        }
    }
}
