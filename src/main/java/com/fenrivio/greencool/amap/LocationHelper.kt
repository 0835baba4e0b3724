/*
 * Wraps a single AMap location client in a process-wide singleton that callers drive through a
 * lambda that sets callbacks. startLocation builds a fresh StateListenerBuilder, applies the
 * stored option, restarts the client and registers this object as the location listener.
 * onLocationChanged then routes each fix either to parseLocationResult, which packs a LocationInfo
 * for onResult, or to the timeout and failure callbacks. When built from a LifecycleOwner context,
 * the helper destroys the client and clears the singleton on that owner's destroy, so the next
 * getInstance creates a new helper.
 */
package com.fenrivio.greencool.amap

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.model.LatLng

@SuppressLint("StaticFieldLeak")
class LocationHelper private constructor(private val context: Context):AMapLocationListener,
        DefaultLifecycleObserver {

    interface LocationStateListener{
        // 定位结果
        fun onResult(client: AMapLocationClient, result: LocationInfo)
        // 定位超时
        fun onTimeout(client: AMapLocationClient)
        // 定位失败
        fun onFailure(client: AMapLocationClient)
        // 定位开始
        fun onStart(client:AMapLocationClient)
    }

    /**
     * Receiver for the startLocation lambda: each setter stores one callback, a repeated call
     * replaces the earlier one, and callbacks left unset are skipped through safe calls.
     */
    class StateListenerBuilder{

        internal var mOnStart: ((client:AMapLocationClient?)->Unit)? = null
        internal var mOnStop: (() -> Unit)? =null
        internal var mOnResult:((client:AMapLocationClient?, result: LocationInfo)->Unit)? = null
        internal var mOnTimeout:((client:AMapLocationClient?)->Unit)? = null
        internal var mOnFailure:((client:AMapLocationClient?, code: Int?, error:String?)->Unit)? = null

        fun onResult(result:(client:AMapLocationClient?, result: LocationInfo) ->Unit){
            mOnResult = result
        }

        fun onTimeout(timeout:(client:AMapLocationClient?)->Unit){
            mOnTimeout = timeout
        }

        fun onFailure(failure: (client:AMapLocationClient?, code: Int?, error:String?) ->Unit){
            mOnFailure = failure
        }

        fun onStart(start:(client:AMapLocationClient?)->Unit){
           mOnStart = start
        }

        fun onStop(stop:()->Unit){
            mOnStop = stop
        }
    }

    companion object {
        @Volatile
        private var instance: LocationHelper? = null

        /**
         * Double-checked locking: the context is used only when the instance is first created, so
         * later callers' contexts are ignored until onDestroy clears the instance.
         */
        fun getInstance(context: Context): LocationHelper {
            return instance ?: synchronized(this) {
                instance ?: LocationHelper(context).also { instance = it }
            }
        }
    }

    // 定位客户端
    private var mClient:AMapLocationClient? = null

    // 定位配置客户端
    private var  mClientOption: AMapLocationClientOption? = null

    // 定位回调监听
    private var mListenerBuilder:StateListenerBuilder? = null

    /**
     * Only a LifecycleOwner context gets destroy handling, while the client itself is always built
     * on the application context.
     */
    init{
        // 设置生命周期绑定
        if (context is LifecycleOwner){
            context.lifecycle.addObserver(this)
            Log.e("map","lifecycle...addObserver")
        }
        // 初始化客户端
        mClient = AMapLocationClient(context.applicationContext)
    }

    /**
     * Each call creates a new builder and discards the earlier callbacks, so only the latest
     * caller is notified.
     */
    fun startLocation(builder:StateListenerBuilder.()->Unit){
        mListenerBuilder = StateListenerBuilder()
        // 配置回调
        mListenerBuilder?.let { builder(it) }
        // The option is created once with once=false, which gives continuous fixes every 2000 ms,
        // and it is reused on later calls.
        if (mClientOption == null){
            mClientOption = getDefaultOption(false)
        }
        mClient?.setLocationOption(mClientOption)
        // Stopping first restarts a client that is already running, and it also fires the new
        // builder's onStop before onStart.
        stopLocation()
        mClient?.startLocation()
        mListenerBuilder?.mOnStart?.invoke(mClient)
        mClient?.setLocationListener(this)
    }

    fun stopLocation(){
        mClient?.stopLocation()
        mListenerBuilder?.mOnStop?.invoke()
    }

    /**
     * A null location has a null errorCode, so it takes the failure path with a null code and a
     * null message.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation?.errorCode == 0 || amapLocation?.errorCode == 1000){
            parseLocationResult(amapLocation)
        }else{
            // Codes 23 and 1802 fire onTimeout, and then, like every other non-success code, they
            // also reach onFailure.
            if (amapLocation?.errorCode == 23 || amapLocation?.errorCode == 1802){
                mListenerBuilder?.mOnTimeout?.invoke(mClient)
            }
            mListenerBuilder?.mOnFailure?.invoke(mClient,amapLocation?.errorCode,amapLocation?.errorInfo)
            Log.e("map", "location Error, ErrCode:"
                    + amapLocation?.errorCode + ", errInfo:"
                    + amapLocation?.errorInfo)
        }
    }

    /**
     * Copies the fix's address parts, coordinates and adCode into a LocationInfo and hands it to
     * onResult with the current client.
     */
    private fun parseLocationResult(amapLocation: AMapLocation) {

        val addr = amapLocation.address
        val country = amapLocation.country
        val poiname = amapLocation.poiName

        val province = amapLocation.province
        val city = amapLocation.city
        val district = amapLocation.district
        val street = amapLocation.street
        val cityCode = amapLocation.cityCode
        val adcode = amapLocation.adCode
        val latlng = LatLng(amapLocation.latitude,amapLocation.longitude)

        val info = LocationInfo(addr, poiname, country, province, city, cityCode, district, street, latlng, adcode)
        mListenerBuilder?.mOnResult?.invoke(mClient,info)
        Log.e("map", "address=$info")
    }

    /**
     * once also sets isOnceLocationLatest and isSensorEnable, so a single-shot option turns
     * sensors on while the continuous option used by startLocation leaves them off.
     */
    private fun getDefaultOption(once: Boolean = true): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        // 设置定位模式为高精度模式
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

        // 设置是否优先返回GPS定位结果
        mOption.isGpsFirst = true

        // 设置网络请求超时时间
        mOption.httpTimeOut = 30000
        // 设置定位间隔,单位毫秒
        mOption.interval = 2000
        // 设置是否返回地址信息
        mOption.isNeedAddress = true
        // 设置是否只定位一次
        mOption.isOnceLocation = once
        // 设置是否获取最近的高精度定位结果
        mOption.isOnceLocationLatest = once
        // 设置定位协议为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)
        // 设置是否使用传感器
        mOption.isSensorEnable = once
        // 设置是否开启wifi扫描
        mOption.isWifiScan = true
        // 设置是否使用缓存定位
        mOption.isLocationCacheEnable = true
        // 设置获取geo地址时使用的归属地类型
        mOption.geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT
        return mOption
    }


    /**
     * Removes the observer, destroys the client and nulls the singleton; a caller still holding
     * this instance gets no fixes afterwards, because every client call is a safe call on a null
     * mClient.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        Log.e("map", "onDestroy")
        mClient?.onDestroy()
        mClientOption = null
        mClient = null
        instance = null
    }
}
