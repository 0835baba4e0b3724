/*
 * An empty singleton object with no members and no state.
 */
package com.github.tellebex.utils

object AppStateTracker {
}
