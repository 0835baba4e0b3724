package com.fenrivio.greencool.utils

import android.content.Context
import com.github.tellebex.utils.ext.ifEmpty
import com.fenrivio.greencool.bean.UserInfoBean
import com.fenrivio.greencool.ext.shareViewModel
import java.io.Serializable

/**
 * Shared through the lazy instance. Until setACache runs, aCache is null: getUserInfo returns
 * null, isLogin is false, and setUserInfo stores nothing.
 */
class UserInfoUtils {

    companion object {
       val instance: UserInfoUtils by lazy {
            UserInfoUtils()
        }
    }

    private val user_Info="user_Info"

    private var aCache: ACache? =null
    fun setACache(context:Context){
        aCache=ACache.get(context)
    }

    /**
     * true:已登录
     * false:处于游客状态
     */
    fun isLogin():Boolean{
        return getUserInfo()!=null
    }

    /**
     * 保存用户信息
     */
    fun setUserInfo(userInfo: UserInfoBean?) {
        // login is reassigned only when the value differs from the cached user. Logging out with
        // null clears it too. The cache is written first, so login's observers read the new user.
        val changed = getUserInfo()!=userInfo
        aCache?.put(user_Info,userInfo as Serializable?)
        if(changed){
           shareViewModel.login.value=userInfo
        }
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(): UserInfoBean? {
        var userInfo:UserInfoBean?=null
        if(  aCache?.getAsObject(user_Info)!=null) {
            // A cached object that is not a UserInfoBean yields null. Each read also keeps login
            // in step with the cache.
            userInfo = aCache?.getAsObject(user_Info) as? UserInfoBean?
            if(userInfo!=shareViewModel.login.value){
                shareViewModel.login.value=userInfo
            }
        }
        return  userInfo
    }
    /**
     * 获取用户id
     */
    fun getUserId(): String {
        return getUserInfo()?.uid ?: ""
    }
    /**
     * 获取用户类型
     */
    fun getRoleId(): String {
        // With no user, the role defaults to "1".
        return getUserInfo()?.role ?:"1"
    }
    /**
     * 退出登录
     */
    fun logout(){
       setUserInfo(null)
    }
    /**
     * 获取用户昵称
     */
    fun getNickName(): String {
        return getUserInfo()?.nickName ?: ""
    }
    /**
     * 用户头像
     */
    fun getHeadImgUrl(): String {
        return getUserInfo()?.headPicUrl ?: ""
    }
    /**
     * 获取手机号
     */
    fun getMobile(): String {
        return getUserInfo()?.defaultAddress?.phone ?: ""
    }
    /**
     * 获取余额
     */
    fun getBalance(): String {
        return ifEmpty(getUserInfo()?.balance, "0.0")
    }

}
