package com.github.tellebex.utils.keyboard.keyboardvisibilityevent

/**
 * 键盘切换事件回调
 */
interface KeyboardVisibilityEventListener {
    /**
     * 当键盘切换时会回调此方法。
     *
     * @param isOpen
     * - true if keyboard has been shown, false otherwise.
     */
    fun onVisibilityChanged(isOpen: Boolean)
}
