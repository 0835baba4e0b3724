package com.github.tellebex.utils.keyboard.keyboardvisibilityevent

/**
 * 注销键盘监听的接口
 */
interface Unregistrar {
    /**
     * 取消键盘监听。
     */
    fun unregister()
}
