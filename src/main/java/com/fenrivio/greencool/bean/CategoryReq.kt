/*
 * Pairs an item id with a requested quantity, both nullable, and carries no serialized-name
 * annotations.
 */
package com.fenrivio.greencool.bean

import java.io.Serializable

data class CategoryReq(
    val id: String?,
    val number: Int?
) : Serializable
