// Stand-in for glide-transformations' BlurTransformation (jp.wasabeef.glide.transformations): blurs the image.
package jp.wasabeef.glide.transformations

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** A box blur over [radius] pixels on each side, run horizontally then vertically. */
class BlurTransformation(private val radius: Int) : BitmapTransformation() {

    /**
     * Blurs in two box-blur passes on the CPU at full size, unlike the library, which tries a
     * RenderScript blur, falls back to a stack blur, and accepts a sampling factor that shrinks
     * the image before blurring.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val pixels = IntArray(width * height)
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height)
        val blurred = IntArray(pixels.size)
        // Rows, then columns.
        for (y in 0 until height) blurLine(pixels, blurred, y * width, 1, width)
        for (x in 0 until width) blurLine(blurred, pixels, x, width, height)

        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /** Averages each pixel of one line with its neighbours, the edges repeated beyond the line. */
    private fun blurLine(src: IntArray, dst: IntArray, start: Int, step: Int, length: Int) {
        val window = 2 * radius + 1
        var a = 0; var r = 0; var g = 0; var b = 0
        fun pixelAt(i: Int) = src[start + i.coerceIn(0, length - 1) * step]
        for (i in -radius..radius) {
            val p = pixelAt(i)
            a += p ushr 24; r += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff
        }
        for (i in 0 until length) {
            dst[start + i * step] = ((a / window) shl 24) or ((r / window) shl 16) or
                    ((g / window) shl 8) or (b / window)
            val gone = pixelAt(i - radius)
            val next = pixelAt(i + radius + 1)
            a += (next ushr 24) - (gone ushr 24)
            r += ((next shr 16) and 0xff) - ((gone shr 16) and 0xff)
            g += ((next shr 8) and 0xff) - ((gone shr 8) and 0xff)
            b += (next and 0xff) - (gone and 0xff)
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID(radius=$radius)".toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius

    override fun hashCode() = ID.hashCode() + radius * 1000

    override fun toString() = "BlurTransformation(radius=$radius)"

    private companion object {
        const val ID = "jp.wasabeef.glide.transformations.BlurTransformation"
    }
}
