/*
 * Shows an expandable question list in which each TitleNode row is a heading with an arrow and
 * each ContentNode row holds its answer text. getItemType maps a node to 1 or 2, and the two
 * providers registered in init claim those same numbers as itemViewType, so the mapping and the
 * providers must change together. Tapping a title expands or collapses it with
 * EXPAND_COLLAPSE_PAYLOAD, which routes the rebind to the payload convert so only the arrow
 * animates. Tapping a content row collapses the item at its position.
 */
package com.fenrivio.greencool.adapter

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.ContentNode
import com.fenrivio.greencool.bean.EXPAND_COLLAPSE_PAYLOAD
import com.fenrivio.greencool.bean.TitleNode

class QuestionAdapter : BaseNodeAdapter() {

    init {
        addNodeProvider(TitleProvider())
        addNodeProvider(ContentProvider())
    }

    /**
     * Any other node type returns -1, which neither registered provider claims.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val node = data[position]
        return when (node) {
            is TitleNode -> 1
            is ContentNode -> 2
            else -> -1
        }
    }

    class TitleProvider : BaseNodeProvider() {

        /**
         * Must match the value getItemType returns for TitleNode.
         */
        override val itemViewType: Int
            get() = 1
        override val layoutId: Int
            get() = R.layout.item_provider_title

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val entity = item as TitleNode
            helper.setText(
                R.id.title,
                helper.adapterPosition.toString() + "、" + entity.title
            )
            helper.setImageResource(R.id.arrow, R.drawable.icon_arrow_down)
            // A full bind sets the arrow angle without animation, so a recycled view shows the
            // current state at once.
            setArrowSpin(helper, entity, false)
        }

        override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
            for (payload in payloads) {
                // Other payloads are ignored, so this partial rebind leaves the title text
                // untouched.
                if (payload is Int && payload == EXPAND_COLLAPSE_PAYLOAD) {
                    // 增量刷新，使用动画变化箭头
                    setArrowSpin(helper, item, true)
                }
            }
        }

        override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
            //点击后，展开或收起该项
            getAdapter()?.expandOrCollapse(position, true, true, EXPAND_COLLAPSE_PAYLOAD)
        }

        /**
         * 根据展开状态旋转箭头，增量刷新时使用属性动画
         *
         * @param isAnimate 是否执行动画
         */
        private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode?, isAnimate: Boolean) {
            // The cast needs a TitleNode. isExpanded picks 180 degrees when expanded and 0 when
            // collapsed, and the turn is animated over 200 ms only when called from the payload
            // rebind.
            val entity = data as TitleNode
            val imageView = helper.getView<ImageView>(R.id.arrow)
            if (entity.isExpanded) {
                if (isAnimate) {
                    //使用ViewCompat方式添加属性动画
                    ViewCompat.animate(imageView)
                        .setDuration(200) //动画时间
                        .setInterpolator(DecelerateInterpolator()) //动画时间曲线
                        .rotation(180f)
                        .start()
                } else {
                    imageView.rotation = 180f
                }
            } else {
                if (isAnimate) {
                    ViewCompat.animate(imageView)
                        .setDuration(200)
                        .setInterpolator(DecelerateInterpolator())
                        .rotation(0f)
                        .start()
                } else {
                    imageView.rotation = 0f
                }
            }
        }
    }

    class ContentProvider : BaseNodeProvider() {
        /**
         * Must match the value getItemType returns for ContentNode.
         */
        override val itemViewType: Int
            get() = 2
        override val layoutId: Int
            get() = R.layout.item_provider_content

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val entity = item as ContentNode
            helper.setText(R.id.content, entity.content)
        }

        override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
            //点击内容后，关闭这个内容项
            getAdapter()?.collapse(position)
        }

    }
}
