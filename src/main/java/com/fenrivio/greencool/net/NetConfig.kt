/*
 * Keeps one Retrofit per process, built on first use, and hands out ApiManager proxies backed by
 * it.
 */
package com.fenrivio.greencool.net

import com.fenrivio.greencool.R
import com.github.tellebex.utils.ext.globalContext
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for the backend at the base_url setting (res/values/config.xml): Gson bodies, RxJava 2
 * Observables.
 */
class NetConfig private constructor(baseUrl: String) {

    private val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    /**
     * Each call creates a new proxy over the same Retrofit, sharing its converters and call
     * adapter.
     */
    fun createApi(): ApiManager = retrofit.create(ApiManager::class.java)

    companion object {
        // Built on first access. Retrofit's builder throws if base_url does not end in "/".
        val config by lazy { NetConfig(globalContext.getString(R.string.base_url)) }
    }
}
