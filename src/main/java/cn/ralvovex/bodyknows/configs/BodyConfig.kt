/*
 * Supplies fixed geometry and grouping data for body parts. Eight lists hold BodyItem entries,
 * each pairing a BodyEnum with an ordered ring of BodyPoint vertices whose x and y all lie between
 * 0 and 1. Four lists are whole-body front and back outlines for a man and for a woman, and four
 * are head close-ups for the same cases. A two-level bodyType tree files every part enum used in
 * those lists, plus several non-body topics, under one of five categories. getPBodyEnum climbs
 * that tree from any enum to its category, and getCBodyEnum steps down from a category to its
 * first listed child; neither reads the polygon lists.
 */
package cn.ralvovex.bodyknows.configs

import cn.ralvovex.bodyknows.entitys.BodyItem
import cn.ralvovex.bodyknows.entitys.BodyPoint
import cn.ralvovex.bodyknows.entitys.BodyType
import cn.ralvovex.bodyknows.enums.BodyEnum

/**
 * As a Kotlin object, BodyConfig is one shared instance whose vals are built once, on first
 * access, and every caller receives those same list instances. Each polygon has between four and
 * six points. The outline lists and bodyType are kept in step only by hand: nothing here checks
 * that an enum given a polygon is also filed in bodyType. A part added to an outline list but not
 * to the tree makes getPBodyEnum return NON_BODY_PART for it. Within each outline list every enum
 * appears once, so looking an item up by enum finds a single polygon.
 */
