/*
 * Runs a top-up through WeChat Pay in three steps. Confirm formats the entered amount and posts it
 * with roleId and uid to the recharge API, and the returned ChargeModel fills a bottom sheet
 * showing the amount and order id. The sheet's confirm button calls sendReq, which stores the
 * order id and uid in finishReq and sends a PayReq built from the model through the registered
 * IWXAPI. The payment result comes back as a BaseResp on the LiveDataBus key CHARGE_TAG. On
 * success finishRecharge reports it to the server, while a cancel or an error puts the inherited
 * dialog into its failure state.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.finance.util.bus.LiveDataBus
import com.github.tellebex.utils.dialog.BottomDialog
import com.github.tellebex.utils.ext.doOnClick
import com.github.tellebex.utils.ext.floatFormat
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.ChargeModel
import com.fenrivio.greencool.bean.ChargeReq
import com.fenrivio.greencool.bean.FinishChargeReq
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.roleId
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.uid
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.charge_activity.*

class ChargeActivity : BaseActivity(R.layout.charge_activity) {

  // Created and registered in initData. Calls go through ?. so that sendReq sends nothing to
  // WeChat if it is null.
  private var wxApi: IWXAPI? = null
  private val chargeReq=ChargeReq()
  private val finishReq=FinishChargeReq()
  // Kept so the payment-result observer can close the order sheet. It is assigned when the sheet's
  // content is bound.
  var bottomDialog:BottomDialog?=null

  override fun initData(savedInstanceState: Bundle?) {
    wxApi = WXAPIFactory.createWXAPI(this, null)
    wxApi?.registerApp("YOUR_WECHAT_APP_ID")
  }

  override fun initView(savedInstanceState: Bundle?) {
    super.initView(savedInstanceState)
    observerChargeResult()
  }

  private fun observerChargeResult(){
    // The observer is tied to this activity and is also removed in onDestroy. finishReq must
    // already hold orderId and uid from sendReq when ERR_OK arrives, because finishRecharge sends
    // it as it is.
    LiveDataBus.observe(this,"CHARGE_TAG", Observer<BaseResp> {
      when(it.errCode){
        BaseResp.ErrCode.ERR_OK->{
          bottomDialog?.dismiss()
          // Only the success branch sets payStatus, and 0 is the value finishRecharge then sends.
          finishReq.payStatus=0
          finishRecharge()
        }

        // A user cancel does not dismiss bottomDialog, so the order sheet stays open, and it shows
        // a cancel message instead of the default failure text.
        BaseResp.ErrCode.ERR_USER_CANCEL->{
          rechargeFailed("取消支付")
        }

        else ->{
          bottomDialog?.dismiss()
          rechargeFailed()
        }
      }
    })
  }

  override fun onDestroy() {
    super.onDestroy()
    LiveDataBus.removeObserve(this)
  }

  private fun finishRecharge(){
    val req=api.finishRecharge(queryInfo(finishReq.toJsonObject()))
    val loadingDialog=LoadingDialog(this).setLoadingText("请稍后...")
    req.bindToLifecycle(this)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { loadingDialog.show() }
        .subscribe(BaseSubscribe<Any>(loadingDialog,this,Any::class.java){
          // The dialog shown in sendReq switches to its success state only once the server accepts
          // finishRecharge. A server error switches it to the failure state instead.
          dialog.setSuccessText("支付成功")
          dialog.closeSuccessAnim()
          dialog.loadSuccess()
        }, BaseThrowable(loadingDialog,this){
          rechargeFailed()
        })
  }

  // The default message is used for every failure except a user cancel.
  private fun rechargeFailed(msg:String="支付失败"){
    dialog.setFailedText(msg)
    dialog.closeFailedAnim()
    dialog.loadFailed()
  }

  override fun setupListener() {
    confirm.doOnClick {
      // The formatted text is written back and the cursor is moved to its end, so the field shows
      // exactly the amount that is sent.
      val price=money.text.toString().trim().floatFormat(2)
      money.setText(price)
      money.setSelection(price.length)
      apiCharge(price)
    }
    clear.setOnClickListener {
      money.text.clear()
    }
  }

  private fun apiCharge(money:String){
    // chargeReq is reused, so roleId, money and uid are overwritten on every confirm.
    chargeReq.roleId=roleId
    chargeReq.money=money
    chargeReq.uid=uid
    val req=api.recharge(queryInfo(chargeReq.toJsonObject()))
    val loadingDialog=LoadingDialog(this).setLoadingText("请稍后...")
    req.bindToLifecycle(this)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { loadingDialog.show() }
        .subscribe(BaseSubscribe<ChargeModel>(loadingDialog,this,ChargeModel::class.java){
          // A new sheet is created for each successful recharge response, and bottomDialog is
          // reassigned to the latest one.
          BottomDialog(this, R.layout.dialog_charge){dialog,helper->
            bottomDialog=dialog
            helper.setOnClickListener(R.id.cancel){
              dialog.dismiss()
            }
            helper.setOnClickListener(R.id.confirm){
              // it is the ChargeModel from the recharge response, which matches sendReq's
              // parameter type.
              sendReq(it)
            }
            helper.setText(R.id.money,money)
            helper.setText(R.id.cz,"订单号:${it?.orderId}")
          }.showNow()
        }, BaseThrowable(loadingDialog,this,errorHandler))
  }

  internal fun sendReq(chargeModel:ChargeModel?) {
    // A null response sends nothing and leaves finishReq unchanged.
    if(chargeModel==null) return
    finishReq.orderId=chargeModel.orderId?:""
    finishReq.uid=uid
    val req = PayReq()
    // Fixed fallbacks fill packageValue and appId when the model leaves them null. The other
    // fields are copied exactly as returned.
    req.packageValue = chargeModel.packageValue?:"Sign=WXPay"
    req.timeStamp = chargeModel.timeStamp
    req.partnerId = chargeModel.partnerId
    req.prepayId = chargeModel.prepayId
    req.nonceStr = chargeModel.nonceStr
    req.appId = chargeModel.appId?:"YOUR_WECHAT_APP_ID"
    req.sign = chargeModel.sign
    // The inherited dialog is shown before the request goes out. The result handlers later switch
    // it to success or failure.
    dialog.show()
    wxApi?.sendReq(req)
  }
}
