package com.fenrivio.greencool.bean

/**
 * One order in full. desc is never null: an order without remarks has "".
 */
data class OrderDetailModel(
    val orderId: String,
    val createdAt: String?,
    val goodsInfo: GoodsInfoBean,
    val appointmentInfo: AppointmentInfoBean,
    val receiverInfo: ReceiverInfoBean,
    val costInfo: CostInfoBean
) {

    data class GoodsInfoBean(val number: String?, val amount: String?, val list: List<ListBean>?) {

        /**
         * One line of goods. id and number hold integers as text, price a decimal; edit is a
         * screen flag, 0 while the line is not being edited.
         */
        class ListBean {
            var id: String = ""
            var edit: Int = 0
            var pid: String? = null
            var name: String? = null
            var price: String = ""
            var imgUrlSmall: String? = null
            var unitName: String? = null
            var number: String = ""
        }
    }

    data class AppointmentInfoBean(
        val makeAppointment: String?,
        val address: String?,
        val name: String?,
        val phone: String?,
        val desc: String,
        val latitude: String?,
        val longitude: String?,
        val code: String?
    )

    data class ReceiverInfoBean(val receiverName: String?, val headPicUrl: String?, val receiverPhone: String?)

    /**
     * payType 0 means the fee was paid with a coupon.
     */
    data class CostInfoBean(val payType: Int, val defaultFee: String?)
}
