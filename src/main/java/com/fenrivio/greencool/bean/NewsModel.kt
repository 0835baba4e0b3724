package com.fenrivio.greencool.bean

/**
 * title and jumpUrl are never null: a tap opens jumpUrl under title. isToday is 1 for today's
 * news.
 */
data class NewsModel(
    val title: String,
    val content: String?,
    val createdAt: String?,
    val imgUrl: String?,
    val isToday: Int,
    val jumpUrl: String
)
