/*
 * Shows a map of items fetched from the api and lets the user act on whichever one they tap. The
 * integer type from the intent picks the title, the query and the marker icon. Each fetched
 * RecyclerModel is stored on its marker. Tapping a marker sends that model to the view model as
 * clickItem and slides up the bottom panel. The phone, price and navigation buttons then read
 * clickItem. The map is centered on the coordinates passed in, or on a fresh location fix when
 * none were passed.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.Observer
import com.amap.api.maps2d.model.LatLng
import com.github.tellebex.utils.dialog.BottomDialog
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.BR
import com.fenrivio.greencool.R
import com.fenrivio.greencool.amap.LocationInfo
import com.fenrivio.greencool.amap.MapNaviUtils
import com.fenrivio.greencool.amap.MapViewHelper
import com.fenrivio.greencool.base.BaseDataBindingActivity
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.bean.RecyclerModel
import com.fenrivio.greencool.databinding.CycleActivityBinding
import com.fenrivio.greencool.ext.startAnimator
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.getIntValue
import com.fenrivio.greencool.ext.getLatlng
import com.fenrivio.greencool.ext.shareViewModel
import com.fenrivio.greencool.ext.observe
import com.fenrivio.greencool.ext.requestArray
import com.fenrivio.greencool.ext.shortToast
import com.fenrivio.greencool.ext.startLocate
import com.fenrivio.greencool.ext.toDouble
import com.fenrivio.greencool.ext.guidePercent
import com.fenrivio.greencool.viewmodel.RecyclerViewModel

class NeighborCycleActivity : BaseDataBindingActivity<CycleActivityBinding, RecyclerViewModel>(R.layout.cycle_activity, BR.vm) {

    private var helper: MapViewHelper? = null
    private var mLocatedInfo: LocationInfo? = null

    /**
     * Read from the intent extra Constants.KEY1, defaulting to 0 when absent.
     */
    private fun getType() = getIntValue(Constants.KEY1, 0)

    override fun initView(savedInstanceState: Bundle?) {
        super<BaseDataBindingActivity>.initView(savedInstanceState)
        helper = MapViewHelper(this)
                .watch(findViewById(R.id.map))
                .latlng(getLatlng())
                .onMarkerClick {
                    // Recovers the model attached in addMarkers; a marker without one yields null.
                    val model = it?.`object` as? RecyclerModel
                    mViewModel.updateClickItem(model)
                    setBottomHeight()
                }
                .create(savedInstanceState)
        val titleRes = if (getType() != 0) R.string.fjhsx else R.string.fjhsz
        findViewById<AppCompatTextView>(R.id.appbar_title).setText(titleRes)
        // Locates only when no coordinates were passed in, so a supplied position is not
        // overridden at startup.
        if (getLatlng() == null) {
            startLocate(false, true) {
                moveCamera2Center(it)
            }
        }
    }

    override fun addObservers() {
        // Every shared location update recenters the map and replaces the start point used for
        // navigation.
        observe(shareViewModel.locationInfo, Observer {
            moveCamera2Center(it)
        })
    }

    private fun moveCamera2Center(info: LocationInfo?) {
        // Recenters at zoom level 11 only when a coordinate exists, but stores info even when
        // null.
        info?.latlng?.let { helper?.moveCamera(it, level = 11) }
        mLocatedInfo = info
    }

    private fun setBottomHeight() {
        val guideline = findViewById<Guideline>(R.id.guideline)
        // Animates from 1 to 0.7 only while the panel is fully hidden at 1, so only the first
        // selection opens it and later taps leave it in place.
        if (guideline.guidePercent == 1f) {
            startAnimator(1, 0.7) {
                findViewById<Guideline>(R.id.guideline).setGuidelinePercent(it)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        api
                .getCyclerList(queryInfo(getJson("type" to getType())))
                .requestArray<RecyclerModel>(this, false) {
                    addMarkers(it.orEmpty())
                }
    }

    private fun addMarkers(list: List<RecyclerModel>) {
        val markerIcon = if (getType() == 0) R.drawable.icon_map_marker else R.drawable.icon_map_marker2
        for (dto in list) {
            val marker = helper?.addMarker(LatLng(dto.latitude.toDouble(), dto.longitude.toDouble()), dto.name.orEmpty(), dto.address.orEmpty(), markerIcon)
            // Attaching the model lets the marker click handler map a tapped marker back to its
            // item.
            marker?.`object` = dto
        }
    }

    override fun setupListener() {
        findViewById<AppCompatImageView>(R.id.phone).doOnClick {
            // Each button acts only after a marker has been selected; until then clickItem is
            // null.
            if (mViewModel.clickItem.value != null) {
                shortToast("暂无联系方式")
            }
        }
        findViewById<AppCompatTextView>(R.id.checkPrice).doOnClick {
            mViewModel.clickItem.value?.let {
                // The selected item's id is handed to PriceListActivity under the same key used
                // for the type here.
                startActivity(Intent(this, PriceListActivity::class.java).putExtra(Constants.KEY1, it.id))
            }
        }
        findViewById<AppCompatImageView>(R.id.navi).doOnClick {
            mViewModel.clickItem.value?.let {
                showNaviMode(it)
            }
        }
    }

    private fun showNaviMode(item: RecyclerModel) {
        val endLat = item.latitude.toDouble()
        val endLng = item.longitude.toDouble()
        val endName = item.name
        // Falls back to -1.0 for both start coordinates when no location has been received yet.
        val startLat = mLocatedInfo?.latlng?.latitude ?: -1.0
        val startLng = mLocatedInfo?.latlng?.longitude ?: -1.0
        BottomDialog(this, R.layout.dialog_select_navi) { dialog, dialogHelper ->
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialogHelper.setOnClickListener(R.id.navi_baidu) {
                dialog.dismiss()
                MapNaviUtils.openBaiDuNavi(this, startLat, startLng, "我的位置", endLat, endLng, endName)
            }
            dialogHelper.setOnClickListener(R.id.navi_gaode) {
                dialog.dismiss()
                MapNaviUtils.openGaoDeNavi(this, startLat, startLng, "我的位置", endLat, endLng, endName)
            }
            dialogHelper.setOnClickListener(R.id.cancel) {
                dialog.dismiss()
            }
        }.showNow()
    }
}
