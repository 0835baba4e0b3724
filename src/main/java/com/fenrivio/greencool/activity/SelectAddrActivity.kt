/*
 * Shows the user's address list from the API and handles the view model's edit, delete and select
 * events. loadData fetches the list by uid, binds it into the view model's adapter and then marks
 * the address passed in the intent extras as current. Adding and editing open another screen for a
 * result and reload the list when it comes back; deleting calls the API and then reloads. The KEY1
 * extra is read both as a title string and as an address, and a non-empty title turns off
 * returning a selection.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.BR
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseListBindingActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseSubscribeForArray
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.bean.NewAddrModel
import com.fenrivio.greencool.databinding.SelectAddrActivityBinding
import com.fenrivio.greencool.ext.*
import com.fenrivio.greencool.utils.result.OnResult
import com.fenrivio.greencool.utils.result.ResultHelper
import com.fenrivio.greencool.viewmodel.SelectAddrViewModel
import com.fenrivio.greencool.widget.SwipeItemLayout
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class SelectAddrActivity :
    BaseListBindingActivity<SelectAddrActivityBinding, SelectAddrViewModel>(R.layout.select_addr_activity,
        BR.vm) {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        findViewById<AppCompatTextView>(R.id.add).visibility = View.VISIBLE
        // Lets SwipeItemLayout rows handle swipe gestures inside the list.
        getRecyclerView()?.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this@SelectAddrActivity))

        // The layout's own title is kept unless a non-empty title came in the extras.
        if (titleValue.isNotEmpty()) {
            findViewById<AppCompatTextView>(R.id.appbar_title).text = titleValue
        }
    }


    override fun loadData(json: JSONObject, isRefresh: Boolean) {
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // The request is built from uid alone.
        api.getAddrList(queryInfo(getJson("uid" to uid)))
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .subscribe(BaseSubscribeForArray(dialog,
                this,
                NewAddrModel::class.java
            ) { list: List<NewAddrModel>? ->
                // default address first
                bindData(list?.sortedByDescending { addr -> addr.isDefault }, mViewModel.commonAdapter, isRefresh)
                // Runs after every load, so the address from the intent is marked again after each
                // refresh.
                mViewModel.setCurrentAddr(getDefaultModel())
            },
                BaseThrowable(dialog, this, errorHandler)
            )
    }



    /**
     * The safe cast yields null when there are no extras or KEY1 holds something other than a
     * NewAddrModel, such as a title string.
     */
    private fun getDefaultModel(): NewAddrModel? {
        val bundle = intent?.extras
        return bundle?.getSerializable(Constants.KEY1) as? NewAddrModel
    }

    override fun addObservers() {
        observe(mViewModel.editAction, Observer { model ->
            val bundle = Bundle()
            bundle.putSerializable(Constants.KEY1, model)
            val helper = ResultHelper.get(this)
            val intent = Intent(helper.activity, EditAddrActivity::class.java)
            intent.putExtras(bundle)
            helper.startForResult(intent, object : OnResult {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // Reloads for any result code, so backing out of the edit screen also triggers
                    // a reload.
                    onRefresh()
                }
            })
        })

        observe(mViewModel.deleteAction, Observer { model ->
            //删除
            val dialog = LoadingDialog(this).setLoadingText("请稍后...")
            // Both id and uid go into the query; the id comes straight from the event's model and
            // may be null if the model is null.
            api.deletedAddr(
                queryInfo(
                    getJson("id" to model?.id, "uid" to uid)
                )
            )
                .bindToLifecycle(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { dialog.show() }
                .subscribe(BaseSubscribe(dialog,
                    this, Any::class.java) {
                        // Uses Any::class.java, so the response body is ignored and success only
                        // reloads the list.
                        onRefresh()
                    },
                    BaseThrowable(dialog, this, errorHandler)
                )
        })
        // Picker mode: with no title, the tapped address goes back to the caller as KEY1 and the
        // screen closes; with a title, a tap does nothing here.
        observe(mViewModel.onSelectAction, Observer { model ->
            if (titleValue.isEmpty()) {
                val intent = Intent()
                intent.putExtra(Constants.KEY1, model)
                finishOk(intent)
            }
        })
    }

    /**
     * Recomputed from the extras on every access rather than cached.
     */
    private val titleValue: String
        get() = getStringValue(Constants.KEY1)

    override fun setupListener() {
        // The add button is shown in initView; its result reloads the list for any result code.
        findViewById<AppCompatTextView>(R.id.add).doOnClick {
            val helper = ResultHelper.get(this)
            helper.startForResult(Intent(helper.activity, NewAddrActivity::class.java), object : OnResult {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    onRefresh()
                }
            })
        }

    }
}
