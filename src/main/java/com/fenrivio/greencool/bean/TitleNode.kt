/*
 * Holds a titled header in an expandable list, whose optional children stay hidden at first
 * because init marks the node collapsed.
 */
package com.fenrivio.greencool.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

data class TitleNode(val title: String, override val childNode: MutableList<BaseNode>? = null) : BaseExpandNode() {

    init {
        isExpanded = false
    }
}
