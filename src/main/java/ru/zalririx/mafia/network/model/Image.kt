/*
 * Wraps an image record of nullable id and filename, makes it parcelable and ordered, and loads
 * images into ImageView widgets through the Coil loader. The public small, middle and large
 * loaders return at once for a null view, and each pairs a size constant with either a filename or
 * a product; a product resolves to its first image's filename. Both paths end in
 * processRegularImage, which builds the URL from a string resource and the configured server
 * address and enqueues the request. getMaxIdImage picks one filename from a list.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView

import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest

import com.google.gson.annotations.SerializedName

import java.util.Locale

import ru.zalririx.mafia.Configuration
import ru.zalririx.mafia.R
import ru.zalririx.mafia.util.AppUtils

data class Image(
        @SerializedName("id") var id: Long?,
        @SerializedName("filename") var filename: String?) : Parcelable, Comparable<Image> {

    /**
     * Reads the presence flag written by writeToParcel: 0 means a null id, and only otherwise is
     * the long read.
     */
    private constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString()
    )

    fun copy(): Image {
        return Image(id, filename)
    }

    /**
     * Orders by id, then filename; compareValuesBy puts a null value before any non-null one.
     */
    override fun compareTo(other: Image): Int {
        return compareValuesBy(this, other, { it.id }, { it.filename })
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        }
        parcel.writeString(filename)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        private const val SMALL_IMAGE_SIZE = 180
        private const val MIDDLE_IMAGE_SIZE = 500
        private const val LARGE_PRODUCT_IMAGE_SIZE = 1000

        fun processSmallImage(product: Product, imageView: ImageView?, withCrossFade: Boolean) {
            if (imageView == null)
                return
            processProductImage(product, imageView, withCrossFade, SMALL_IMAGE_SIZE)
        }

        fun processSmallImage(filename: String?, imageView: ImageView?, withCrossFade: Boolean) {
            if (imageView == null)
                return
            processRegularImage(filename, imageView, withCrossFade, SMALL_IMAGE_SIZE)
        }

        fun processMiddleImage(product: Product, imageView: ImageView?, withCrossFade: Boolean) {
            if (imageView == null)
                return
            processProductImage(product, imageView, withCrossFade, MIDDLE_IMAGE_SIZE)
        }

        fun processMiddleImage(filename: String?, imageView: ImageView?, withCrossFade: Boolean) {
            if (imageView == null)
                return
            processRegularImage(filename, imageView, withCrossFade, MIDDLE_IMAGE_SIZE)
        }

        fun processLargeImage(product: Product, imageView: ImageView?, withCrossFade: Boolean) {
            if (imageView == null)
                return
            processProductImage(product, imageView, withCrossFade, LARGE_PRODUCT_IMAGE_SIZE)
        }

        fun processLargeImage(filename: String?, imageView: ImageView?, withCrossFade: Boolean) {
            if (imageView == null)
                return
            processRegularImage(filename, imageView, withCrossFade, LARGE_PRODUCT_IMAGE_SIZE)
        }

        /**
         * A product with null or empty images yields a null filename, which falls through to the
         * placeholder.
         */
        private fun processProductImage(product: Product, imageView: ImageView, withCrossFade: Boolean, imageSize: Int) {
            val imageFilename = product.images?.firstOrNull()?.filename
            processRegularImage(imageFilename, imageView, withCrossFade, imageSize)
        }

        private fun processRegularImage(imageFilename: String?, imageView: ImageView, withCrossFade: Boolean, imageSize: Int) {
            val request: ImageRequest
            // Null or empty filenames show the bundled placeholder drawable instead of requesting
            // a URL.
            if (imageFilename.isNullOrEmpty()) {
                request = ImageRequest.Builder(imageView.context)
                        .data(R.drawable.no_image_placeholder)
                        .target(imageView)
                        .memoryCachePolicy(CachePolicy.READ_ONLY)
                        .build()
            } else {
                val url = imageView.context.getString(R.string.image_url_path_formatter)
                // The format string gets four arguments: server image address, filename, and the
                // size twice; for a small image both size slots receive 180.
                val urlWithArgs = String.format(Locale.getDefault(), url, Configuration.serverImgUrl, imageFilename, imageSize, imageSize)

                request = ImageRequest.Builder(imageView.context)
                        .data(urlWithArgs)
                        .target(imageView)
                        .memoryCachePolicy(CachePolicy.READ_ONLY)
                        .build()
            }

            // READ_ONLY lets both kinds of request use a bitmap already in the memory cache but
            // keeps Coil from storing new results there; enqueue returns at once and the load
            // completes asynchronously.
            imageView.context.imageLoader.enqueue(request)
        }

        /**
         * Returns the filename of the image with the largest id, or null for a null or empty list;
         * for ids 3, 7 and 5 the result is the filename of id 7.
         */
        fun getMaxIdImage(images: List<Image>?): String? {
            var result: String? = null

            if (!AppUtils.isEmpty(images)) {
                // A single image is returned without reading its id.
                if (images!!.size == 1) {
                    result = images[0].filename
                } else {
                    var maxId: Long? = null
                    for (image in images) {
                        // The strict comparison keeps the first image among equal ids.
                        if (maxId == null || maxId < image.id!!) {
                            maxId = image.id
                            result = image.filename
                        }
                    }
                }
            }

            return result
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel): Image {
                return Image(parcel)
            }

            override fun newArray(size: Int): Array<Image?> {
                return arrayOfNulls(size)
            }
        }
    }
}
