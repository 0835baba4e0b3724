/*
 * Mutable request holding a user id, role id and amount, all strings that start out empty.
 */
package com.fenrivio.greencool.bean

class ChargeReq {
    var uid: String = ""
    var roleId: String = ""
    var money: String = ""
}
