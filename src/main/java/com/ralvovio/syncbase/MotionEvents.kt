package com.ralvovio.syncbase

import android.view.MotionEvent
import android.view.View

/** True when the event lies inside [view] (edges included) and the view can still scroll in [direction]. */
fun handleMotionEvent(view: View, direction: Int, event: MotionEvent): Boolean {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    return event.rawX >= location[0] && event.rawX <= location[0] + view.width &&
        event.rawY >= location[1] && event.rawY <= location[1] + view.height &&
        view.canScrollVertically(direction)
}
