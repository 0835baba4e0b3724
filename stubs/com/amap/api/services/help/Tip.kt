// Stand-in for AMap search SDK's com.amap.api.services.help.Tip: a suggested place name.
package com.amap.api.services.help

class Tip(val name: String)
