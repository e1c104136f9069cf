package com.dorbenor.android.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import java.util.regex.Pattern
import kotlin.math.max

object ColorUtil {
  @JvmStatic
  fun parseColor(colorCode: String, removeTransparency: Boolean): Int {
    return try {
      var color = colorCode.replace("#", "")
      // A three-character code, with or without '#', is expanded to six by doubling each
      // character, e.g. "#abc" becomes "aabbcc".
      if (color.trim { it <= ' ' }.length == 3) {
        //expand shorthand notation
        color = String.format("%c%c%c%c%c%c", color[0], color[0], color[1], color[1], color[2], color[2])
      }
      try {
        // With removeTransparency, only six-digit codes, with or without '#', are parsed
        // unchanged; every other length gets an "ff" alpha prefix, which replaces the alpha of an
        // eight-digit ARGB code.
        if (removeTransparency && !(color.trim { it <= ' ' }.length == 6 || colorCode.contains("#") && colorCode.trim { it <= ' ' }.length == 7)) {
          //codes that aren't plain RGB get an opaque alpha prefix
          Color.parseColor("#ff" + if (color.length == 8) color.substring(2) else color)
        } else {
          Color.parseColor("#" + color)
        }
      } catch (e: IllegalArgumentException) {
        // Invalid codes never throw; they are logged and give Color.TRANSPARENT.
        Log.e("ColorUtil", "getColor exception for code: $color")
        Color.TRANSPARENT //fallback for an invalid color
      }
    } catch (e: IllegalArgumentException) {
      Log.e("ColorUtil", "getColor exception for code: $colorCode")
      Color.TRANSPARENT //fallback for an invalid color
    }
  }

  fun isValidHexColor(color: String): Boolean {
    // Accepts only '#' followed by exactly 3 or 6 hex digits, so alpha forms such as "#80ff0000"
    // are rejected.
    val pattern = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})\$")
    val matcher = pattern.matcher(color)
    return matcher.matches()
  }

  @JvmStatic
  fun darker(color: Int, factor: Float): Int {
    val a = Color.alpha(color)
    val r = Color.red(color)
    val g = Color.green(color)
    val b = Color.blue(color)
    // Each colour channel is multiplied by factor and alpha is kept, e.g. factor 0.8 turns red 200
    // into 160; results are clamped only at 0.
    return Color.argb(a, Math.max((r * factor).toInt(), 0), Math.max((g * factor).toInt(), 0), Math.max((b * factor).toInt(), 0))
  }

  /**
   * Gets the correspodent color from the hex value but with a custom transparency between 0.0f and 1.0f
   *
   * @param color base color
   * @param alpha transparency between 0.0f and 1.0f
   * @return the color with the given transparency
   */
  fun getColorWithAlpha(color: Int, alpha: Float): Int {
    val red = Color.red(color)
    val green = Color.green(color)
    val blue = Color.blue(color)
    // alpha 0.5 gives 127 and negative inputs clamp to 0.
    val alphaValue = max(0.0, (alpha * 255).toInt().toDouble()).toInt()
    return Color.argb(alphaValue, red, green, blue)
  }

  fun getDrawableWithTint(context: Context, color: Int, @DrawableRes drawableResId: Int): Drawable {
    val d = ContextCompat.getDrawable(context, drawableResId)!!
    // mutate() keeps the tint from changing other drawables loaded from the same resource.
    val wrapDrawable = DrawableCompat.wrap(d.mutate())
    DrawableCompat.setTint(wrapDrawable, color)
    return wrapDrawable
  }
}
