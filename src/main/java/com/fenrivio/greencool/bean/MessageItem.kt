/*
 * Serializable message with time, title and content; unread() is true only when read equals 1.
 */
package com.fenrivio.greencool.bean

import java.io.Serializable

data class MessageItem(
    val time: String,
    val title: String,
    val content: String,
    val read: Int = 0
) : Serializable {

    fun unread() = read == 1

}
