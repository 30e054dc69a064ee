/*
 * Defines integer action codes as compile-time constants: general actions use 1 to 5, and AR_PLAZA
 * actions start at 101.
 */
package tw.com.renritia.sceneform_utils.type

object ArActionType {
    const val CLICK = 1
    const val CLICK_SHOW_WINDOW = 2
    const val TRANSLATE_ANIM = 3
    const val ROTATE_ANIM = 4
    const val CLICK_SHOW_MEDIA = 5

    const val AR_PLAZA_CHANGE_MODEL = 101
    const val AR_PLAZA_ATTACK_BOSS = 102
    const val AR_PLAZA_GET_VOUCHERS = 103
}
