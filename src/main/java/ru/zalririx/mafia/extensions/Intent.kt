/*
 * Reads typed Parcelable and Serializable extras, using the class-taking getters on API 33 and
 * later and the deprecated untyped ones before it; there, a Serializable of another type yields
 * null through the safe cast.
 */
package ru.zalririx.mafia.extensions

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Parcelable> Intent.parcelable(name: String): T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    this.getParcelableExtra(name, T::class.java)
} else {
    @Suppress("DEPRECATION") this.getParcelableExtra(name)
}

inline fun <reified T : Serializable> Intent.serializable(name: String): T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    this.getSerializableExtra(name, T::class.java)
} else {
    @Suppress("DEPRECATION") this.getSerializableExtra(name) as? T
}
