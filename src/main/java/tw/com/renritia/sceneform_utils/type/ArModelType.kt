/*
 * Defines integer model codes as compile-time constants, numbered 1 to 12 with no gaps.
 */
package tw.com.renritia.sceneform_utils.type

object ArModelType {
    const val PLANE_WITH_DATA = 1
    const val BALL = 2
    const val MULTI_PLANE = 3
    const val CYLINDER = 4
    const val SKY_SCREEN = 5
    const val ORIGIN = 6
    const val PLANE = 7
    const val MODEL = 8
    const val VIDEO = 9
    const val FLOOR = 10
    const val DIRECTIONAL_LIGHT = 11
    const val SUN_LIGHT = 12

    /**
     * AR_PLAZA codes start at 101, apart from the general 1 to 12 range.
     */
    const val AR_PLAZA_BOSS = 101
    const val AR_PLAZA_PORTAL = 102
    const val AR_PLAZA_CLICK_EGG = 103
}
