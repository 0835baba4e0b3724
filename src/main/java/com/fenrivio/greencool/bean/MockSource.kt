/*
 * Builds fixed in-memory sample lists of prices, messages, placeholder zeros, schedule entries and
 * expandable question nodes. Every function creates a new list on each call, so callers may change
 * the result without affecting later calls. The functions share no state and can be called in any
 * order. All lists except the question list are typed ArrayList<Any>, so consumers must check or
 * cast the element types themselves.
 */
package com.fenrivio.greencool.bean

import androidx.databinding.ObservableInt
import com.chad.library.adapter.base.entity.node.BaseNode

object MockSource {
    /**
     * Seven price rows, each pairing a category with an item and a price string; the price and its
     * unit stay formatted text, not numbers.
     */
    fun mockPriceItems(): ArrayList<Any> = arrayListOf(
        PriceItem("废纸", "报纸", "￥1.00/kg"),
        PriceItem("废纸", "书", "￥1.00/kg"),
        PriceItem("废纸", "纸板", "￥1.00/kg"),
        PriceItem("塑料", "易拉罐", "￥0.08/个"),
        PriceItem("塑料", "饮料瓶小", "￥0.04/个"),
        PriceItem("塑料", "饮料瓶大", "￥0.06/个"),
        PriceItem("塑料", "矿泉水瓶", "￥0.04/个"),
    )

    /**
     * Eight messages; those given read = 1 differ from the rest, which keep the constructor's
     * default for read.
     */
    fun mockMessageItems(): ArrayList<Any> = arrayListOf(
        MessageItem(
            "05:12",
            "标题标题标题1",
            "正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文",
            read = 1
        ),
        MessageItem(
            "05:22",
            "标题标题标题2",
            "正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文水电费正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文"
        ),
        MessageItem(
            "01:12",
            "标题标题标题3",
            "正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文文正文正文正文正文正文正文正文正文正文正文正文正文"
        ),
        MessageItem(
            "02:12",
            "标题标题标题4",
            "正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文",
            read = 1
        ),
        MessageItem(
            "03:12",
            "标题标题标题5",
            "正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文",
            read = 1
        ),
        MessageItem(
            "09-12",
            "标题标题标题6",
            "正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正正文正文"
        ),
        MessageItem(
            "05:12",
            "标题标题标题7",
            "正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文",
            read = 1
        ),
        MessageItem(
            "05:12",
            "标题标题标题1",
            "正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文安抚正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文正文"
        ),
    )

    /**
     * Eight boxed Int zeros, so only the list's size carries information.
     */
    fun mockYysm(): ArrayList<Any> = arrayListOf(
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
    )

    /**
     * Each ScheduleItem gets its own ObservableInt, so changing one entry's value does not touch
     * the others.
     */
    fun mockYjyy(): ArrayList<Any> = arrayListOf(
        ScheduleItem(ObservableInt(0), "废电子电器", "￥2.00/kg"),
        ScheduleItem(ObservableInt(1), "旧冰箱", "￥50.00/台"),
        ScheduleItem(ObservableInt(2), "旧电视", "￥30.00/台"),
        ScheduleItem(ObservableInt(3), "旧电脑", "￥30.00/台"),
        ScheduleItem(ObservableInt(10), "旧洗衣机", "￥30.00/台")
    )

    fun mockQuestion(): MutableList<BaseNode> {
        val list = mutableListOf<BaseNode>()
        for (i in 1..8) {
            val titleNode = TitleNode(
                "用户在平台进行交易的再生资源如何定价？",
                mutableListOf<BaseNode>().apply {
                    add(
                        ContentNode(
                            "平台所公示的再生资源价格是根据北京市城市再生资源服务中心指导价所制定，并根据指导价更新会进行实时调整。在每个不同城市的分站出现的公示价，将根据当地政策情况有所不同。"
                        )
                    )
                }
            ).apply {
                // Only the first of the eight nodes (i == 1) starts expanded; the rest start
                // collapsed.
                this.isExpanded = i == 1
            }
            list.add(titleNode)
        }
        return list
    }
}
