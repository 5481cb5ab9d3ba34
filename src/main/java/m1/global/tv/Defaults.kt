/*
 * Extension helpers for converting between pixels and dp, reading string resources, loading images
 * into an ImageView with Picasso, converting URLs and capitalising strings.
 */
package m1.global.tv

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import com.squareup.picasso.Picasso

import java.net.URL

import m1.global.tv.data.M1GlobalData

/**
 * Divides by the system display density and truncates, so 100 at density 2.0 gives 50; px
 * multiplies instead, giving 200.
 */
val Int.dp
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

val Int.px
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Reads through M1GlobalData.context, so it only works after that context has been set, as
 * SplashActivity does.
 */
val Int.getString
    get() = M1GlobalData.context.getString(this)

fun ImageView.setImage(uri: Uri) {
    Picasso.with(this.context).load(uri).into(this)
}

fun ImageView.setImage(uri: Uri, placeholder: Drawable) {
    Picasso.with(this.context).load(uri).placeholder(placeholder).into(this)
}

fun ImageView.setImage(uri: Uri, idDrawablePlaceholder: Int) {
    Picasso.with(this.context).load(uri).placeholder(idDrawablePlaceholder).into(this)
}

fun URL.toAndroidUri(): Uri {
    return Uri.parse(this.toURI().toString())
}

/**
 * Requires a non-empty string, because substring(0, 1) throws on an empty one; uppercasing uses
 * the current default locale.
 */
val String.firstSymbolToUpperCase
    get() = StringBuilder().append(this.substring(0, 1).toUpperCase()).append(this.substring(1)).toString()
