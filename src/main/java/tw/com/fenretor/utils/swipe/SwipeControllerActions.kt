/*
 * Swipe callbacks that take an item position; both are no-ops unless overridden.
 */
package tw.com.fenretor.utils.swipe

abstract class SwipeControllerActions {
    open fun onLeftClicked(position: Int) {}
    open fun onRightClicked(position: Int) {}
}
