/*
 * Loads questions from the server and shows them as a grouped list, where each question title is a
 * group holding its content as a single child item. The response is mapped into adapterData, which
 * a new QuestionGroupAdapter then displays. A failed request only shows a toast.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuestionAdapter
import com.fenrivio.greencool.adapter.QuestionGroupAdapter
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.requestAtyForArray
import com.fenrivio.greencool.bean.AdapterItem
import com.fenrivio.greencool.bean.ItemModel
import com.fenrivio.greencool.bean.QuestModel
import com.fenrivio.greencool.net.NetConfig
import com.fenrivio.greencool.utils.NetUtils
import kotlinx.android.synthetic.main.question_activity.*

class QuestionActivity : BaseActivity(R.layout.question_activity) {


    //此列表内的数据直接与RecyclerView适配器相关联
    private val adapterData:ArrayList<AdapterItem> = ArrayList()
    private val adapter: QuestionAdapter = QuestionAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initRecyclerView()
    }

   private fun initRecyclerView(){
        val info = NetUtils.configData(null, this@QuestionActivity)
        NetConfig.config.createApi().getProblem(info).requestAtyForArray(this@QuestionActivity, QuestModel::class.java,{ questionList: List<QuestModel>? ->
            if(questionList!=null){
                // The list is cleared before refilling, so a repeated response replaces the
                // earlier groups instead of appending to them.
                adapterData.clear()
                adapterData.addAll(questionList.map {
                    val itemList:MutableList<ItemModel> =  ArrayList()
                    itemList.add(ItemModel(it.content))
                    AdapterItem(it.title,itemList)
                })
                // The layout manager and adapter are attached only after a non-null response, so
                // the list stays empty if the data is null.
                quest_list.layoutManager = LinearLayoutManager(this@QuestionActivity)
                quest_list.setAdapter(QuestionGroupAdapter(adapterData))
                val itemAnimator = quest_list.getItemAnimator()
                // With change animations off, changed rows are rebound in place without the
                // default cross-fade.
                if (itemAnimator is DefaultItemAnimator) {
                    itemAnimator.setSupportsChangeAnimations(false)
                }
            }
        },{
            Toast.makeText(this@QuestionActivity, "数据请求失败", Toast.LENGTH_SHORT).show()
        }, false)
    }

}
