/*
 * Supplies drawables for images in HTML shown in a TextView. Each call returns an empty
 * placeholder at once, while a background task asks the image loader for the image at the server
 * image URL. On success the image is scaled to fit, put into the placeholder, and the TextView's
 * text is reassigned on the main thread so it lays out again with the real bounds. The nested
 * placeholder draws only the drawable it was given, and nothing before that.
 */
package ru.zalririx.mafia.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.ViewGroup
import android.widget.TextView
import coil.imageLoader
import coil.request.ImageRequest
import coil.target.Target
import ru.zalririx.mafia.Configuration
import ru.zalririx.mafia.extensions.toPx

class ImageGetter(val htmlTextView: TextView?) : Html.ImageGetter {
    private val context get() = htmlTextView?.context

    override fun getDrawable(url: String): Drawable {
        // Returned synchronously; it stays blank with empty bounds until onSuccess fills it.
        val requestTarget = BitmapDrawablePlaceHolder(context?.resources, null)
        Dispatching.globalAsync {
            val context = this.context ?: return@globalAsync
            // The /img prefix is stripped before the server image base URL is prepended.
            var link = url.removePrefix("/img")

            link = Configuration.serverImgUrl + link

            try {
                val request = ImageRequest.Builder(context)
                    .data(link)
                    .target(object : Target {
                        override fun onStart(placeholder: Drawable?) {
                        }

                        override fun onSuccess(result: Drawable) {
                            val bitmap = (result as BitmapDrawable).bitmap
                            val drawable = BitmapDrawable(context.resources, bitmap)
                            val paddingAndMargins = htmlTextView?.run {
                                paddingStart + paddingEnd +
                                        ((layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart
                                            ?: 0) +
                                        ((layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd
                                            ?: 0)
                            } ?: 0
                            // The width limit is half of the screen width minus the view's padding
                            // and margins; for example, a 1080 px screen with 40 px of padding and
                            // margins gives a 520 px limit.
                            val widthContent = (DisplayInfo.widthPx(context) - paddingAndMargins)
                            val maxWidth = (widthContent * 0.5).toInt()
                            val width: Int
                            val height: Int
                            // Wider images are shrunk to the limit, keeping the aspect ratio, so
                            // 400x200 becomes 520x260; smaller ones keep their intrinsic size
                            // converted with toPx.
                            if (drawable.intrinsicWidth.toPx(context) > maxWidth) {
                                width = (maxWidth)
                                height =
                                    (width / (drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight).toFloat()).toInt()
                            } else {
                                width = drawable.intrinsicWidth.toPx(context)
                                height = drawable.intrinsicHeight.toPx(context)
                            }
                            // The inner drawable is drawn 8 px above the placeholder's top, while
                            // the placeholder keeps the unshifted bounds used for layout.
                            val y = -8
                            drawable.setBounds(0, y, width, height + y)
                            requestTarget.setBounds(0, 0, width, height)
                            requestTarget.setDrawable(drawable)
                            // Setting the same text again makes the TextView redo layout and
                            // drawing with the placeholder's new bounds.
                            Dispatching.mainAsync {
                                htmlTextView?.run {
                                    htmlTextView.text = htmlTextView.text
                                }
                            }
                        }

                        override fun onError(error: Drawable?) = Unit

                    })
                    .build()
                context.imageLoader.enqueue(request)
            } catch (e: Exception) {
                // Failures building or enqueuing the request are recorded instead of thrown,
                // leaving the placeholder blank.
                Logger.recordException(e)
            }
        }
        return requestTarget
    }

    class BitmapDrawablePlaceHolder(res: Resources?, bitmap: Bitmap?) : BitmapDrawable(res, bitmap) {
        private var drawable: Drawable? = null

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }

        fun setDrawable(drawable: Drawable) {
            this.drawable = drawable
        }
    }
}
