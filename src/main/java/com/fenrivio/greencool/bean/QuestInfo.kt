package com.fenrivio.greencool.bean

/**
 * The request envelope: data is the encrypted request, ts the time in milliseconds, hash signs both.
 */
data class QuestInfo(val ts: String, val data: String?, val hash: String)
