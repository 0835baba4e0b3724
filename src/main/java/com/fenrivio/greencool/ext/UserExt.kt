package com.fenrivio.greencool.ext

import android.app.Application
import com.fenrivio.greencool.utils.LocationRepository
import com.fenrivio.greencool.utils.UserInfoUtils
import com.fenrivio.greencool.viewmodel.ShareViewModel
import com.github.tellebex.utils.ext.globalContext
import java.math.BigDecimal

/**
 * The app-wide view model: login state and located area.
 */
val shareViewModel by lazy { ShareViewModel(globalContext as Application) }

/**
 * "" while logged out.
 */
val uid get() = UserInfoUtils.instance.getUserId()

/**
 * "1" client, "2" collector.
 */
val roleId get() = UserInfoUtils.instance.getRoleId()

fun isClient() = roleId == "1"

fun isLogin() = UserInfoUtils.instance.isLogin()

val mobile get() = UserInfoUtils.instance.getMobile()

/**
 * Whether the balance covers the visiting fee of 1.00.
 */
val balanceIsEnough get() = BigDecimal(UserInfoUtils.instance.getBalance()) >= BigDecimal("1.00")

fun getCity() = LocationRepository.instance.city

val district get() = LocationRepository.instance.district

val districtCode get() = LocationRepository.instance.districtCode
