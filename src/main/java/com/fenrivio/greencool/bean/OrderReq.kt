package com.fenrivio.greencool.bean

/**
 * A new booking. type: 0 pays the fee with the coupon couponId, 1 from the balance; null until
 * chosen.
 */
class OrderReq {
    var uid: String = ""
    var addressId: String? = null
    var time: DataTime? = null
    var list: List<CategoryReq>? = null
    var type: Int? = null
    var couponId: String? = null
    var desc: String? = null
    var predictAmount: String? = null
}
