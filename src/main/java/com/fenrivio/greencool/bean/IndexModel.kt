package com.fenrivio.greencool.bean

/**
 * The home page: banners, notice, the booking capsule, the latest news, common questions and a
 * coupon on offer (null when there is none).
 */
data class IndexModel(
    val rotation: List<Rotation>?,
    val notice: String?,
    val capsule: Capsule?,
    val news: News?,
    val problem: List<Problem>?,
    val coupon: Coupon?
) {
    data class Rotation(val imgUrl: String?)

    data class Capsule(val imgUrl: String?)

    data class News(val title: String?, val createdAt: String?, val imgUrl: String?, val isToday: Int)

    data class Problem(val title: String?, val content: String?, val imgUrl: String?)

    data class Coupon(val id: String?, val imgUrl: String?)
}
