/*
 * Holds one uid as its only field, which is never null.
 */
package com.fenrivio.greencool.bean

data class UidModel(val uid: String)
