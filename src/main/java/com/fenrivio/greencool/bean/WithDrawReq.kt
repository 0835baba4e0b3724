package com.fenrivio.greencool.bean

/**
 * Fields start as empty strings, never null, until assigned.
 */
class WithDrawReq {
    var phone: String = ""
    var money: String = ""
    var uid: String = ""
}
