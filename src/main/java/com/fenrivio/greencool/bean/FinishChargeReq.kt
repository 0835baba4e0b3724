/*
 * Mutable request for finishing an order; payStatus stays -1 until a caller assigns it.
 */
package com.fenrivio.greencool.bean

class FinishChargeReq {
    var orderId: String = ""
    var payStatus: Int = -1
    var uid: String = ""
}
