package com.github.tellebex.utils.ext

import java.math.BigDecimal

/**
 * [value] unless it is null or empty, else [default].
 */
fun ifEmpty(value: String?, default: String): String = if (value.isNullOrEmpty()) default else value

/**
 * The first value that is not null.
 */
fun optionals(vararg values: String?): String? = values.firstOrNull { it != null }

/**
 * Rounds to [digits] decimals, e.g. "12.345".floatFormat(2) is "12.35"; text that is no number
 * counts as 0.
 */
fun String.floatFormat(digits: Int): String = String.format("%.${digits}f", toFloatOrNull() ?: 0f)

fun Double.format(digits: Int): String = String.format("%.${digits}f", this)

/**
 * Text that is no number counts as 0.
 */
fun String.greaterThan(other: BigDecimal): Boolean = (toBigDecimalOrNull() ?: BigDecimal.ZERO) > other

/**
 * "13812345678" becomes "138****5678"; anything that is not 11 characters long is kept as it is.
 */
fun String.toHiddenPhoneFormat(): String = if (length == 11) replaceRange(3, 7, "****") else this
