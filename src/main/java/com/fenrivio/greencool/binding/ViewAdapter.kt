/*
 * Data binding adapters that let layouts set up a RecyclerView and load an image through
 * attributes. Because requireAll is false, a layout may give any subset of the attributes. The
 * missing ones arrive as null, or as false for hasFixedSize.
 */
package com.fenrivio.greencool.binding

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenrivio.greencool.adapter.QuickBindingAdapter

/**
 * The layout manager is set before the adapter. hasFixedSize false and a null emptyView leave the
 * list as it is.
 */
@BindingAdapter(value = ["adapter", "layoutManager", "itemDecoration", "hasFixedSize", "emptyView"], requireAll = false)
fun setupBindingRecyclerView(
    recyclerView: RecyclerView,
    adapter: QuickBindingAdapter?,
    layoutManager: RecyclerView.LayoutManager?,
    itemDecoration: RecyclerView.ItemDecoration?,
    hasFixedSize: Boolean,
    emptyView: Int?
) {
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = adapter
    itemDecoration?.let { recyclerView.addItemDecoration(it) }
    recyclerView.setHasFixedSize(hasFixedSize)
    // Needs a non-null adapter as well; the layout id is passed on to it.
    emptyView?.let { adapter?.setEmptyView(it) }
}

@BindingAdapter(value = ["imageUrl", "placeholder"], requireAll = false)
fun loadUrl(imageView: ImageView, url: String?, placeholder: Drawable?) {
    // Glide ties the request to the view's context and shows the placeholder until the image
    // arrives.
    Glide.with(imageView.context).load(url).placeholder(placeholder).into(imageView)
}
