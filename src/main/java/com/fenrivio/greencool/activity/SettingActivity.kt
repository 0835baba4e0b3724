/*
 * Builds the settings screen: three rows open other activities, and the clear-cache and logout
 * rows each ask for confirmation first. Clearing the cache shows a loading dialog, cleans the
 * cache, and after a delay shows success and refreshes the size label. Logout clears the stored
 * user info and sends "LOGIN_OUT" on LiveDataBus. The shared login observer in initData hides the
 * logout row and shows the logout success text when the user becomes null.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.finance.util.bus.LiveDataBus
import com.github.tellebex.utils.ext.doOnClick
import com.github.tellebex.utils.thread.postDelay
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.bean.UserInfoBean
import com.fenrivio.greencool.ext.getStoragePermission
import com.fenrivio.greencool.ext.gone
import com.fenrivio.greencool.ext.observe
import com.fenrivio.greencool.ext.setText
import com.fenrivio.greencool.ext.shareViewModel
import com.fenrivio.greencool.ext.showAlertDialog
import com.fenrivio.greencool.utils.CacheUtil
import com.fenrivio.greencool.utils.UserInfoUtils
import kotlinx.android.synthetic.main.setting_activity.*
import java.io.FileFilter

class SettingActivity: BaseActivity(R.layout.setting_activity) {

    // Skips the stored login info so that clearing the cache keeps the user signed in
    private val loginInfoFilter = FileFilter { pathname ->
        pathname.absolutePath.endsWith(338250946.toString())
    }

    override fun setupListener() {
        message.doOnClick {
            startActivity(Intent(this, NoticeSettingActivity::class.java))
        }
        modify.doOnClick {
            startActivity(Intent(this, PasswordActivity::class.java))
        }
        feedback.doOnClick {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        clear.doOnClick alert@{
            showAlertDialog {
                onConfig { _, view ->
                    view.setText(R.id.content, "确定清除缓存吗?")
                }
                onConfirm {
                    // The loading dialog and the cleanup run only inside the storage-permission
                    // callback.
                    getStoragePermission {
                        dialog.setLoadingText("正在清理...")
                        dialog.show()
                        CacheUtil.cleanCache(this@SettingActivity, loginInfoFilter)
                        // The success state and the new size are shown through postDelay, after
                        // cleanCache returns.
                        postDelay {
                            dialog.closeSuccessAnim()
                            dialog.setSuccessText("清理成功")
                            dialog.loadSuccess()
                            getCacheSize()
                        }
                    }
                }
            }
        }
        logout.doOnClick alert@{
            showAlertDialog {
                onConfig { _, view ->
                    view.setText(R.id.content, "确定退出登录吗?")
                }
                onConfirm {
                    // The observer in initData shows this dialog's success state once
                    // shareViewModel.login emits null.
                    dialog.show()
                    UserInfoUtils.instance.setUserInfo(null)

                    LiveDataBus.send("LOGIN_OUT", 1)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        observe(shareViewModel.login, Observer<UserInfoBean> {
            // The logout row is hidden whenever no user is signed in, including on the first value
            // delivered.
            logout.gone(it == null)
            if(it == null) {
                dialog.closeSuccessAnim()
                dialog.setSuccessText("退出成功")
                dialog.loadSuccess()
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        getCacheSize()
    }

    private fun getCacheSize() {
        // The same path filter goes to cleanCache and getTotalCacheSize, so the size shown after
        // cleanup is measured the same way as the cleanup itself.
        cacheSize.text = CacheUtil.getTotalCacheSize(this, loginInfoFilter)
    }

}
