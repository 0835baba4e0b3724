/*
 * A question's title and content, neither ever null.
 */
package com.fenrivio.greencool.bean

data class QuestModel(
    val title: String,
    val content: String
)
