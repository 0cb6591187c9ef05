@file:JvmName("DimensionUtils")

package app.stories

import android.content.Context

/** A length in dp as whole pixels of this context's display (the fraction is dropped). */
fun Context.toPx(dp: Number): Int = (dp.toFloat() * resources.displayMetrics.density).toInt()
