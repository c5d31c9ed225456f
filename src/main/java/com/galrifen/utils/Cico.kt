package com.galrifen.utils

import android.os.SystemClock

/**
 * Runs a click's action once per view: a second click on the same view within a second is ignored.
 */
class Cico {
    private val lastClicks = HashMap<Int, Long>()

    fun clicked(viewId: Int, action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[viewId]
        if (last != null && now - last < 1000L) return
        lastClicks[viewId] = now
        action()
    }
}
