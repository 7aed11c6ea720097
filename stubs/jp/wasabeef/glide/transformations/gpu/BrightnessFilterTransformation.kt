// Stand-in for glide-transformations' BrightnessFilterTransformation (jp.wasabeef.glide.transformations.gpu): brightens or darkens the image.
package jp.wasabeef.glide.transformations.gpu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Adds [brightness] (-1 darkest to 1 brightest, 0 unchanged) to each colour channel; alpha is kept. */
class BrightnessFilterTransformation(private val brightness: Float) : BitmapTransformation() {

    /**
     * Shifts the channels with a canvas colour-matrix filter on the CPU, whereas the library hands
     * the image to a GPUImage brightness filter run on the GPU.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val offset = brightness * 255f
        val matrix = ColorMatrix(floatArrayOf(
                1f, 0f, 0f, 0f, offset,
                0f, 1f, 0f, 0f, offset,
                0f, 0f, 1f, 0f, offset,
                0f, 0f, 0f, 1f, 0f))
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        paint.colorFilter = ColorMatrixColorFilter(matrix)
        Canvas(result).drawBitmap(toTransform, 0f, 0f, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID(brightness=$brightness)".toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?) = other is BrightnessFilterTransformation && other.brightness == brightness

    override fun hashCode() = ID.hashCode() + (brightness * 1000).toInt()

    override fun toString() = "BrightnessFilterTransformation(brightness=$brightness)"

    private companion object {
        const val ID = "jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation"
    }
}
