/*
 * Keeps a map from request code to OnResult callback, launches each activity with a fresh random
 * code, and on the result looks up, removes and invokes the matching callback, so each callback
 * runs at most once.
 */
package com.fenrivio.greencool.utils.result

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import java.util.Random

class RouterFragment : Fragment() {

    companion object {
    fun newInstance(): RouterFragment = RouterFragment()
}

    private val mCallbacks = SparseArray<OnResult>()
    private val mCodeGenerator = Random()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retains the instance across configuration changes, so pending callbacks in mCallbacks
        // survive a rotation.
        retainInstance = true
    }

    fun startActivityForResult(intent: Intent?, cb: OnResult?) {
        val requestCode = makeRequestCode()
        mCallbacks.put(requestCode, cb)
        startActivityForResult(intent, requestCode)
    }

    // 随机生成请求码，最多尝试10次避开已占用的请求码
    private fun makeRequestCode(): Int {
        var requestCode: Int
        var tryCount = 0
        do {
            // Codes fall in 0..65534; if all ten draws are taken, the last is used and put
            // replaces its earlier callback.
            requestCode = mCodeGenerator.nextInt(0xffff)
            tryCount++
        } while (mCallbacks.indexOfKey(requestCode) >= 0 && tryCount < 10)
        return requestCode
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val callback = mCallbacks.get(requestCode)
        mCallbacks.remove(requestCode)

        callback?.onActivityResult(requestCode, resultCode, data)
    }
}
