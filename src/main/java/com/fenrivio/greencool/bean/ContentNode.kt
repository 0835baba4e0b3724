/*
 * A tree node from the adapter library that carries one content string. Its child list defaults to
 * null, so a node has no children unless one is given.
 */
package com.fenrivio.greencool.bean

import com.chad.library.adapter.base.entity.node.BaseNode

data class ContentNode(
    val content: String,
    override val childNode: MutableList<BaseNode>? = null
) : BaseNode()
