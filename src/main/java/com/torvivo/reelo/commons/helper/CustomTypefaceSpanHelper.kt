/*
 * TypefaceSpan that draws and measures its text with a given Typeface object rather than a family
 * name, simulating any bold or italic style the replacement lacks.
 */
package com.torvivo.reelo.commons.helper

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpanHelper(family: String, private val newType: Typeface) :
    TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    // Fakes the bold/italic style of the current typeface that the new typeface lacks
    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        val oldStyle: Int
        val typeFace = paint.typeface
        oldStyle = typeFace?.style ?: 0

        // Keeps the style bits the old face had but the new one lacks. For example, an old bold
        // italic face with a bold-only new face leaves just italic, so only the skew is faked.
        val fake = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }

        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = tf
    }
}
