/*
 * Launches the app once, lets it run, and prints the started activity, the screenshot path and
 * every text on the screen.
 */
package com.fenrivio.greencool

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The app's start: `mvn -B test -Dtest=StartApp` (see README). Leaves target/screenshots/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = Harness.launch()
        Harness.settle(Unit, 2000)
        // The printed path is whatever Harness.screenshot returns for the name "start".
        println("started ${activity.javaClass.name}; screen: ${Harness.screenshot(activity, "start")}")
        Harness.texts(activity.window.decorView).forEach { println("  | $it") }
    }
}
