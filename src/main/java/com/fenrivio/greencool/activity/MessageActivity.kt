/*
 * Shows the message list, with a badge of 3 on the title. The toolbar's finish view is given a
 * settings icon and opens MessageSettingActivity instead. Each view is reached by a safe call, so
 * a view missing from the layout is skipped.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.MessageItemBinder
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.bean.MessageItem
import com.fenrivio.greencool.bean.MockSource
import com.fenrivio.greencool.ext.showBadge
import com.fenrivio.greencool.ext.vLinearManager
import kotlinx.android.synthetic.main.message_activity.*

/**
 * 消息
 */
class MessageActivity : BaseActivity(R.layout.message_activity) {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        appbar_title?.showBadge(3)

        finish?.apply {
            setImageResource(R.drawable.icon_setting_default)
            // This replaces any click handling the finish view had, so it no longer leaves this
            // screen.
            setOnClickListener {
                startActivity(
                    Intent(
                        this@MessageActivity,
                        MessageSettingActivity::class.java
                    )
                )
            }
        }

        message_recycler?.apply {
            layoutManager = vLinearManager()
            // Only MessageItem has a registered binder. The list from MockSource is expected to
            // hold only that type.
            adapter = QuickBindingAdapter(MockSource.mockMessageItems(), true).apply {
                addItemBinder(MessageItem::class.java, MessageItemBinder())
            }
        }
    }

}
