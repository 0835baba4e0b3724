/*
 * Gathers device and app facts for the rest of the app: default language, available locales, OS
 * release, model, brand, the telephony device id and the package version name, plus labels for the
 * NETWORK_* codes. It also renders text into a QR code bitmap with ZXing, painting each module of
 * the encoded bit matrix with colours the caller picks. Every member is a stateless call on the
 * singleton object, so no call order is needed.
 */
package com.fenrivio.greencool.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.Display
import android.view.WindowManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable
import java.util.Locale

object SystemUtil {
    /** 无网络  */
    val  NETWORK_NONE :Int=0;
    /** wifi网络  */
    val  NETWORK_WIFI :Int=1;
    /** "2G"网络  */
    val  NETWORK_2G :Int=2;
    /** "3G"网络   */
    val  NETWORK_3G :Int=3;
    /** "4G"网络  */
    val  NETWORK_4G :Int=4;
    /** 手机流量  */
    val  NETWORK_MOBILE :Int=5;

    /**
     * Uses the Activity's own window manager when given an Activity, otherwise asks the context
     * for the window service, then returns that manager's default display.
     */
    private fun getDisplay( context:Context):Display?{
        var windowManager:WindowManager?=null
        if (context is Activity) {
            windowManager = context.windowManager
        } else {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }

        return windowManager?.defaultDisplay
    }
    /**
     * 获取系统语言标签
     * @return
     */
     fun getSystemLanguage() : String{
        // Returns only the language part of the default locale, e.g. "zh" for zh_CN, not the
        // country.
        return Locale.getDefault().language

    }
    /**
     * 获取系统语言列表
     * @return
     */
     fun getSystemLanguageList() : Array< Locale> {
        return Locale.getAvailableLocales()

    }
    /**
     * 获取系统版本号
     * @return
     */
     fun getSystemVersion():String{
        return Build.VERSION.RELEASE

    }
    /**
     * 获取系统型号
     * @return
     */
     fun  getSystemModel():String{
        return Build.MODEL
    }
    /**
     * 获取设备品牌
     * @return
     */
     fun getDeviceBrand():String{
        return Build.BRAND
    }
    /**
     * 手机IMEI号  需要READ_PHONE_STATE权限
     * @return
     */
     fun getIMEI( ctx :Context):String?{
        val telephonyManager =
            ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.deviceId
    }
    /**
     * 网络信息
     * @return
     */
     fun getNetInfo( type :Int):String{
        // Maps a NETWORK_* code to its display label; any other value, such as 6 or -1, falls
        // through and returns an empty string.
        when (type) {
            NETWORK_NONE -> return "无网"
            NETWORK_WIFI -> return "wifi"
            NETWORK_2G -> return "2G"
            NETWORK_3G -> return "3G"
            NETWORK_4G -> return "4G"
            NETWORK_MOBILE -> return "手机流量"
        }
        return ""
    }

    /**
     * 获取当前版本名称
     * @param context
     * @return
     */
    fun getAppVersionName( context: Context):String{
        // Starts empty so the method returns "" both when the package lookup throws and when the
        // manifest has no version name.
        var versionName=""
        try {
            val pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
            versionName=pi.versionName ?: ""
            if (versionName.length <= 0) {
                return ""
            }
        } catch (e:Exception) {
            Log.e("VersionInfo", "Exception", e)
        }

        return versionName
    }
    /**
     *               生成二维码显示
     * @param content 二维码链接
     * @param width 宽
     * @param height 高
     * @param character_set
     * @param error_correction_level
     * @param margin
     * @param color_black 二维码黑色部分颜色
     * @param color_white 二维码白色部分颜色
     * @return Bitmap
     */
    fun createQRCodeBitmap(content:String?, width :Int, height:Int,
                           character_set:String?, error_correction_level:String?,
                           margin:String?, color_black :Int, color_white :Int):Bitmap?{
        var bitmap:Bitmap? =null
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            // Null and empty content both return null before any encoding work.
            return null
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {
            return null
        }
        // Hints are added only for non-empty strings, so passing null or "" for the charset,
        // correction level or margin leaves ZXing's own defaults in place.
        try {
            /** 1.设置二维码相关配置 */
            val hst:Hashtable<EncodeHintType,Any?> =Hashtable<EncodeHintType,Any?>()
            // 字符转码格式设置
            if (!TextUtils.isEmpty(character_set)) {
                hst.put(EncodeHintType.CHARACTER_SET, character_set)
            }
            // 容错级别设置
            if (!TextUtils.isEmpty(error_correction_level)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction_level)
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin)
            }

            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */

            val bitMatrix=QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst)

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            val pixels=IntArray(width*height)
            // Fills a row-major pixel array: module (x, y) lands at index y*width+x, so with width
            // 3 the module at x=1, y=2 goes to index 7.
            for (y in 0..height - 1) {
                for (x in 0..width - 1) {
                    //bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (bitMatrix.get(x, y)) {
                        pixels[y*width+x]=color_black// 黑色色块像素设置
                    } else
                    {
                        pixels[y*width+x]=color_white// 白色色块像素设置
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值 */
            val bitm = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888)
            // Offset 0 and stride width match the row-major layout built above, copying the whole
            // array into the bitmap in one call.
            bitm.setPixels(pixels, 0, width, 0, 0, width, height)
           bitmap = bitm
        } catch ( e:WriterException) {
            e.printStackTrace()
            bitmap= null
        }
        return  bitmap
    }
}
