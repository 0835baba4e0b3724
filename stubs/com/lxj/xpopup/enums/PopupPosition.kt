// Stands in for XPopup's PopupPosition (com.lxj.xpopup.enums, not served): the side of the anchor a popup opens on.
package com.lxj.xpopup.enums

enum class PopupPosition {
    Top, Bottom
}
