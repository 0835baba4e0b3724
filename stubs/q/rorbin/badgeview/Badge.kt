// Stand-in for QBadgeView's q.rorbin.badgeview.Badge (the library is not served here): a number badge on a view.
package q.rorbin.badgeview

interface Badge {
    /** The text size, in dp when isDpValue, else in px. */
    fun setBadgeTextSize(size: Float, isDpValue: Boolean): Badge
    /** The space around the number, in dp when isDpValue, else in px. */
    fun setBadgePadding(padding: Float, isDpValue: Boolean): Badge
    /** The number shown; 0 hides the badge. */
    fun setBadgeNumber(badgeNumber: Int): Badge
}
