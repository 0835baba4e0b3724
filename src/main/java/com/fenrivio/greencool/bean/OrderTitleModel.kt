package com.fenrivio.greencool.bean

/**
 * One tab of the order page: id picks the list, name labels the tab.
 */
data class OrderTitleModel(
    val id: String?,
    val name: String?
)
