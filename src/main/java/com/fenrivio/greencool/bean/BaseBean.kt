package com.fenrivio.greencool.bean

/**
 * The answer envelope. statusCode 0 means the call went through; body holds the business result.
 */
data class BaseBean(val statusCode: Int, val statusDesc: String?, val body: Body?)
