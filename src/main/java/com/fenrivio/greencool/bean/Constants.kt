/*
 * String constants used as keys: six numbered primary keys and one category tag.
 */
package com.fenrivio.greencool.bean

object Constants {
    const val KEY1 = "intent_primary_key1"
    const val KEY2 = "intent_primary_key2"
    const val KEY3 = "intent_primary_key3"

    const val KEY4 = "intent_primary_key4"
    const val KEY5 = "intent_primary_key5"
    const val KEY6 = "intent_primary_key6"

    const val TAG_CATEGORY = "tag_category"
}
