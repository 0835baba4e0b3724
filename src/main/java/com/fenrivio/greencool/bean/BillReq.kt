package com.fenrivio.greencool.bean

/**
 * type: 0 all, 1 income, 2 expense.
 */
class BillReq {
    var page: Int = 0
    var pageSize: Int = 0
    var uid: String = ""
    var type: Int = 0
}
