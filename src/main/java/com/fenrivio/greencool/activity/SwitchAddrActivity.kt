/*
 * Lets the user set the working area, either by locating the device or by picking a province, city
 * and district from a three-level picker. The city list is fetched from the server the first time
 * the picker is asked for. It is kept in citySource, and the picker built from it is reused.
 * Confirming sends the chosen area, or else a located one, to the shared view model. It then
 * stores that area as the current location and closes the screen.
 */
package com.fenrivio.greencool.activity

import androidx.appcompat.widget.AppCompatTextView
import com.github.tellebex.utils.ext.doOnClick
import com.github.lorrefen.OnCityItemClickListener
import com.github.lorrefen.cityjd.JDCityConfig
import com.github.lorrefen.cityjd.JDCityPicker
import com.fenrivio.greencool.R
import com.fenrivio.greencool.amap.LocationInfo
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribeForArray
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.CityModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.getQuery
import com.fenrivio.greencool.ext.shareViewModel
import com.fenrivio.greencool.ext.shortToast
import com.fenrivio.greencool.ext.startLocate
import com.fenrivio.greencool.utils.LocationRepository
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SwitchAddrActivity : BaseActivity(R.layout.switch_addr_activity) {

  private var mPicker: JDCityPicker? = null
  private var mCity: CityModel? = null
  private var mProvince: CityModel? = null
  private var mDistrict: CityModel? = null
  private var mLocationInfo: LocationInfo? = null
  var citySource: List<CityModel>? = null

  /**
   * Keeps the fix so cacheArea can fall back on it when no city was picked, and shows its district
   * in the current-area label.
   */
  override fun onLocatedSuccess(info: LocationInfo) {
    mLocationInfo = info
    findViewById<AppCompatTextView>(R.id.current).text =
      getString(R.string.dqyx, info.district)
  }

  override fun setupListener() {
    findViewById<AppCompatTextView>(R.id.locate).doOnClick {
      // 手动定位
      startLocate(false, true) {
        onLocatedSuccess(it)
      }
    }
    findViewById<AppCompatTextView>(R.id.select_locate).doOnClick {
      // The list is fetched only while citySource is null. Only the success callback fills it, so
      // a failed request leaves it null and the next tap tries again.
      if (this.citySource == null) {
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        api.cityConf(getQuery()).bindToLifecycle(this)
          .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe { dialog.show() }
          .subscribe(
            BaseSubscribeForArray<CityModel>(dialog, this, CityModel::class.java) {
              this.citySource = it
              showPicker()
            },
            BaseThrowable(
              dialog,
              this@SwitchAddrActivity,
              errorHandler
            )
          )
      } else {
        showPicker()
      }
    }
    findViewById<AppCompatTextView>(R.id.confirm).doOnClick {
      cacheArea()
    }
  }

  private fun cacheArea() {
    // A picked city wins. Otherwise the fix from this screen is used, then the one held by
    // LocationRepository. With neither, a toast is shown and nothing is sent.
    val cacheParam = if (mCity != null) arrayOf<Pair<String, Any?>>(
      "isSet" to 1,
      "province" to (mProvince?.name),
      "city" to (mCity?.name),
      "district" to (mDistrict?.name),
      "code" to mDistrict?.code
    ) else {
      (mLocationInfo ?: LocationRepository.instance.info)?.let {
        LocationRepository.getCacheParam(it)
      } ?: run {
        shortToast(getString(R.string.dwsbqcs))
        return
      }
    }
    val json = getJson(*cacheParam)
    // Once the area is cached, entries 1 to 4 are read back by position as province, city,
    // district and code, the order built above for a picked city. They are saved as the current
    // location and the screen closes.
    shareViewModel.cacheArea(json, true) {
      // 更新定位信息
      LocationInfo(
        province = cacheParam[1].second?.toString(),
        city = cacheParam[2].second?.toString(),
        district = cacheParam[3].second?.toString(),
        adCode = cacheParam[4].second?.toString()
      ).also { (LocationRepository.instance.saveLocatedInfo(it)) }
      finish()
    }
  }

  fun showPicker() {
    (this.mPicker ?: this.getPicker()).showCityPicker()
  }

  override fun onBackButtonPress() = {
    if (mLocationInfo != null && mCity == null) {
      cacheArea()
      true
    } else false
  }

  /**
   * Built once from citySource, which must already be loaded, and kept in mPicker, so later taps
   * reuse it. It uses three levels and does not auto-confirm.
   */
  private fun getPicker(): JDCityPicker {
    return JDCityPicker().setConfig(
      this@SwitchAddrActivity,
      JDCityConfig.Builder().threeLevelType()
        .autoConfirm(false)
        .setCustomDataSource(this.citySource)
        .build()
    ).also {
      it.setOnCityItemClickListener(object : OnCityItemClickListener<CityModel>() {
        override fun onSelected(
          province: CityModel?,
          city: CityModel?,
          district: CityModel?
        ) {
          // The selection takes effect only when confirm calls cacheArea, because a non-null mCity
          // is what makes it send these values.
          this@SwitchAddrActivity.mCity = city
          this@SwitchAddrActivity.mProvince = province
          this@SwitchAddrActivity.mDistrict = district
          findViewById<AppCompatTextView>(R.id.select_locate).text =
            city?.name + " " + district?.name
        }
      })
      mPicker = it
    }
  }
}
