// Stand-in for AMap search SDK's com.amap.api.services.help.InputtipsQuery.
package com.amap.api.services.help

class InputtipsQuery(val keyword: String?, val city: String?) {
    /** Only tips in the city; without it the city is not a filter. */
    var cityLimit = false
}
