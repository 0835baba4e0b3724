package com.fenrivio.greencool.bean

/**
 * The categories a collector can add to an order. isSelect is set on this side only: the server
 * never sends it.
 */
data class AddInfoModel(val category: List<CategoryBean>?) {

    data class CategoryBean(val name: String?, var isSelect: Boolean = false, val list: List<ListBean>) {

        /**
         * id holds an integer as text.
         */
        data class ListBean(
            val id: String,
            val pid: String?,
            val name: String?,
            val price: String,
            val imgUrlSmall: String?,
            val unitName: String?,
            var isSelect: Boolean = false
        )
    }
}