object BodyConfig {
    /**
     * Man, front view: 25 regions from HEAD down to the feet, including THROAT, chest, abdomen and
     * knee regions but no elbows. Every LEFT_ vertex has x of at least 0.4851 and every RIGHT_
     * vertex x of at most 0.4766, so LEFT_ parts sit on the larger-x side; the back lists reverse
     * this. HEAD is an axis-aligned box traced in the corner order of its notes, 0.625 − 0.3281 =
     * 0.2969 wide and 0.224 − 0.0858 = 0.1382 tall. Neighbours can share a vertex exactly:
     * LEFT_FOREARM's last point and LEFT_UPPER_ARM's second are both (0.8127, 0.2034), so moving
     * one edge may mean moving both.
     */
    val manFront = listOf(
        BodyItem(
            enum = BodyEnum.HEAD,
            points = listOf(
                // 左上
                BodyPoint(x = 0.3281f, y = 0.0858f),
                // 右上
                BodyPoint(x = 0.625f, y = 0.0858f),
                // 右下
                BodyPoint(x = 0.625f, y = 0.224f),
                // 左下
                BodyPoint(x = 0.3281f, y = 0.224f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_HAND,
            points = listOf(
                BodyPoint(x = 0.5974f, y = 0.0389f),
                BodyPoint(x = 0.6402f, y = 0.0025f),
                BodyPoint(x = 0.6893f, y = 0.0f),
                BodyPoint(x = 0.7361f, y = 0.0203f),
                BodyPoint(x = 0.7702f, y = 0.0627f),
                BodyPoint(x = 0.6719f, y = 0.0785f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_FOREARM,
            points = listOf(
                BodyPoint(x = 0.6978f, y = 0.0813f),
                BodyPoint(x = 0.7829f, y = 0.0661f),
                BodyPoint(x = 0.9222f, y = 0.163f),
                BodyPoint(x = 0.9714f, y = 0.2059f),
                BodyPoint(x = 0.8127f, y = 0.2034f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_UPPER_ARM,
            points = listOf(
                BodyPoint(x = 0.7148f, y = 0.2203f),
                BodyPoint(x = 0.8127f, y = 0.2034f),
                BodyPoint(x = 0.9489f, y = 0.2593f),
                BodyPoint(x = 0.817f, y = 0.2881f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_SHOULDER,
            points = listOf(
                BodyPoint(x = 0.6212f, y = 0.2339f),
                BodyPoint(x = 0.6978f, y = 0.2203f),
                BodyPoint(x = 0.7957f, y = 0.2881f),
                BodyPoint(x = 0.7234f, y = 0.3458f)
            )
        ),
        BodyItem(
            enum = BodyEnum.THROAT,
            points = listOf(
                BodyPoint(x = 0.4191f, y = 0.2245f),
                BodyPoint(x = 0.5446f, y = 0.2245f),
                BodyPoint(x = 0.5979f, y = 0.2568f),
                BodyPoint(x = 0.368f, y = 0.2568f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_SHOULDER,
            points = listOf(
                BodyPoint(x = 0.1446f, y = 0.2762f),
                BodyPoint(x = 0.2978f, y = 0.2525f),
                BodyPoint(x = 0.2383f, y = 0.3424f),
                BodyPoint(x = 0.0893f, y = 0.3254f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_UPPER_ARM,
            points = listOf(
                BodyPoint(x = 0.0808f, y = 0.3305f),
                BodyPoint(x = 0.2446f, y = 0.3457f),
                BodyPoint(x = 0.1617f, y = 0.4559f),
                BodyPoint(x = 0.0285f, y = 0.4385f),
                BodyPoint(x = 0.0475f, y = 0.3755f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_FOREARM,
            points = listOf(
                BodyPoint(x = 0.0158f, y = 0.4661f),
                BodyPoint(x = 0.1553f, y = 0.4661f),
                BodyPoint(x = 0.1553f, y = 0.6059f),
                BodyPoint(x = 0.0602f, y = 0.6059f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_PALM,
            points = listOf(
                BodyPoint(x = 0.068f, y = 0.6101f),
                BodyPoint(x = 0.1532f, y = 0.606f),
                BodyPoint(x = 0.2127f, y = 0.6474f),
                BodyPoint(x = 0.1532f, y = 0.683f),
                BodyPoint(x = 0.0617f, y = 0.683f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_CHEST,
            points = listOf(
                BodyPoint(x = 0.2915f, y = 0.2711f),
                BodyPoint(x = 0.4766f, y = 0.2711f),
                BodyPoint(x = 0.4766f, y = 0.3864f),
                BodyPoint(x = 0.2383f, y = 0.3762f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_CHEST,
            points = listOf(
                BodyPoint(x = 0.4851f, y = 0.2711f),
                BodyPoint(x = 0.6544f, y = 0.2711f),
                BodyPoint(x = 0.7149f, y = 0.3686f),
                BodyPoint(x = 0.4851f, y = 0.3847f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_UPPER_ABDOMEN,
            points = listOf(
                BodyPoint(x = 0.2425f, y = 0.3813f),
                BodyPoint(x = 0.4766f, y = 0.3915f),
                BodyPoint(x = 0.4766f, y = 0.4466f),
                BodyPoint(x = 0.2595f, y = 0.4432f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_UPPER_ABDOMEN,
            points = listOf(
                BodyPoint(x = 0.4851f, y = 0.3915f),
                BodyPoint(x = 0.7149f, y = 0.3728f),
                BodyPoint(x = 0.7127f, y = 0.4432f),
                BodyPoint(x = 0.4851f, y = 0.4466f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_LOWER_ABDOMEN,
            points = listOf(
                BodyPoint(x = 0.2595f, y = 0.4466f),
                BodyPoint(x = 0.4766f, y = 0.4508f),
                BodyPoint(x = 0.4766f, y = 0.5195f),
                BodyPoint(x = 0.2425f, y = 0.5144f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_LOWER_ABDOMEN,
            points = listOf(
                BodyPoint(x = 0.4851f, y = 0.4508f),
                BodyPoint(x = 0.7149f, y = 0.4466f),
                BodyPoint(x = 0.734f, y = 0.5144f),
                BodyPoint(x = 0.4851f, y = 0.5195f)
            )
        ),
        BodyItem(
            enum = BodyEnum.REPRODUCTIVE_ORGANS,
            points = listOf(
                BodyPoint(x = 0.2766f, y = 0.5211f),
                BodyPoint(x = 0.4872f, y = 0.5254f),
                BodyPoint(x = 0.6915f, y = 0.5211f),
                BodyPoint(x = 0.5106f, y = 0.5889f),
                BodyPoint(x = 0.4765f, y = 0.5889f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_THIGH,
            points = listOf(
                BodyPoint(x = 0.2297f, y = 0.5254f),
                BodyPoint(x = 0.4749f, y = 0.5966f),
                BodyPoint(x = 0.4383f, y = 0.7152f),
                BodyPoint(x = 0.2383f, y = 0.705f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_THIGH,
            points = listOf(
                BodyPoint(x = 0.5063f, y = 0.5966f),
                BodyPoint(x = 0.7532f, y = 0.5254f),
                BodyPoint(x = 0.7404f, y = 0.705f),
                BodyPoint(x = 0.5276f, y = 0.7152f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_KNEE,
            points = listOf(
                BodyPoint(x = 0.234f, y = 0.7101f),
                BodyPoint(x = 0.442f, y = 0.7211f),
                BodyPoint(x = 0.4389f, y = 0.7933f),
                BodyPoint(x = 0.2468f, y = 0.7915f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_KNEE,
            points = listOf(
                BodyPoint(x = 0.5276f, y = 0.722f),
                BodyPoint(x = 0.7361f, y = 0.7101f),
                BodyPoint(x = 0.7277f, y = 0.7983f),
                BodyPoint(x = 0.5276f, y = 0.7915f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_CALF,
            points = listOf(
                BodyPoint(x = 0.2468f, y = 0.7966f),
                BodyPoint(x = 0.4393f, y = 0.7983f),
                BodyPoint(x = 0.4212f, y = 0.9135f),
                BodyPoint(x = 0.3148f, y = 0.9135f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_CALF,
            points = listOf(
                BodyPoint(x = 0.5276f, y = 0.7983f),
                BodyPoint(x = 0.7251f, y = 0.7966f),
                BodyPoint(x = 0.651f, y = 0.9135f),
                BodyPoint(x = 0.5404f, y = 0.9135f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_FOOT,
            points = listOf(
                BodyPoint(x = 0.3106f, y = 0.9169f),
                BodyPoint(x = 0.4255f, y = 0.9169f),
                BodyPoint(x = 0.4340f, y = 1.000f),
                BodyPoint(x = 0.2595f, y = 1.000f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_FOOT,
            points = listOf(
                BodyPoint(x = 0.5361f, y = 0.9169f),
                BodyPoint(x = 0.6553f, y = 0.9169f),
                BodyPoint(x = 0.7234f, y = 1.000f),
                BodyPoint(x = 0.5361f, y = 1.000f)
            )
        )

    )

    /**
     * Man, back view: 25 regions, adding both elbows, the spine strips CERVICAL_VERTEBRA,
     * THORACIC_VERTEBRAE and LUMBAR, the back quarters and BUTTOCKS, with no throat, chest,
     * abdomen or knees. LEFT_ regions now lie on the smaller-x side (x at most 0.5011) and RIGHT_
     * regions on the larger-x side (x at least 0.5165). Exactly three entries pass isSelf = true:
     * RIGHT_ELBOW, RIGHT_FOREARM and RIGHT_PALM; all others take the BodyItem default. The spine
     * strips stack downwards: THORACIC_VERTEBRAE covers y 0.2915 to 0.4322, and LUMBAR begins
     * 0.0033 lower at 0.4355. Some regions touch the frame edge, such as LEFT_ELBOW at x = 0.0.
     */
    val manBack = listOf(
        BodyItem(
            enum = BodyEnum.HEAD,
            points = listOf(
                // 左上
                BodyPoint(x = 0.3719f, y = 0.0881f),
                // 右上
                BodyPoint(x = 0.6766f, y = 0.0881f),
                // 右下
                BodyPoint(x = 0.6766f, y = 0.2338f),
                // 左下
                BodyPoint(x = 0.3719f, y = 0.2338f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_HAND,
            points = listOf(
                BodyPoint(x = 0.263f, y = 0.0097f),
                BodyPoint(x = 0.3305f, y = 0.0f),
                BodyPoint(x = 0.4072f, y = 0.0408f),
                BodyPoint(x = 0.3153f, y = 0.0818f),
                BodyPoint(x = 0.2265f, y = 0.0675f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_FOREARM,
            points = listOf(
                BodyPoint(x = 0.2148f, y = 0.0761f),
                BodyPoint(x = 0.3057f, y = 0.0913f),
                BodyPoint(x = 0.2012f, y = 0.1975f),
                BodyPoint(x = 0.0085f, y = 0.2207f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_ELBOW,
            points = listOf(
                BodyPoint(x = 0.0f, y = 0.2186f),
                BodyPoint(x = 0.1694f, y = 0.2016f),
                BodyPoint(x = 0.19f, y = 0.2152f),
                BodyPoint(x = 0.0661f, y = 0.2652f),
                BodyPoint(x = 0.0f, y = 0.2516f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_UPPER_ARM,
            points = listOf(
                BodyPoint(x = 0.2066f, y = 0.2152f),
                BodyPoint(x = 0.3223f, y = 0.2322f),
                BodyPoint(x = 0.1714f, y = 0.2957f),
                BodyPoint(x = 0.0681f, y = 0.2711f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_SHOULDER,
            points = listOf(
                BodyPoint(x = 0.3326f, y = 0.2347f),
                BodyPoint(x = 0.4173f, y = 0.2423f),
                BodyPoint(x = 0.25f, y = 0.3237f),
                BodyPoint(x = 0.1838f, y = 0.2983f)
            )
        ),
        BodyItem(
            enum = BodyEnum.CERVICAL_VERTEBRA,
            points = listOf(
                BodyPoint(x = 0.4483f, y = 0.2338f),
                BodyPoint(x = 0.5785f, y = 0.2338f),
                BodyPoint(x = 0.6611f, y = 0.2881f),
                BodyPoint(x = 0.3553f, y = 0.2881f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_SHOULDER,
            points = listOf(
                BodyPoint(x = 0.6404f, y = 0.2542f),
                BodyPoint(x = 0.8264f, y = 0.2762f),
                BodyPoint(x = 0.909f, y = 0.3322f),
                BodyPoint(x = 0.7417f, y = 0.3457f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_UPPER_ARM,
            points = listOf(
                BodyPoint(x = 0.7479f, y = 0.350f),
                BodyPoint(x = 0.9090f, y = 0.3356f),
                BodyPoint(x = 0.9876f, y = 0.4423f),
                BodyPoint(x = 0.8202f, y = 0.4398f),
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_ELBOW,
            points = listOf(
                BodyPoint(x = 0.8202f, y = 0.4440f),
                BodyPoint(x = 0.9917f, y = 0.4466f),
                BodyPoint(x = 0.9917f, y = 0.5000f),
                BodyPoint(x = 0.8450f, y = 0.4974f)
            ),
            isSelf = true
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_FOREARM,
            points = listOf(
                BodyPoint(x = 0.8471f, y = 0.5000f),
                BodyPoint(x = 0.9917f, y = 0.5034f),
                BodyPoint(x = 0.9504f, y = 0.6211f),
                BodyPoint(x = 0.8471f, y = 0.6135f)
            ),
            isSelf = true
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_PALM,
            points = listOf(
                BodyPoint(x = 0.8512f, y = 0.6161f),
                BodyPoint(x = 0.9504f, y = 0.6245f),
                BodyPoint(x = 0.9504f, y = 0.6881f),
                BodyPoint(x = 0.8636f, y = 0.7050f),
                BodyPoint(x = 0.8016f, y = 0.6618f)
            ),
            isSelf = true
        ),
        BodyItem(
            enum = BodyEnum.LEFT_UPPER_BACK,
            points = listOf(
                BodyPoint(x = 0.2603f, y = 0.3288f),
                BodyPoint(x = 0.3367f, y = 0.2915f),
                BodyPoint(x = 0.4607f, y = 0.2915f),
                BodyPoint(x = 0.4607f, y = 0.3949f),
                BodyPoint(x = 0.2851f, y = 0.3949f)
            )
        ),
        BodyItem(
            enum = BodyEnum.THORACIC_VERTEBRAE,
            points = listOf(
                BodyPoint(x = 0.4669f, y = 0.2915f),
                BodyPoint(x = 0.5537f, y = 0.2915f),
                BodyPoint(x = 0.5537f, y = 0.4322f),
                BodyPoint(x = 0.4669f, y = 0.4322f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_UPPER_BACK,
            points = listOf(
                BodyPoint(x = 0.5619f, y = 0.2915f),
                BodyPoint(x = 0.6652f, y = 0.2915f),
                BodyPoint(x = 0.7520f, y = 0.3686f),
                BodyPoint(x = 0.7520f, y = 0.4084f),
                BodyPoint(x = 0.5619f, y = 0.4084f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LOWER_LEFT_BACK,
            points = listOf(
                BodyPoint(x = 0.2892f, y = 0.4000f),
                BodyPoint(x = 0.4566f, y = 0.4000f),
                BodyPoint(x = 0.4566f, y = 0.5033f),
                BodyPoint(x = 0.2892f, y = 0.5033f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LUMBAR,
            points = listOf(
                BodyPoint(x = 0.4669f, y = 0.4355f),
                BodyPoint(x = 0.5516f, y = 0.4355f),
                BodyPoint(x = 0.5516f, y = 0.5033f),
                BodyPoint(x = 0.4669f, y = 0.5033f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_LOWER_BACK,
            points = listOf(
                BodyPoint(x = 0.5619f, y = 0.4118f),
                BodyPoint(x = 0.7458f, y = 0.4118f),
                BodyPoint(x = 0.7396f, y = 0.5033f),
                BodyPoint(x = 0.5619f, y = 0.5033f)
            )
        ),
        BodyItem(
            enum = BodyEnum.BUTTOCKS,
            points = listOf(
                BodyPoint(x = 0.2706f, y = 0.5101f),
                BodyPoint(x = 0.7479f, y = 0.5101f),
                BodyPoint(x = 0.7706f, y = 0.6008f),
                BodyPoint(x = 0.2438f, y = 0.6008f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_THIGH,
            points = listOf(
                BodyPoint(x = 0.2438f, y = 0.6050f),
                BodyPoint(x = 0.5011f, y = 0.6050f),
                BodyPoint(x = 0.4710f, y = 0.7949f),
                BodyPoint(x = 0.2685f, y = 0.7949f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_THIGH,
            points = listOf(
                BodyPoint(x = 0.5165f, y = 0.6050f),
                BodyPoint(x = 0.7809f, y = 0.6050f),
                BodyPoint(x = 0.7561f, y = 0.7949f),
                BodyPoint(x = 0.5619f, y = 0.7949f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_CALF,
            points = listOf(
                BodyPoint(x = 0.2644f, y = 0.7949f),
                BodyPoint(x = 0.4752f, y = 0.7949f),
                BodyPoint(x = 0.4586f, y = 0.9491f),
                BodyPoint(x = 0.3471f, y = 0.9559f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_CALF,
            points = listOf(
                BodyPoint(x = 0.5619f, y = 0.7949f),
                BodyPoint(x = 0.7561f, y = 0.7949f),
                BodyPoint(x = 0.6900f, y = 0.9491f),
                BodyPoint(x = 0.5785f, y = 0.9491f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_FOOT,
            points = listOf(
                BodyPoint(x = 0.3016f, y = 0.9627f),
                BodyPoint(x = 0.4545f, y = 0.9525f),
                BodyPoint(x = 0.4793f, y = 1.000f),
                BodyPoint(x = 0.3264f, y = 1.000f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_FOOT,
            points = listOf(
                BodyPoint(x = 0.5702f, y = 0.9525f),
                BodyPoint(x = 0.7355f, y = 0.9627f),
                BodyPoint(x = 0.7190f, y = 1.000f),
                BodyPoint(x = 0.5578f, y = 1.000f)
            )
        )
    )

    /**
     * Woman, front view: the same 25 enums in the same order as manFront, so index i names the
     * same part in both lists. THROAT keeps manFront's x values exactly and adds 0.02 to each y;
     * for example, 0.2245 becomes 0.2445. Some polygons differ only slightly: RIGHT_LOWER_ABDOMEN
     * matches manFront's except that two x values move from 0.4766 to 0.4866. HEAD is a trapezoid
     * whose bottom edge (x 0.2408 to 0.6845) is wider than its top (0.3454 to 0.5784). Both chest
     * regions, both thighs, RIGHT_CALF and both feet use five points where manFront uses four. No
     * entry passes isSelf.
     */
    val womanFront = listOf(
        BodyItem(
            enum = BodyEnum.HEAD,
            points = listOf(
                BodyPoint(x = 0.3454f, y = 0.0890f),
                BodyPoint(x = 0.5784f, y = 0.0876f),
                BodyPoint(x = 0.6845f, y = 0.2384f),
                BodyPoint(x = 0.2408f, y = 0.2384f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_HAND,
            points = listOf(
                BodyPoint(x = 0.6275f, y = 0.0513f),
                BodyPoint(x = 0.6449f, y = 0.0168f),
                BodyPoint(x = 0.6719f, y = 0.0f),
                BodyPoint(x = 0.7637f, y = 0.0084f),
                BodyPoint(x = 0.7954f, y = 0.0695f),
                BodyPoint(x = 0.6972f, y = 0.0818f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_FOREARM,
            points = listOf(
                BodyPoint(x = 0.7019f, y = 0.0857f),
                BodyPoint(x = 0.7907f, y = 0.0727f),
                BodyPoint(x = 0.9492f, y = 0.2027f),
                BodyPoint(x = 0.8034f, y = 0.2098f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_UPPER_ARM,
            points = listOf(
                BodyPoint(x = 0.7289f, y = 0.2351f),
                BodyPoint(x = 0.7986f, y = 0.215f),
                BodyPoint(x = 0.9222f, y = 0.2494f),
                BodyPoint(x = 0.8081f, y = 0.2943f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_SHOULDER,
            points = listOf(
                BodyPoint(x = 0.6053f, y = 0.2514f),
                BodyPoint(x = 0.7194f, y = 0.2371f),
                BodyPoint(x = 0.8034f, y = 0.2929f),
                BodyPoint(x = 0.6972f, y = 0.3248f)
            )
        ),
        BodyItem(
            enum = BodyEnum.THROAT,
            points = listOf(
                BodyPoint(x = 0.4191f, y = 0.2445f),
                BodyPoint(x = 0.5446f, y = 0.2445f),
                BodyPoint(x = 0.5979f, y = 0.2768f),
                BodyPoint(x = 0.368f, y = 0.2768f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_SHOULDER,
            points = listOf(
                BodyPoint(x = 0.2146f, y = 0.2662f),
                BodyPoint(x = 0.3675f, y = 0.2546f),
                BodyPoint(x = 0.2662f, y = 0.3521f),
                BodyPoint(x = 0.1346f, y = 0.3306f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_UPPER_ARM,
            points = listOf(
                BodyPoint(x = 0.1267f, y = 0.3358f),
                BodyPoint(x = 0.2630f, y = 0.3541f),
                BodyPoint(x = 0.1837f, y = 0.4151f),
                BodyPoint(x = 0.0649f, y = 0.3917f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_FOREARM,
            points = listOf(
                BodyPoint(x = 0.0475f, y = 0.4261f),
                BodyPoint(x = 0.1647f, y = 0.4333f),
                BodyPoint(x = 0.1267f, y = 0.5626f),
                BodyPoint(x = 0.0510f, y = 0.5626f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_PALM,
            points = listOf(
                BodyPoint(x = 0.0506f, y = 0.5665f),
                BodyPoint(x = 0.1346f, y = 0.5665f),
                BodyPoint(x = 0.1742f, y = 0.6114f),
                BodyPoint(x = 0.1346f, y = 0.6438f),
                BodyPoint(x = 0.0475f, y = 0.6438f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_CHEST,
            points = listOf(
                BodyPoint(x = 0.2836f, y = 0.3469f),
                BodyPoint(x = 0.3502f, y = 0.2911f),
                BodyPoint(x = 0.4766f, y = 0.2911f),
                BodyPoint(x = 0.4766f, y = 0.3865f),
                BodyPoint(x = 0.2709f, y = 0.3826f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_CHEST,
            points = listOf(
                BodyPoint(x = 0.4851f, y = 0.2911f),
                BodyPoint(x = 0.6425f, y = 0.2911f),
                BodyPoint(x = 0.6940f, y = 0.3378f),
                BodyPoint(x = 0.6766f, y = 0.3826f),
                BodyPoint(x = 0.4851f, y = 0.3865f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_UPPER_ABDOMEN,
            points = listOf(
                BodyPoint(x = 0.2757f, y = 0.3893f),
                BodyPoint(x = 0.4866f, y = 0.3915f),
                BodyPoint(x = 0.4866f, y = 0.4466f),
                BodyPoint(x = 0.2595f, y = 0.4432f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_UPPER_ABDOMEN,
            points = listOf(
                BodyPoint(x = 0.4951f, y = 0.3915f),
                BodyPoint(x = 0.6719f, y = 0.3898f),
                BodyPoint(x = 0.6766f, y = 0.4432f),
                BodyPoint(x = 0.4951f, y = 0.4466f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_LOWER_ABDOMEN,
            points = listOf(
                BodyPoint(x = 0.2595f, y = 0.4466f),
                BodyPoint(x = 0.4866f, y = 0.4508f),
                BodyPoint(x = 0.4866f, y = 0.5195f),
                BodyPoint(x = 0.2425f, y = 0.5144f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_LOWER_ABDOMEN,
            points = listOf(
                BodyPoint(x = 0.4951f, y = 0.4508f),
                BodyPoint(x = 0.6766f, y = 0.4466f),
                BodyPoint(x = 0.7194f, y = 0.5144f),
                BodyPoint(x = 0.4951f, y = 0.5195f)
            )
        ),
        BodyItem(
            enum = BodyEnum.REPRODUCTIVE_ORGANS,
            points = listOf(
                BodyPoint(x = 0.2582f, y = 0.5211f),
                BodyPoint(x = 0.4872f, y = 0.5254f),
                BodyPoint(x = 0.6915f, y = 0.5211f),
                BodyPoint(x = 0.5007f, y = 0.5956f),
                BodyPoint(x = 0.4563f, y = 0.5956f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_THIGH,
            points = listOf(
                BodyPoint(x = 0.2297f, y = 0.5254f),
                BodyPoint(x = 0.4563f, y = 0.5970f),
                BodyPoint(x = 0.4642f, y = 0.6952f),
                BodyPoint(x = 0.2804f, y = 0.6850f),
                BodyPoint(x = 0.2408f, y = 0.6185f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_THIGH,
            points = listOf(
                BodyPoint(x = 0.5007f, y = 0.5966f),
                BodyPoint(x = 0.7115f, y = 0.5254f),
                BodyPoint(x = 0.7162f, y = 0.6094f),
                BodyPoint(x = 0.6845f, y = 0.6867f),
                BodyPoint(x = 0.5007f, y = 0.6945f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_KNEE,
            points = listOf(
                BodyPoint(x = 0.2836f, y = 0.6945f),
                BodyPoint(x = 0.4642f, y = 0.7020f),
                BodyPoint(x = 0.4611f, y = 0.7751f),
                BodyPoint(x = 0.3026f, y = 0.7718f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_KNEE,
            points = listOf(
                BodyPoint(x = 0.5039f, y = 0.7030f),
                BodyPoint(x = 0.6766f, y = 0.6958f),
                BodyPoint(x = 0.6671f, y = 0.7718f),
                BodyPoint(x = 0.5039f, y = 0.7718f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_CALF,
            points = listOf(
                BodyPoint(x = 0.3026f, y = 0.7790f),
                BodyPoint(x = 0.4563f, y = 0.7809f),
                BodyPoint(x = 0.4611f, y = 0.9335f),
                BodyPoint(x = 0.3897f, y = 0.9335f),
                BodyPoint(x = 0.3105f, y = 0.8115f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_CALF,
            points = listOf(
                BodyPoint(x = 0.5039f, y = 0.7822f),
                BodyPoint(x = 0.6671f, y = 0.7790f),
                BodyPoint(x = 0.6005f, y = 0.9335f),
                BodyPoint(x = 0.5213f, y = 0.9335f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_FOOT,
            points = listOf(
                BodyPoint(x = 0.3897f, y = 0.9369f),
                BodyPoint(x = 0.4642f, y = 0.9369f),
                BodyPoint(x = 0.4642f, y = 1.000f),
                BodyPoint(x = 0.3105f, y = 1.000f),
                BodyPoint(x = 0.3850f, y = 0.9518f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_FOOT,
            points = listOf(
                BodyPoint(x = 0.5181f, y = 0.9369f),
                BodyPoint(x = 0.5974f, y = 0.9369f),
                BodyPoint(x = 0.6053f, y = 0.9570f),
                BodyPoint(x = 0.6845f, y = 1.0f),
                BodyPoint(x = 0.5213f, y = 1.0f)
            )
        )
    )

    /**
     * Woman, back view: the same 25 enums in the same order as manBack, again with isSelf = true
     * on RIGHT_ELBOW, RIGHT_FOREARM and RIGHT_PALM only. CERVICAL_VERTEBRA repeats manBack's four
     * points exactly. THORACIC_VERTEBRAE and LUMBAR keep manBack's y values but move right: the
     * thoracic x range goes from 0.4669–0.5537 to 0.5069–0.6037, shifts of 0.04 and 0.05. Each
     * LEFT_ region stays on the smaller-x side of its RIGHT_ partner; LEFT_THIGH reaches 0.5111,
     * while RIGHT_THIGH starts at 0.5319. BUTTOCKS gains a fifth, lower-middle vertex at (0.5206,
     * 0.6008). LOWER_LEFT_BACK and RIGHT_LOWER_BACK also use five points.
     */
    val womanBack = listOf(
        BodyItem(
            enum = BodyEnum.HEAD,
            points = listOf(
                BodyPoint(x = 0.3723f, y = 0.1019f),
                BodyPoint(x = 0.6239f, y = 0.0881f),
                BodyPoint(x = 0.7368f, y = 0.2338f),
                BodyPoint(x = 0.2931f, y = 0.2338f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_HAND,
            points = listOf(
                BodyPoint(x = 0.2161f, y = 0.0203f),
                BodyPoint(x = 0.2883f, y = 0.0f),
                BodyPoint(x = 0.3549f, y = 0.0207f),
                BodyPoint(x = 0.3723f, y = 0.0551f),
                BodyPoint(x = 0.3058f, y = 0.0838f),
                BodyPoint(x = 0.2138f, y = 0.0675f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_FOREARM,
            points = listOf(
                BodyPoint(x = 0.2148f, y = 0.0761f),
                BodyPoint(x = 0.2931f, y = 0.0909f),
                BodyPoint(x = 0.2265f, y = 0.1754f),
                BodyPoint(x = 0.0680f, y = 0.1864f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_ELBOW,
            points = listOf(
                BodyPoint(x = 0.0602f, y = 0.1955f),
                BodyPoint(x = 0.2094f, y = 0.1816f),
                BodyPoint(x = 0.2091f, y = 0.2241f),
                BodyPoint(x = 0.0961f, y = 0.2652f),
                BodyPoint(x = 0.0332f, y = 0.2423f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_UPPER_ARM,
            points = listOf(
                BodyPoint(x = 0.1045f, y = 0.2676f),
                BodyPoint(x = 0.2186f, y = 0.2241f),
                BodyPoint(x = 0.2883f, y = 0.2442f),
                BodyPoint(x = 0.1837f, y = 0.2962f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_SHOULDER,
            points = listOf(
                BodyPoint(x = 0.2931f, y = 0.2514f),
                BodyPoint(x = 0.3675f, y = 0.2546f),
                BodyPoint(x = 0.2931f, y = 0.3248f),
                BodyPoint(x = 0.1917f, y = 0.2981f)
            )
        ),
        BodyItem(
            enum = BodyEnum.CERVICAL_VERTEBRA,
            points = listOf(
                BodyPoint(x = 0.4483f, y = 0.2338f),
                BodyPoint(x = 0.5785f, y = 0.2338f),
                BodyPoint(x = 0.6611f, y = 0.2881f),
                BodyPoint(x = 0.3553f, y = 0.2881f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_SHOULDER,
            points = listOf(
                BodyPoint(x = 0.6719f, y = 0.2618f),
                BodyPoint(x = 0.7637f, y = 0.2708f),
                BodyPoint(x = 0.8790f, y = 0.3372f),
                BodyPoint(x = 0.7511f, y = 0.3541f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_UPPER_ARM,
            points = listOf(
                BodyPoint(x = 0.7511f, y = 0.3592f),
                BodyPoint(x = 0.8826f, y = 0.3430f),
                BodyPoint(x = 0.9376f, y = 0.3923f),
                BodyPoint(x = 0.8102f, y = 0.4198f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_ELBOW,
            points = listOf(
                BodyPoint(x = 0.8256f, y = 0.4223f),
                BodyPoint(x = 0.9444f, y = 0.3950f),
                BodyPoint(x = 0.9666f, y = 0.4223f),
                BodyPoint(x = 0.9714f, y = 0.4567f),
                BodyPoint(x = 0.8550f, y = 0.4674f)
            ),
            isSelf = true
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_FOREARM,
            points = listOf(
                BodyPoint(x = 0.8525f, y = 0.4710f),
                BodyPoint(x = 0.9666f, y = 0.4638f),
                BodyPoint(x = 0.9619f, y = 0.5594f),
                BodyPoint(x = 0.8874f, y = 0.5594f)
            ),
            isSelf = true
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_PALM,
            points = listOf(
                BodyPoint(x = 0.8880f, y = 0.5600f),
                BodyPoint(x = 0.9604f, y = 0.5645f),
                BodyPoint(x = 0.9804f, y = 0.6481f),
                BodyPoint(x = 0.8921f, y = 0.6548f),
                BodyPoint(x = 0.8316f, y = 0.6118f)
            ),
            isSelf = true
        ),
        BodyItem(
            enum = BodyEnum.LEFT_UPPER_BACK,
            points = listOf(
                BodyPoint(x = 0.3026f, y = 0.3320f),
                BodyPoint(x = 0.3327f, y = 0.2929f),
                BodyPoint(x = 0.5007f, y = 0.2929f),
                BodyPoint(x = 0.5007f, y = 0.4084f),
                BodyPoint(x = 0.3280f, y = 0.4084f)
            )
        ),
        BodyItem(
            enum = BodyEnum.THORACIC_VERTEBRAE,
            points = listOf(
                BodyPoint(x = 0.5069f, y = 0.2915f),
                BodyPoint(x = 0.6037f, y = 0.2915f),
                BodyPoint(x = 0.6037f, y = 0.4322f),
                BodyPoint(x = 0.5069f, y = 0.4322f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_UPPER_BACK,
            points = listOf(
                BodyPoint(x = 0.6019f, y = 0.2915f),
                BodyPoint(x = 0.6652f, y = 0.2915f),
                BodyPoint(x = 0.7511f, y = 0.3686f),
                BodyPoint(x = 0.7336f, y = 0.4084f),
                BodyPoint(x = 0.6019f, y = 0.4084f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LOWER_LEFT_BACK,
            points = listOf(
                BodyPoint(x = 0.3292f, y = 0.4118f),
                BodyPoint(x = 0.5069f, y = 0.4118f),
                BodyPoint(x = 0.5069f, y = 0.5033f),
                BodyPoint(x = 0.2979f, y = 0.5033f),
                BodyPoint(x = 0.3327f, y = 0.4405f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LUMBAR,
            points = listOf(
                BodyPoint(x = 0.5069f, y = 0.4355f),
                BodyPoint(x = 0.6037f, y = 0.4355f),
                BodyPoint(x = 0.6037f, y = 0.5033f),
                BodyPoint(x = 0.5069f, y = 0.5033f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_LOWER_BACK,
            points = listOf(
                BodyPoint(x = 0.6019f, y = 0.4118f),
                BodyPoint(x = 0.7336f, y = 0.4118f),
                BodyPoint(x = 0.7463f, y = 0.4710f),
                BodyPoint(x = 0.7590f, y = 0.5033f),
                BodyPoint(x = 0.6019f, y = 0.5033f)
            )
        ),
        BodyItem(
            enum = BodyEnum.BUTTOCKS,
            points = listOf(
                BodyPoint(x = 0.2706f, y = 0.5101f),
                BodyPoint(x = 0.7779f, y = 0.5101f),
                BodyPoint(x = 0.7706f, y = 0.5708f),
                BodyPoint(x = 0.5206f, y = 0.6008f),
                BodyPoint(x = 0.2738f, y = 0.5708f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_THIGH,
            points = listOf(
                BodyPoint(x = 0.2838f, y = 0.5750f),
                BodyPoint(x = 0.5111f, y = 0.6050f),
                BodyPoint(x = 0.5110f, y = 0.7449f),
                BodyPoint(x = 0.3285f, y = 0.7449f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_THIGH,
            points = listOf(
                BodyPoint(x = 0.5365f, y = 0.6050f),
                BodyPoint(x = 0.7709f, y = 0.5750f),
                BodyPoint(x = 0.7061f, y = 0.7449f),
                BodyPoint(x = 0.5319f, y = 0.7449f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_CALF,
            points = listOf(
                BodyPoint(x = 0.3244f, y = 0.7449f),
                BodyPoint(x = 0.4952f, y = 0.7449f),
                BodyPoint(x = 0.4886f, y = 0.9425f),
                BodyPoint(x = 0.3971f, y = 0.9425f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_CALF,
            points = listOf(
                BodyPoint(x = 0.5419f, y = 0.7449f),
                BodyPoint(x = 0.7061f, y = 0.7449f),
                BodyPoint(x = 0.6200f, y = 0.9425f),
                BodyPoint(x = 0.5485f, y = 0.9425f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_FOOT,
            points = listOf(
                BodyPoint(x = 0.4116f, y = 0.9427f),
                BodyPoint(x = 0.4745f, y = 0.9427f),
                BodyPoint(x = 0.4793f, y = 1.0f),
                BodyPoint(x = 0.3664f, y = 1.0f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_FOOT,
            points = listOf(
                BodyPoint(x = 0.5402f, y = 0.9427f),
                BodyPoint(x = 0.6227f, y = 0.9427f),
                BodyPoint(x = 0.6227f, y = 0.9681f),
                BodyPoint(x = 0.6624f, y = 1.0f),
                BodyPoint(x = 0.5478f, y = 1.0f)
            )
        )
    )

    /**
     * Man, front head close-up: 11 regions from HEAD through CHIN on a frame of their own. HEAD
     * also appears in manFront with unrelated numbers; here it spans y 0.0845 to 0.3204 at the top
     * of the frame, so a point only matches polygons from the list it was measured against. Every
     * other enum here occurs only in the head lists. Sides follow the front convention: RIGHT_EYE
     * spans x 0.3460 to 0.4759 and LEFT_EYE 0.5579 to 0.6920, and RIGHT_EAR and RIGHT_FACE
     * likewise sit left of their LEFT_ partners. FOREHEAD and HEAD both put their top-middle
     * vertex at x = 0.5000.
     */
    val manFrontHead = listOf(
        BodyItem(
            enum = BodyEnum.HEAD,
            points = listOf(
                BodyPoint(x = 0.2401f, y = 0.1989f),
                BodyPoint(x = 0.5000f, y = 0.0845f),
                BodyPoint(x = 0.7429f, y = 0.1916f),
                BodyPoint(x = 0.7429f, y = 0.3204f),
                BodyPoint(x = 0.2401f, y = 0.3204f)
            )
        ),
        BodyItem(
            enum = BodyEnum.FOREHEAD,
            points = listOf(
                BodyPoint(x = 0.3064f, y = 0.3521f),
                BodyPoint(x = 0.5000f, y = 0.3309f),
                BodyPoint(x = 0.6936f, y = 0.3521f),
                BodyPoint(x = 0.6936f, y = 0.4595f),
                BodyPoint(x = 0.3064f, y = 0.4595f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_EYE,
            points = listOf(
                BodyPoint(x = 0.3460f, y = 0.5052f),
                BodyPoint(x = 0.4505f, y = 0.4806f),
                BodyPoint(x = 0.4759f, y = 0.5281f),
                BodyPoint(x = 0.4604f, y = 0.6338f),
                BodyPoint(x = 0.3728f, y = 0.6232f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_EYE,
            points = listOf(
                BodyPoint(x = 0.5579f, y = 0.5316f),
                BodyPoint(x = 0.5847f, y = 0.4718f),
                BodyPoint(x = 0.6920f, y = 0.5000f),
                BodyPoint(x = 0.6652f, y = 0.6214f),
                BodyPoint(x = 0.5776f, y = 0.6267f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_EAR,
            points = listOf(
                BodyPoint(x = 0.2429f, y = 0.5475f),
                BodyPoint(x = 0.3192f, y = 0.5246f),
                BodyPoint(x = 0.3290f, y = 0.6478f),
                BodyPoint(x = 0.2768f, y = 0.6707f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_EAR,
            points = listOf(
                BodyPoint(x = 0.7005f, y = 0.4929f),
                BodyPoint(x = 0.7796f, y = 0.5105f),
                BodyPoint(x = 0.7471f, y = 0.6338f),
                BodyPoint(x = 0.6920f, y = 0.6091f)
            )
        ),
        BodyItem(
            enum = BodyEnum.NOSE,
            points = listOf(
                BodyPoint(x = 0.4957f, y = 0.5140f),
                BodyPoint(x = 0.5593f, y = 0.5140f),
                BodyPoint(x = 0.5607f, y = 0.6619f),
                BodyPoint(x = 0.4830f, y = 0.6619f)
            )
        ),
        BodyItem(
            enum = BodyEnum.MOUTH,
            points = listOf(
                BodyPoint(x = 0.4548f, y = 0.6760f),
                BodyPoint(x = 0.5903f, y = 0.6760f),
                BodyPoint(x = 0.5819f, y = 0.7764f),
                BodyPoint(x = 0.4661f, y = 0.7764f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_FACE,
            points = listOf(
                BodyPoint(x = 0.3276f, y = 0.6496f),
                BodyPoint(x = 0.4392f, y = 0.6426f),
                BodyPoint(x = 0.4533f, y = 0.7904f),
                BodyPoint(x = 0.4180f, y = 0.8468f),
                BodyPoint(x = 0.3573f, y = 0.7588f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_FACE,
            points = listOf(
                BodyPoint(x = 0.6045f, y = 0.6373f),
                BodyPoint(x = 0.7076f, y = 0.6461f),
                BodyPoint(x = 0.6836f, y = 0.7517f),
                BodyPoint(x = 0.6228f, y = 0.8362f),
                BodyPoint(x = 0.5875f, y = 0.7816f)
            )
        ),
        BodyItem(
            enum = BodyEnum.CHIN,
            points = listOf(
                BodyPoint(x = 0.4618f, y = 0.7816f),
                BodyPoint(x = 0.5861f, y = 0.7816f),
                BodyPoint(x = 0.6101f, y = 0.8591f),
                BodyPoint(x = 0.4350f, y = 0.8591f)
            )
        )
    )

    /**
     * Man, back head close-up: a single five-point region, BEHIND_THE_HEAD. It rises from a level
     * bottom edge at y 0.8204 (x 0.3029 to 0.6878, so 0.3849 wide) to its highest vertex at
     * (0.4464, 0.0372). With only one region, there are no neighbours to align. BEHIND_THE_HEAD
     * occurs only here and in womanBackHead. bodyType files it under NECK, so
     * getPBodyEnum(BEHIND_THE_HEAD) returns NECK. getCBodyEnum(NECK) then returns HEAD rather than
     * BEHIND_THE_HEAD, because HEAD is listed first.
     */
    val manBackHead = listOf(
        BodyItem(
            enum = BodyEnum.BEHIND_THE_HEAD,
            points = listOf(
                BodyPoint(x = 0.2408f, y = 0.1730f),
                BodyPoint(x = 0.4464f, y = 0.0372f),
                BodyPoint(x = 0.7847f, y = 0.1437f),
                BodyPoint(x = 0.6878f, y = 0.8204f),
                BodyPoint(x = 0.3029f, y = 0.8204f)
            )
        )
    )

    /**
     * Woman, front head close-up: the same 11 enums in the same order as manFrontHead. FOREHEAD
     * reuses manFrontHead's three top vertices exactly: (0.3064, 0.3521), (0.5000, 0.3309) and
     * (0.6936, 0.3521). Only its bottom edge drops, from y 0.4595 to 0.4939, so its sides grow
     * from 0.1074 to 0.1418 tall. HEAD keeps the same bottom line at y 0.3204 and the same apex at
     * (0.5000, 0.0845). NOSE is an axis-aligned box, x 0.4785 to 0.5352 and y 0.5458 to 0.6528.
     * RIGHT_ eyes, ears and face again sit left of their LEFT_ partners.
     */
    val womanFrontHead = listOf(
        BodyItem(
            enum = BodyEnum.HEAD,
            points = listOf(
                BodyPoint(x = 0.2944f, y = 0.1810f),
                BodyPoint(x = 0.5000f, y = 0.0845f),
                BodyPoint(x = 0.6691f, y = 0.1664f),
                BodyPoint(x = 0.7194f, y = 0.3204f),
                BodyPoint(x = 0.2401f, y = 0.3204f)
            )
        ),
        BodyItem(
            enum = BodyEnum.FOREHEAD,
            points = listOf(
                BodyPoint(x = 0.3064f, y = 0.3521f),
                BodyPoint(x = 0.5000f, y = 0.3309f),
                BodyPoint(x = 0.6936f, y = 0.3521f),
                BodyPoint(x = 0.6936f, y = 0.4939f),
                BodyPoint(x = 0.3064f, y = 0.4939f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_EYE,
            points = listOf(
                BodyPoint(x = 0.3864f, y = 0.5352f),
                BodyPoint(x = 0.4604f, y = 0.5581f),
                BodyPoint(x = 0.4604f, y = 0.6532f),
                BodyPoint(x = 0.4164f, y = 0.6532f),
                BodyPoint(x = 0.3864f, y = 0.6044f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_EYE,
            points = listOf(
                BodyPoint(x = 0.5502f, y = 0.5616f),
                BodyPoint(x = 0.6327f, y = 0.5300f),
                BodyPoint(x = 0.6327f, y = 0.6124f),
                BodyPoint(x = 0.5888f, y = 0.6567f),
                BodyPoint(x = 0.5502f, y = 0.6567f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_EAR,
            points = listOf(
                BodyPoint(x = 0.2676f, y = 0.5351f),
                BodyPoint(x = 0.3329f, y = 0.5205f),
                BodyPoint(x = 0.3393f, y = 0.6164f),
                BodyPoint(x = 0.2794f, y = 0.6271f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_EAR,
            points = listOf(
                BodyPoint(x = 0.6477f, y = 0.5085f),
                BodyPoint(x = 0.7194f, y = 0.5059f),
                BodyPoint(x = 0.7226f, y = 0.6124f),
                BodyPoint(x = 0.6477f, y = 0.6084f)
            )
        ),
        BodyItem(
            enum = BodyEnum.NOSE,
            points = listOf(
                BodyPoint(x = 0.4785f, y = 0.5458f),
                BodyPoint(x = 0.5352f, y = 0.5458f),
                BodyPoint(x = 0.5352f, y = 0.6528f),
                BodyPoint(x = 0.4785f, y = 0.6528f)
            )
        ),
        BodyItem(
            enum = BodyEnum.MOUTH,
            points = listOf(
                BodyPoint(x = 0.4300f, y = 0.6660f),
                BodyPoint(x = 0.5738f, y = 0.6660f),
                BodyPoint(x = 0.5620f, y = 0.7335f),
                BodyPoint(x = 0.4464f, y = 0.7335f)
            )
        ),
        BodyItem(
            enum = BodyEnum.RIGHT_FACE,
            points = listOf(
                BodyPoint(x = 0.3243f, y = 0.6310f),
                BodyPoint(x = 0.3746f, y = 0.6164f),
                BodyPoint(x = 0.4132f, y = 0.6856f),
                BodyPoint(x = 0.4196f, y = 0.8042f),
                BodyPoint(x = 0.3511f, y = 0.7455f)
            )
        ),
        BodyItem(
            enum = BodyEnum.LEFT_FACE,
            points = listOf(
                BodyPoint(x = 0.6327f, y = 0.6190f),
                BodyPoint(x = 0.6744f, y = 0.6230f),
                BodyPoint(x = 0.6627f, y = 0.7083f),
                BodyPoint(x = 0.6006f, y = 0.8001f),
                BodyPoint(x = 0.5920f, y = 0.6856f)
            )
        ),
        BodyItem(
            enum = BodyEnum.CHIN,
            points = listOf(
                BodyPoint(x = 0.4464f, y = 0.7522f),
                BodyPoint(x = 0.5706f, y = 0.7522f),
                BodyPoint(x = 0.5823f, y = 0.8268f),
                BodyPoint(x = 0.4300f, y = 0.8268f)
            )
        )
    )

    /**
     * Woman, back head close-up: again only BEHIND_THE_HEAD, but traced with four points rather
     * than manBackHead's five. The order is top-left (0.3336, 0.1395), top-right (0.6652, 0.0857),
     * bottom-right (0.8582, 0.8204), bottom-left (0.1919, 0.8308). Its bottom edge is not level:
     * the two y values differ by 0.8308 − 0.8204 = 0.0104, whereas the man's edge is flat. That
     * edge spans 0.8582 − 0.1919 = 0.6663 across, against 0.3849 for the man. So this outline
     * widens toward the bottom, while the man's narrows.
     */
    val womanBackHead = listOf(
        BodyItem(
            enum = BodyEnum.BEHIND_THE_HEAD,
            points = listOf(
                BodyPoint(x = 0.3336f, y = 0.1395f),
                BodyPoint(x = 0.6652f, y = 0.0857f),
                BodyPoint(x = 0.8582f, y = 0.8204f),
                BodyPoint(x = 0.1919f, y = 0.8308f)
            )
        )
    )


    // 父级分类与其下属部位的对应关系
    val bodyType = listOf(
        BodyType(
            enum = BodyEnum.NON_BODY_PART,
            children = listOf(
                BodyType(enum = BodyEnum.SLEEP),
                BodyType(enum = BodyEnum.MOOD),
                BodyType(enum = BodyEnum.DEFECATION),
                BodyType(enum = BodyEnum.SPORTS),
                BodyType(enum = BodyEnum.DIET),
                BodyType(enum = BodyEnum.FATIGUE),
                BodyType(enum = BodyEnum.ALLERGY),
            )
        ),
        BodyType(
            enum = BodyEnum.NECK,
            children = listOf(
                BodyType(enum = BodyEnum.HEAD),
                BodyType(enum = BodyEnum.FOREHEAD),
                BodyType(enum = BodyEnum.RIGHT_EYE),
                BodyType(enum = BodyEnum.LEFT_EYE),
                BodyType(enum = BodyEnum.RIGHT_EAR),
                BodyType(enum = BodyEnum.LEFT_EAR),
                BodyType(enum = BodyEnum.NOSE),
                BodyType(enum = BodyEnum.MOUTH),
                BodyType(enum = BodyEnum.LEFT_FACE),
                BodyType(enum = BodyEnum.RIGHT_FACE),
                BodyType(enum = BodyEnum.BEHIND_THE_HEAD),
                BodyType(enum = BodyEnum.CHIN),
                BodyType(enum = BodyEnum.THROAT),
                BodyType(enum = BodyEnum.CERVICAL_VERTEBRA),
            )
        ),
        BodyType(
            enum = BodyEnum.UPPER_LIMB,
            children = listOf(
                BodyType(enum = BodyEnum.LEFT_HAND),
                BodyType(enum = BodyEnum.LEFT_FOREARM),
                BodyType(enum = BodyEnum.LEFT_ELBOW),
                BodyType(enum = BodyEnum.LEFT_UPPER_ARM),
                BodyType(enum = BodyEnum.LEFT_SHOULDER),
                BodyType(enum = BodyEnum.RIGHT_PALM),
                BodyType(enum = BodyEnum.RIGHT_FOREARM),
                BodyType(enum = BodyEnum.RIGHT_ELBOW),
                BodyType(enum = BodyEnum.RIGHT_UPPER_ARM),
                BodyType(enum = BodyEnum.RIGHT_SHOULDER),
            )
        ),
        BodyType(
            enum = BodyEnum.BODY,
            children = listOf(
                BodyType(enum = BodyEnum.LEFT_UPPER_BACK),
                BodyType(enum = BodyEnum.THORACIC_VERTEBRAE),
                BodyType(enum = BodyEnum.RIGHT_UPPER_BACK),
                BodyType(enum = BodyEnum.LOWER_LEFT_BACK),
                BodyType(enum = BodyEnum.LUMBAR),
                BodyType(enum = BodyEnum.RIGHT_LOWER_BACK),
                BodyType(enum = BodyEnum.BUTTOCKS),
                BodyType(enum = BodyEnum.RIGHT_CHEST),
                BodyType(enum = BodyEnum.LEFT_CHEST),
                BodyType(enum = BodyEnum.LEFT_UPPER_ABDOMEN),
                BodyType(enum = BodyEnum.RIGHT_UPPER_ABDOMEN),
                BodyType(enum = BodyEnum.LEFT_LOWER_ABDOMEN),
                BodyType(enum = BodyEnum.RIGHT_LOWER_ABDOMEN),
                BodyType(enum = BodyEnum.REPRODUCTIVE_ORGANS),
            )
        ),
        BodyType(
            enum = BodyEnum.LOWER_LIMB,
            children = listOf(
                BodyType(enum = BodyEnum.LEFT_THIGH),
                BodyType(enum = BodyEnum.LEFT_KNEE),
                BodyType(enum = BodyEnum.LEFT_CALF),
                BodyType(enum = BodyEnum.LEFT_FOOT),
                BodyType(enum = BodyEnum.RIGHT_THIGH),
                BodyType(enum = BodyEnum.RIGHT_KNEE),
                BodyType(enum = BodyEnum.RIGHT_CALF),
                BodyType(enum = BodyEnum.RIGHT_FOOT),
            )
        ),
    )

    /**
     * Maps an enum to its category in bodyType by a linear scan over the five categories in list
     * order. Within each category, the category's own enum is checked before its children, and the
     * scan stops at the first hit. A category maps to itself, a child to its category, and
     * anything absent from the tree to NON_BODY_PART. Since NON_BODY_PART is also a real category,
     * that result cannot tell a topic such as SLEEP from an unlisted enum such as OTHER. Every
     * enum used in the eight outline lists is a child of NECK, UPPER_LIMB, BODY or LOWER_LIMB, so
     * each region maps to one of those four.
     */
    fun getPBodyEnum(bodyEnum: BodyEnum): BodyEnum {
        // 遍历 bodyType 进行查找
        for (mapping in BodyConfig.bodyType) {
            // A category enum answers for itself: getPBodyEnum(UPPER_LIMB) passes NON_BODY_PART
            // and NECK, then matches here on the third category. No category enum is also listed
            // as a child, so this check cannot shadow a child match. If one ever were, whichever
            // of the two entries comes earlier in bodyType would win.
            if (mapping.enum == bodyEnum) {
                // The argument is returned unchanged, and it equals mapping.enum here.
                // getPBodyEnum(NON_BODY_PART) stops at the very first category this way and
                // returns NON_BODY_PART, the same value an unknown enum gets at the end.
                return bodyEnum
            }
            // Children are compared in the order written. No enum is listed under two categories,
            // so the first match is the only one. For example, LEFT_ELBOW misses every child of
            // NON_BODY_PART and NECK, then matches the third child of UPPER_LIMB.
            for (item in mapping.children) {
                // All of a category's children are checked before the next category's own enum is
                // compared. A search for LOWER_LIMB therefore runs through 7 + 14 + 10 + 14 = 45
                // children without a match before reaching it.
                if (item.enum == bodyEnum) {
                    // Returns the category, not the child: LEFT_ELBOW gives UPPER_LIMB and SLEEP
                    // gives NON_BODY_PART. Later categories are not visited.
                    return mapping.enum
                }
            }
        }
        // 如果找不到匹配项，返回 NON_BODY_PART
        return BodyEnum.NON_BODY_PART
    }

    /**
     * Maps a category to the first child listed under it, or to OTHER when the argument is not a
     * category with children. With the current tree, NECK gives HEAD, UPPER_LIMB gives LEFT_HAND,
     * BODY gives LEFT_UPPER_BACK, LOWER_LIMB gives LEFT_THIGH and NON_BODY_PART gives SLEEP. A
     * child such as HEAD, or OTHER itself, gives OTHER. Chained after getPBodyEnum, it yields the
     * first sibling: RIGHT_KNEE → LOWER_LIMB → LEFT_THIGH. An enum missing from the tree goes
     * NON_BODY_PART → SLEEP.
     */
    fun getCBodyEnum(bodyEnum: BodyEnum): BodyEnum {
        // 遍历 bodyType 进行查找
        for (mapping in bodyType) {
            // Only the categories' own enums are compared; children are never searched, so a leaf
            // such as HEAD finds no entry and ends at OTHER.
            if (mapping.enum == bodyEnum) {
                // Leaf BodyType entries omit children, so that parameter must have a default. A
                // category with no children skips this branch. The loop then carries on through
                // the later categories, none of which can match the same enum, before returning
                // OTHER.
                if (mapping.children.isNotEmpty()) {
                    // Index 0 is the first child as written in bodyType, so the order of each
                    // children list decides this result. Moving RIGHT_PALM to the front of
                    // UPPER_LIMB, for example, would make getCBodyEnum(UPPER_LIMB) return
                    // RIGHT_PALM instead of LEFT_HAND.
                    return mapping.children[0].enum
                }
            }
        }
        // OTHER is not in bodyType, so getPBodyEnum(OTHER) gives NON_BODY_PART, and passing that
        // back here gives SLEEP. The two functions are therefore not inverses of each other.
        return BodyEnum.OTHER
    }

}
