/*
 * Mutable request carrying a uid and new nickName, both starting as empty strings.
 */
package com.fenrivio.greencool.bean

class EditUserReq {

    var uid: String = ""
    var nickName: String = ""
}
