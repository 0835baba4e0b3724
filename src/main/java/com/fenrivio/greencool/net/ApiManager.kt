/*
 * Declares the backend's endpoints as a Retrofit interface. Each method returns a cold RxJava 2
 * Observable, so nothing is sent until it is subscribed. With RxJava2CallAdapterFactory and a
 * BaseBean body type, a non-2xx HTTP status arrives as onError with an HttpException, not as a
 * BaseBean. The paths are relative and resolve against the base URL that NetConfig gives the
 * Retrofit instance.
 */
package com.fenrivio.greencool.net

import com.fenrivio.greencool.bean.BaseBean
import com.fenrivio.greencool.bean.QuestInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The backend's calls. Each one posts the signed, encrypted QuestInfo as JSON to a path named after
 * the call and answers with the BaseBean envelope.
 */
interface ApiManager {
    /**
     * The annotation, not the method name, sets the path, so renaming a method leaves the request
     * unchanged. All calls share one body type and one reply type, so the compiler can't catch a
     * QuestInfo built for the wrong endpoint.
     */
    @POST("login") fun login(@Body info: QuestInfo): Observable<BaseBean>
    @POST("sendSMS") fun sendSMS(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getUserInfo") fun getUserInfo(@Body info: QuestInfo): Observable<BaseBean>
    @POST("index") fun index(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getMessage") fun getMessage(@Body info: QuestInfo): Observable<BaseBean>
    @POST("addCoupon") fun addCoupon(@Body info: QuestInfo): Observable<BaseBean>
    @POST("cacheArea") fun cacheArea(@Body info: QuestInfo): Observable<BaseBean>
    @POST("cityConf") fun cityConf(@Body info: QuestInfo): Observable<BaseBean>
    @POST("editUser") fun editUser(@Body info: QuestInfo): Observable<BaseBean>
    @POST("feedback") fun feedback(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getCategory") fun getCategory(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getTimeConf") fun getTimeConf(@Body info: QuestInfo): Observable<BaseBean>
    @POST("addOrder") fun addOrder(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getCouponList") fun getCouponList(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getAddrList") fun getAddrList(@Body info: QuestInfo): Observable<BaseBean>
    @POST("editAddr") fun editAddr(@Body info: QuestInfo): Observable<BaseBean>
    @POST("deletedAddr") fun deletedAddr(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getOrderTitles") fun getOrderTitles(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getOrderList") fun getOrderList(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getDetail") fun getDetail(@Body info: QuestInfo): Observable<BaseBean>
    @POST("cancelOrder") fun cancelOrder(@Body info: QuestInfo): Observable<BaseBean>
    @POST("deletedOrder") fun deletedOrder(@Body info: QuestInfo): Observable<BaseBean>
    @POST("orderTaking") fun orderTaking(@Body info: QuestInfo): Observable<BaseBean>
    @POST("finishOrder") fun finishOrder(@Body info: QuestInfo): Observable<BaseBean>
    @POST("recharge") fun recharge(@Body info: QuestInfo): Observable<BaseBean>
    @POST("finishRecharge") fun finishRecharge(@Body info: QuestInfo): Observable<BaseBean>
    @POST("withdraw") fun withdraw(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getIncomeExpendList") fun getIncomeExpendList(@Body info: QuestInfo): Observable<BaseBean>
    @POST("newsList") fun newsList(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getProblem") fun getProblem(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getRecyclerGuide") fun getRecyclerGuide(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getRecyclerGuideDetail") fun getRecyclerGuideDetail(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getCustomerService") fun getCustomerService(@Body info: QuestInfo): Observable<BaseBean>
    @POST("getPriceConf") fun getPriceConf(@Body info: QuestInfo): Observable<BaseBean>
    /**
     * Adding an endpoint needs only another annotated method here; the proxy from createApi picks
     * it up with no other registration.
     */
    @POST("getCyclerList") fun getCyclerList(@Body info: QuestInfo): Observable<BaseBean>
}
