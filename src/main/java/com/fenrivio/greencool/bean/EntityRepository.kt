/*
 * Top-level compile-time Int constant, 110, usable anywhere a constant expression is required.
 */
package com.fenrivio.greencool.bean

const val EXPAND_COLLAPSE_PAYLOAD = 110
