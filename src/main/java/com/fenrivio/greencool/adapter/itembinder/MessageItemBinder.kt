/*
 * Binds a message row with time, title and content, and shows the dot only while unread() returns
 * true.
 */
package com.fenrivio.greencool.adapter.itembinder

import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.MessageItem

class MessageItemBinder :
    QuickItemBinder<MessageItem>() {

    override fun convert(holder: BaseViewHolder, data: MessageItem) {
        holder.setText(R.id.time, data.time)
        holder.setText(R.id.title, data.title)
        holder.setText(R.id.content, data.content)

        // setVisible uses INVISIBLE when the value is false, so the dot keeps its space and the
        // row layout stays the same between read and unread rows.
        holder.setVisible(R.id.dot, data.unread())
    }

    override fun getLayoutId(): Int {
        return R.layout.item_message
    }
}
