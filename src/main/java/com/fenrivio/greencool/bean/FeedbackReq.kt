/*
 * Mutable feedback request holding a uid and message content, both initially empty.
 */
package com.fenrivio.greencool.bean

class FeedbackReq {
    var uid: String = ""
    var content: String = ""
}
