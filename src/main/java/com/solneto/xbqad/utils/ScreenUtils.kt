package com.solneto.xbqad.utils

import android.content.Context
import android.graphics.Point

/**
 * The screen's width (x) and height (y) in pixels, from the display metrics.
 */
fun Context.screenSizePx(): Point {
    val metrics = resources.displayMetrics
    return Point(metrics.widthPixels, metrics.heightPixels)
}
