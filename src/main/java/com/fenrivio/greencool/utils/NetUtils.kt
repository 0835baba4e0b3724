/*
 * Provides helpers that report the device's connectivity type, and builds signed, encrypted
 * request payloads. configData adds device and app fields to a JSON body, encrypts it and signs
 * the ciphertext with a timestamp, returning all three in a QuestInfo. resultHashValidation
 * rebuilds the same kind of signature from a response Body's fields and compares it with the hash
 * the response carries. Both signatures are an MD5 of a hex SHA-256 digest with a fixed key
 * appended.
 */
package com.fenrivio.greencool.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.Toast
import com.fenrivio.bbk.base.DeviceInfo
import com.fenrivio.greencool.bean.Body
import com.fenrivio.greencool.bean.QuestInfo
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.net.Cfb_256crypt
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.json.JSONException
import org.json.JSONObject

object NetUtils {
    /**
     * These are the codes returned by getNetworkState; configData passes them to
     * SystemUtil.getNetInfo.
     */
    val NETWORK_NONE = 0
    val NETWORK_WIFI = 1
    val NETWORK_2G = 2
    val NETWORK_3G = 3
    val NETWORK_4G = 4
    val NETWORK_MOBILE = 5


    /**
     * 获取运营商名称
     *
     * @param context
     * @return
     */
    fun getOperatorName(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.simOperatorName
    }


    /**
     * 获取当前网络类型
     *
     * @return 0：没有网络   1：WIFI网络   2：2G网络    3：3G网络   4：4G网络   5:mobile网络
     */
    fun getNetworkState(context: Context): Int {
        // Return Value
        var netType = 0
        // 获取手机所有连接管理对象
        val manager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // 获取NetworkInfo对象
        val networkInfo = manager.activeNetworkInfo
        // With no active network, or one that is not available, the result is NETWORK_NONE (0).
        if (networkInfo != null && networkInfo.isAvailable) {
            // 获取wifi 网络信息
            val wifiInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (wifiInfo != null) {
                // 获取wifi 网络状态信息 如果状态可用
                val wifiNetState = wifiInfo.state
                // A connected Wi-Fi network wins before any cellular check; the Wi-Fi network info
                // is queried directly, not taken from the active network.
                if (wifiNetState == NetworkInfo.State.CONNECTED) {
                    netType = NETWORK_WIFI// wifi网路
                    return netType
                }
            }
            // Without Wi-Fi, the telephony radio type decides the result; for example,
            // NETWORK_TYPE_LTE gives 4 and NETWORK_TYPE_EDGE gives 2.
            val connMode = (context
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                    .networkType

            when (connMode) {
            // 联通和移动2g上网
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, // 2.5g
                TelephonyManager.NETWORK_TYPE_CDMA, // 电信2g
                TelephonyManager.NETWORK_TYPE_1xRTT, // 电信2g
                TelephonyManager.NETWORK_TYPE_IDEN -> // 电信2g
                    netType = NETWORK_2G// 2g
            // 3g上网
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_EVDO_0, // 3g
                TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, // 3g
                TelephonyManager.NETWORK_TYPE_EHRPD -> // 新的3g上网技术
                    netType = NETWORK_3G// 3g
            // 4g上网
                TelephonyManager.NETWORK_TYPE_LTE -> // 新的4g上网技术
                    netType = NETWORK_4G
                else -> {
                    // Any radio type not listed, including an unknown one, maps to NETWORK_MOBILE
                    // (5).
                    netType = NETWORK_MOBILE
                }
            }// 未知网络状态
        } else {
            netType = NETWORK_NONE
            // 网络未连接
        }
        return netType
    }

    /**
     * 判断网络是否已连接
     */
    fun isNetConnected(context: Context): Boolean {
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connManager.activeNetworkInfo
        // The network counts as connected only when both isConnected and the CONNECTED state hold.
        return networkInfo != null && networkInfo.isConnected && networkInfo.state == NetworkInfo.State.CONNECTED
    }

    /**
     * 判断wifi是否连接
     *
     * @param context
     * @return
     */
    @Synchronized
    fun isWifiConnected(context: Context): Boolean {
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connManager.activeNetworkInfo
        if (activeNetInfo != null) {
            val internetType = activeNetInfo.type
            // Ethernet also counts as Wi-Fi here, unlike in getNetworkState.
            if (internetType == ConnectivityManager.TYPE_WIFI || internetType == ConnectivityManager.TYPE_ETHERNET) {
                return activeNetInfo.isConnected
            }
        }
        return false
    }

    /**
     * 放置基础参数
     * @param context
     * @return
     */
    fun configData(data: JSONObject?, context: Context): QuestInfo {

        // A non-null data object is filled in place, so the caller's JSONObject ends up holding
        // these extra fields.
        val questData = data ?: JSONObject()

        // uid is added only when it is non-blank; every other field is always written.
        if (!uid.isNullOrBlank()) questData.put("uid", uid)
        questData.put("deviceId", DeviceInfo.requestDeviceId(context))
        questData.put("deviceModelName", SystemUtil.getDeviceBrand())
        questData.put("deviceOsDesc", SystemUtil.getSystemVersion())
        questData.put("deviceNetworkDesc", SystemUtil.getNetInfo(NetUtils.getNetworkState(context)))

        questData.put("appVersion", SystemUtil.getAppVersionName(context))
        questData.put("appLang", "zh_cn")
        questData.put("appId", "green")
        Log.d("okhttp-请求参数", questData.toString())
        with(questData.toString()) {

            // One timestamp goes both into the hash and into QuestInfo, so the receiver can
            // recompute the signature from the values it is sent.
            val currentTime = System.currentTimeMillis()

            var encrypted: String? = null
            try {
                encrypted = Cfb_256crypt.encrypt("YOUR_AES_KEY", this)
            } catch (e: JSONException) {
                e.printStackTrace()
                Toast.makeText(context, "获取线路JSON转换失败", Toast.LENGTH_SHORT).show()
            }

            // The ciphertext is signed, not the plaintext JSON.
            val hash = hashValidation(encrypted!!, currentTime.toString())

            Log.v("计算hash", "$hash")
            return QuestInfo(currentTime.toString(), encrypted, hash)
        }


    }


    /**
     * hash签名验证生成规则
     *
     * @param data
     * @param ts
     * @return
     */
    private fun hashValidation(data: String, ts: String): String {

        // The signature is md5(hexSHA256("data=<encrypted>&ts=<ts>") + key); for example, data
        // "ab" and ts "100" hash "data=ab&ts=100" to 64 hex characters, then the key is appended
        // and MD5 yields 32 hex characters.
        return md5(StringBuilder().append(shaEncrypt("data=" + data + "&ts=" + ts)!!).append("YOUR_SIGN_KEY").toString())
    }

    private fun shaEncrypt(strSrc: String): String? {
        var encName = "SHA-256"
        var strDes: String? = null
        val bytes = strSrc.toByteArray()
        try {
            val md = MessageDigest.getInstance(encName)
            md.update(bytes)
            strDes = bytes2Hex(md.digest())
        } catch (e: NoSuchAlgorithmException) {
            // Returns null only when SHA-256 is unavailable.
            return null
        }

        return strDes
    }

    private fun bytes2Hex(bts: ByteArray): String {
        var des = ""
        var tmp: String? = null
        for (i in bts.indices) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" and byte 10 becomes
            // "a", which is padded to "0a"; the output is always two lowercase hex characters per
            // byte.
            tmp = Integer.toHexString(bts[i].toInt() and 0xFF)
            if (tmp.length == 1) {
                des += "0"
            }
            des += tmp
        }
        return des
    }

