/*
 * Turns a failed server response into an unchecked exception carrying a message and an optional
 * code.
 */
package com.fenrivio.greencool.base

import com.github.tellebex.utils.ext.ifEmpty
import com.fenrivio.greencool.bean.BaseBean
import com.fenrivio.greencool.bean.Body

class ApiException(val msg:String,val code:Int?):RuntimeException(msg){

    companion object{

        @Throws(ApiException::class)
        fun throwApiException(body: Body?,message:String):Unit{
            // The description from the body and the caller's message both go through ifEmpty; a
            // null body leaves code null.
            throw ApiException(ifEmpty(body?.businessDesc, message), body?.businessCode)
        }

        @Throws(ApiException::class)
        fun throwApiException(bean: BaseBean?,message:String){
            throw ApiException(ifEmpty( bean?.statusDesc, message), bean?.statusCode)
        }

    }
}
