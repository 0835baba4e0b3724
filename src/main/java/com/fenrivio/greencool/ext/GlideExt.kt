/*
 * Loads images into an ImageView in two ways. Nullable URL strings go straight through Glide with
 * optional placeholder options, and nullable resource ints go through GlideEngine.
 */
package com.fenrivio.greencool.ext

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.fenrivio.greencool.widget.GlideEngine

val glide: GlideEngine
    get() {
        // Each read of glide calls createGlideEngine again.
        return GlideEngine.createGlideEngine()
    }

fun ImageView.load(url: String?, placeHolder: Int? = null) {
    //占位图
    var options: RequestOptions? = null
    // One resource serves as both placeholder and error image. centerCrop applies only when a
    // placeholder is given.
    if (placeHolder != null) {
        options = RequestOptions
            .placeholderOf(placeHolder)
            .error(placeHolder)
            .centerCrop()
    }
    //加载
    val builder: RequestBuilder<Drawable> = Glide.with(context)
        .load(url)
    if (options != null) {
        builder.apply(options)
    }
    builder.into(this)
}

fun ImageView.load(url: Int?, placeHolder: Int? = null) {
    // A null resource is passed on as -1.
    glide.loadImage(context, url ?: -1, this)
}