    /**
     * 生成MD5
     *
     * @param string
     * @return md5后的字符串
     */
    private fun md5(string: String?): String {
        // A null or empty input returns an empty string instead of a digest.
        if (null == string || string.isEmpty()) return ""
        try {
            val instance = MessageDigest.getInstance("MD5")
            val digest = instance.digest(string.toByteArray())
            var sb = ""
            for (item in digest) {
                val shaStr = Integer.toHexString(item.toInt() and 0xFF)
                // 只有1个字符时在前面补0
                sb += if (shaStr.length == 1) "0${shaStr}" else shaStr
            }
            return sb
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 结果Hash验证 各个字段之间用&连接
     *
     * @param bodyBean
     */
    fun resultHashValidation(bodyBean: Body): Boolean {
        val temp = HashMap<String, String>()
        temp["businessCode"] = bodyBean.businessCode.toString()
        temp["businessDesc"] = bodyBean.businessDesc
        temp["data"] = bodyBean.data
        temp["ts"] = bodyBean.ts.toString()
        // The fields are joined in the fixed order businessCode, businessDesc, data, ts; that
        // order comes from this concatenation, not from the HashMap.
        val expectedHash = md5(shaEncrypt("businessCode=" + temp["businessCode"] +
                "&businessDesc=" + temp["businessDesc"] + "&data=" +
                temp["data"] + "&ts=" + temp["ts"]) + "YOUR_SIGN_KEY")
        // A response without a hash fails validation.
        val received = bodyBean.hash ?: return false
        // Compares the byte arrays for equality, so a difference in letter case fails, because the
        // expected hash is lowercase hex.
        return MessageDigest.isEqual(received.toByteArray(), expectedHash.toByteArray())

    }

}
