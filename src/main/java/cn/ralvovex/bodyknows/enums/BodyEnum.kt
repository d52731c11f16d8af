/*
 * Names the body parts and non-body categories. Each entry is tied to a string resource for its
 * title and to two image resources, one for the male figure and one for the female. Entries fall
 * into groups by their icons: zeroed entries with no image, drawable-based categories that share
 * one icon across genders, and mipmap-based body regions. Declaration order fixes the ordinal and
 * the order of values(), so inserting a constant shifts every later ordinal.
 */
package cn.ralvovex.bodyknows.enums

import cn.ralvovex.bodyknows.R

/**
 * title is a string resource id, and manIcon and womanIcon are image resource ids. All three are
 * var, so a change made at run time holds for every user of that constant.
 */
enum class BodyEnum(
    var title: Int,
    var manIcon: Int,
    var womanIcon: Int
) {
    /**
     * These five entries and NONE pass 0 for both icons, which is not a real resource id, so code
     * that shows an icon must skip them rather than load 0.
     */
    NON_BODY_PART(R.string.BODY_NON_BODY_PART,0, 0),

    NECK(R.string.BODY_NECK, 0, 0),
    UPPER_LIMB(R.string.BODY_UPPER_LIMB, 0, 0),
    BODY(R.string.BODY_BODY, 0, 0),
    LOWER_LIMB(R.string.BODY_LOWER_LIMB, 0, 0),

    /**
     * From SLEEP to ALLERGY, each category uses one drawable for both genders, so manIcon equals
     * womanIcon.
     */
    SLEEP(R.string.BODY_SLEEP,  R.drawable.main_icon_sleep_big, R.drawable.main_icon_sleep_big),
    MOOD(R.string.BODY_MOOD, R.drawable.main_icon_info_big, R.drawable.main_icon_info_big),
    DEFECATION(R.string.BODY_DEFECATION, R.drawable.main_icon_excrete_big, R.drawable.main_icon_excrete_big),
    SPORTS(R.string.BODY_SPORTS, R.drawable.main_icon_sports_big, R.drawable.main_icon_sports_big),
    DIET(R.string.BODY_DIET, R.drawable.main_icon_diet_big, R.drawable.main_icon_diet_big),
    FATIGUE(R.string.BODY_FATIGUE, R.drawable.main_icon_fatigue_big, R.drawable.main_icon_fatigue_big),
    ALLERGY(R.string.BODY_ALLERGY, R.drawable.main_icon_allergy_big, R.drawable.main_icon_allergy_big),
    /**
     * From HEAD to CERVICAL_VERTEBRA, head, face, throat and neck regions take a separate mipmap
     * for each gender, male first and then female.
     */
    HEAD(R.string.BODY_HEAD, R.mipmap.body46, R.mipmap.body82),
    FOREHEAD(R.string.BODY_FOREHEAD,R.mipmap.body47,R.mipmap.body83),
    RIGHT_EYE(R.string.BODY_RIGHT_EYE,R.mipmap.body52,R.mipmap.body89),
    LEFT_EYE(R.string.BODY_LEFT_EYE,R.mipmap.body51,R.mipmap.body90),
    RIGHT_EAR(R.string.BODY_RIGHT_EAR,R.mipmap.body45,R.mipmap.body68),
    LEFT_EAR(R.string.BODY_LEFT_EAR,R.mipmap.body44,R.mipmap.body85),
    NOSE(R.string.BODY_NOSE,R.mipmap.body54,R.mipmap.body93),
    MOUTH(R.string.BODY_MOUTH,R.mipmap.body50,R.mipmap.body91),
    LEFT_FACE(R.string.BODY_LEFT_FACE,R.mipmap.body49,R.mipmap.body86),
    RIGHT_FACE(R.string.BODY_RIGHT_FACE,R.mipmap.body48,R.mipmap.body87),
    BEHIND_THE_HEAD(R.string.BODY_BEHIND_THE_HEAD,R.mipmap.body64,R.mipmap.body72),
    CHIN(R.string.BODY_CHIN,R.mipmap.body53,R.mipmap.body88),
    THROAT(R.string.BODY_THROAT,R.mipmap.body63,R.mipmap.body92),
    CERVICAL_VERTEBRA(R.string.CERVICAL_VERTEBRA,R.mipmap.body67,R.mipmap.body74),
    /**
     * Arm, shoulder and back entries reuse one mipmap for both genders.
     */
    LEFT_HAND(R.string.BODY_LEFT_HAND,R.mipmap.body95,R.mipmap.body95),
    LEFT_FOREARM(R.string.BODY_LEFT_FOREARM,R.mipmap.body94,R.mipmap.body94),
    LEFT_ELBOW(R.string.BODY_LEFT_ELBOW,R.mipmap.body114,R.mipmap.body114),
    LEFT_UPPER_ARM(R.string.BODY_LEFT_UPPER_ARM,R.mipmap.body107,R.mipmap.body107),
    LEFT_SHOULDER(R.string.BODY_LEFT_SHOULDER,R.mipmap.body97,R.mipmap.body97),
    RIGHT_PALM(R.string.BODY_RIGHT_PALM,R.mipmap.body96,R.mipmap.body96),
    RIGHT_FOREARM(R.string.BODY_RIGHT_FOREARM,R.mipmap.body84,R.mipmap.body84),
    RIGHT_ELBOW(R.string.BODY_RIGHT_ELBOW,R.mipmap.body113,R.mipmap.body113),
    RIGHT_UPPER_ARM(R.string.BODY_RIGHT_UPPER_ARM,R.mipmap.body107,R.mipmap.body107),
    RIGHT_SHOULDER(R.string.BODY_RIGHT_SHOULDER,R.mipmap.body98,R.mipmap.body98),
    LEFT_UPPER_BACK(R.string.BODY_LEFT_UPPER_BACK,R.mipmap.body118,R.mipmap.body118),
    THORACIC_VERTEBRAE(R.string.BODY_THORACIC_VERTEBRAE,R.mipmap.body119,R.mipmap.body119),
    RIGHT_UPPER_BACK(R.string.BODY_RIGHT_UPPER_BACK, R.mipmap.body118,R.mipmap.body118),
    LOWER_LEFT_BACK(R.string.BODY_LOWER_LEFT_BACK,R.mipmap.body116,R.mipmap.body116),
    LUMBAR(R.string.BODY_LUMBAR,R.mipmap.body120,R.mipmap.body120),
    RIGHT_LOWER_BACK(R.string.BODY_RIGHT_LOWER_BACK,R.mipmap.body115,R.mipmap.body115),
    /**
     * Buttocks and chest switch back to separate male and female images.
     */
    BUTTOCKS(R.string.BODY_BUTTOCKS,R.mipmap.body66,R.mipmap.body73),
    RIGHT_CHEST(R.string.BODY_RIGHT_CHEST,R.mipmap.body65,R.mipmap.body69),
    LEFT_CHEST(R.string.BODY_LEFT_CHEST,R.mipmap.body62,R.mipmap.body70),

    /**
     * Each abdomen quarter shares one image across genders, while REPRODUCTIVE_ORGANS below has a
     * male and a female image.
     */
    LEFT_UPPER_ABDOMEN(R.string.BODY_LEFT_UPPER_ABDOMEN,R.mipmap.body109,R.mipmap.body109),
    RIGHT_UPPER_ABDOMEN(R.string.BODY_RIGHT_UPPER_ABDOMEN,R.mipmap.body112,R.mipmap.body112),
    LEFT_LOWER_ABDOMEN(R.string.BODY_LEFT_LOWER_ABDOMEN,R.mipmap.body110,R.mipmap.body110),
    RIGHT_LOWER_ABDOMEN(R.string.BODY_RIGHT_LOWER_ABDOMEN,R.mipmap.body111,R.mipmap.body111),
    REPRODUCTIVE_ORGANS(R.string.BODY_REPRODUCTIVE_ORGANS,R.mipmap.body55,R.mipmap.body71),
    /**
     * Leg entries, from thigh to foot on each side, share one image across genders.
     */
    LEFT_THIGH(R.string.BODY_LEFT_THIGH,R.mipmap.body100,R.mipmap.body100),
    LEFT_KNEE(R.string.BODY_LEFT_KNEE,R.mipmap.body101,R.mipmap.body101),
    LEFT_CALF(R.string.BODY_LEFT_CALF,R.mipmap.body103,R.mipmap.body103),
    LEFT_FOOT(R.string.BODY_LEFT_FOOT,R.mipmap.body105,R.mipmap.body105),
    RIGHT_THIGH(R.string.BODY_RIGHT_THIGH,R.mipmap.body99,R.mipmap.body99),
    RIGHT_KNEE(R.string.BODY_RIGHT_KNEE,R.mipmap.body102,R.mipmap.body102),
    RIGHT_CALF(R.string.BODY_RIGHT_CALF,R.mipmap.body104,R.mipmap.body104),
    RIGHT_FOOT(R.string.BODY_RIGHT_FOOT,R.mipmap.body106,R.mipmap.body106),

    /**
     * OTHER is the only category shown with the add drawable, and it uses it for both genders.
     */
    OTHER(R.string.BODY_OTHER, R.drawable.main_icon_add_big, R.drawable.main_icon_add_big),
    NONE(R.string.BODY_NONE,0, 0),

}
