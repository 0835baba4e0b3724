package com.fenrivio.greencool.bean

/**
 * One page of the orders under the title id.
 */
class OrderDetailReq {
    var id: String? = null
    var uid: String = ""
    var roleId: String = ""
    var page: Int = 0
    var pageSize: Int = 0
}
