/*
 * Shows the stored avatar and nickname, and opens EditNickActivity when the nickname is tapped. It
 * then updates the label from the returned result. The initial values come from UserInfoUtils in
 * initView, while later changes arrive only through the result callback.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.ext.load
import com.fenrivio.greencool.utils.UserInfoUtils
import com.fenrivio.greencool.utils.result.OnResult
import com.fenrivio.greencool.utils.result.ResultHelper
import org.raphets.roundimageview.RoundImageView

class EditInfoActivity : BaseActivity(R.layout.edit_info_activity) {
    
    override fun initData(savedInstanceState: Bundle?) {
    }
    
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<RoundImageView>(R.id.icon).load(
            UserInfoUtils.instance.getHeadImgUrl(), R.drawable.default_head
        )
        
        val nickName = UserInfoUtils.instance.getNickName()
        // An empty nickname leaves the label with whatever text the layout set.
        if (nickName.length > 0) {
            findViewById<AppCompatTextView>(R.id.nick).text = nickName
        }
        
    }
    
    override fun setupListener() {
        findViewById<AppCompatTextView>(R.id.nick).doOnClick {
            val helper = ResultHelper.get(this)
            helper.startForResult(
                Intent(helper.activity, EditNickActivity::class.java),
                object : OnResult {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
                        // The label changes only when the returned intent carries a string under
                        // Constants.KEY1, which EditNickActivity sets on success. A null intent or
                        // a missing extra leaves the label as it was.
                        intent?.getStringExtra(Constants.KEY1)?.let {
                            findViewById<AppCompatTextView>(R.id.nick).text = it
                        }
                    }
                })
        }
    }
}
