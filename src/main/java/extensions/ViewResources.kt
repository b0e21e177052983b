/*
 * View helpers: loadImage hands image loading to Glide, scoped to the view, and getColorCompat
 * resolves a colour resource.
 */
package extensions

import android.content.res.Resources
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide

/** Loads a drawable resource into the view through Glide. */
fun ImageView.loadImage(@DrawableRes id: Int) {
    Glide.with(this).load(id).into(this)
}

/**
 * With a null theme, theme attributes inside the colour resource are not resolved.
 */
fun Resources.getColorCompat(@ColorRes id: Int): Int = ResourcesCompat.getColor(this, id, null)
