/*
 * Shows the detail of one guide entry. newInstance stores the guide id in the arguments bundle,
 * and onLazyLoad reads it back, wraps it as JSON, passes it through queryInfo and requests the
 * detail from the api. The request runs on an IO thread and delivers on the main thread. It is
 * bound to the host activity's lifecycle and shows a loading dialog once subscribed; BaseSubscribe
 * and BaseThrowable both receive that dialog. On success, updateView fills the grid, the text
 * views and the header image from the returned model.
 */
package com.fenrivio.greencool.fragment

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.ImageItemBinder
import com.fenrivio.greencool.base.BaseLazyFragment
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.bean.GuideDetailModel
import com.fenrivio.greencool.bean.GuideModel
import com.fenrivio.greencool.bean.ImageModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.glide
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.gridLayoutManager
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.show
import com.fenrivio.greencool.widget.MaxHeightRecyclerView
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GuideFragment : BaseLazyFragment() {

    override fun contentView(): Int = R.layout.fragment_guide
    override fun onLazyLoad() {
        // If there are no arguments or no KEY1 string, nothing is requested.
        arguments?.getString(Constants.KEY1)?.apply {
            val params = getJson("id" to this)
            // A null context or a null result from queryInfo skips the request entirely.
            val info = context?.queryInfo(params)
            info?.apply {
                val observable = api.getRecyclerGuideDetail(this)
                // The host activity must be an RxAppCompatActivity, or this cast fails; it both
                // bounds the stream's lifetime and owns the dialog.
                val life = activity as RxAppCompatActivity
                val dialog = LoadingDialog(life).setLoadingText("请稍后...")
                observable.bindToLifecycle(life)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // show the loading dialog while the request runs
                    .doOnSubscribe { dialog.show() }
                    .subscribe(
                        BaseSubscribe(dialog, life, GuideDetailModel::class.java) { updateView(it) },
                        BaseThrowable(dialog, life, errorHandler)
                    )
            }
        }
    }

    private fun updateView(detail: GuideDetailModel?) {
        // The adapter and the 4-column layout manager are attached before detail is checked, so a
        // null model still leaves an empty grid in place.
        val adapter = QuickBindingAdapter(null, false)
        adapter.addItemBinder(ImageModel::class.java, ImageItemBinder())
        requireView().findViewById<MaxHeightRecyclerView>(R.id.list).layoutManager = context?.gridLayoutManager(4)
        requireView().findViewById<MaxHeightRecyclerView>(R.id.list).adapter = adapter
        detail?.apply {
            requireView().findViewById<AppCompatTextView>(R.id.title).text = name
            requireView().findViewById<AppCompatTextView>(R.id.use).text = content
            requireView().findViewById<AppCompatTextView>(R.id.desc).text = introduce
            adapter.setList(list)
            // Ids "1" to "4" each pick a bundled header image; any other id leaves the image view
            // as it was.
            when (this.id) {
                "1" -> glide.loadImage(requireActivity(), R.mipmap.one, requireView().findViewById<AppCompatImageView>(R.id.appCompatImageView))
                "2" -> glide.loadImage(requireActivity(), R.mipmap.two, requireView().findViewById<AppCompatImageView>(R.id.appCompatImageView))
                "3" -> glide.loadImage(requireActivity(), R.mipmap.three, requireView().findViewById<AppCompatImageView>(R.id.appCompatImageView))
                "4" -> glide.loadImage(requireActivity(), R.mipmap.our, requireView().findViewById<AppCompatImageView>(R.id.appCompatImageView))
            }
            // The anchor view is shown only when a non-null detail arrived.
            requireView().findViewById<AppCompatTextView>(R.id.anchor).show(true)
        }
    }

    companion object{
        fun newInstance(model:GuideModel):GuideFragment{
            // The id travels as a string under KEY1, which is the key onLazyLoad reads back.
            val data = Bundle().apply { putString(Constants.KEY1, model.id) }
            return GuideFragment().apply { arguments = data }
        }
    }
}
