/*
 * Shows a webcam's city and title over its thumbnail, and hands the caller a Surface from the
 * stream TextureView so a video can be drawn into it. The texture listener creates that Surface
 * when the texture becomes available, reports it through onRenderingSurfaceReady, and on
 * destruction calls onRenderingSurfaceDestroyed before releasing it. setStreaming switches the
 * overlay: streaming fades out the image and headings, while not streaming fades the image in and
 * dims the headings. Construction inflates the layout and registers the listener before the
 * placeholder runs, because every lookup here needs the inflated views.
 */
package fr.valviren.widgets.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import fr.valviren.R
import fr.valviren.ResourceIds.ViewIds
import fr.valviren.domain.data.webcam.Webcam
import fr.valviren.utils.extensions.fadeIn
import fr.valviren.utils.extensions.fadeOut
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation
import kotlin.LazyThreadSafetyMode

class WebcamStreamView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Lazy because the views exist only after inflate in init; NONE skips locking, since this is
     * read from the view's own calls.
     */
    private val headingViews: List<View> by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<AppCompatTextView>(ViewIds.heading)
                .let {
                    listOf(
                            it,
                            findViewById<TextView>(ViewIds.subHeading),
                            findViewById<View>(ViewIds.headingDivider)
                    )
                }
    }

    private var isStreaming = false
    var onRenderingSurfaceReady: (Surface) -> Unit = {}
    var onRenderingSurfaceDestroyed: () -> Unit = {}

    /**
     * Keeps at most one live Surface in surface, replacing or clearing it as the texture comes and
     * goes.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            // Releases a Surface left from an earlier texture before wrapping the new one, so it
            // is not leaked if availability fires again.
            surface?.release()
            val surface = Surface(surfaceTexture)
            onRenderingSurfaceReady(surface)
            // Stored after the callback, so the caller gets the Surface before it can be released
            // here.
            this@WebcamStreamView.surface = surface
        }

        override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {}
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            // The consumer is told first so it can stop drawing before the Surface is released.
            onRenderingSurfaceDestroyed()
            surface?.release()
            surface = null
            // True lets the TextureView release the SurfaceTexture itself once this returns.
            return true
        }

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
    }

    private var surface: Surface? = null

    init {
        inflate(context, R.layout.widget_webcam_stream, this)
        findViewById<TextureView>(ViewIds.streamTexture)
                .surfaceTextureListener = surfaceTextureListener
        setStreaming(false)
        showPlaceholder()
    }

    fun showWebcam(webcam: Webcam) {
        findViewById<AppCompatTextView>(ViewIds.heading).text = webcam.city
        findViewById<TextView>(ViewIds.subHeading).text = webcam.getTitleWithoutCity()
        dimHeadings()

        // Above API 20 the thumbnail is blurred with radius 10; older versions darken it with
        // brightness -0.3 instead.
        with(if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Glide.with(this)
                    .load(webcam.largeThumbUrl)
                    .apply(bitmapTransform(BlurTransformation(10)))
        } else {
            Glide.with(this)
                    .load(webcam.largeThumbUrl)
                    .apply(bitmapTransform(BrightnessFilterTransformation(-0.3f)))
        }) {
            into(findViewById<ImageView>(ViewIds.image))
        }

        fadeInImage()
    }

    fun showPlaceholder() {
        // INVISIBLE rather than GONE, so the headings keep their space in the layout.
        headingViews.forEach { it.visibility = View.INVISIBLE }
        findViewById<ImageView>(ViewIds.image).apply {
            val darkGrayColor = context.resources.getColor(R.color.dark_gray)
            setImageDrawable(ColorDrawable(darkGrayColor))
        }

        setStreaming(false)
    }

    /**
     * The flag is stored but only used to choose which fades start now.
     */
    fun setStreaming(isStreaming: Boolean) {
        this.isStreaming = isStreaming
        if (isStreaming) {
            fadeOutImage()
            fadeOutHeadings()
        } else {
            fadeInImage()
            dimHeadings()
        }
    }

    private fun fadeOutImage() {
        findViewById<ImageView>(ViewIds.image).fadeOut().start()
    }

    private fun fadeInImage() {
        findViewById<ImageView>(ViewIds.image).fadeIn().start()
    }

    private fun fadeOutHeadings() {
        headingViews.forEach { it.fadeOut().start() }
    }

    private fun dimHeadings() {
        // Each heading view gets its own fadeIn value: heading 0.8, subheading 0.4, divider 0.2.
        findViewById<TextView>(ViewIds.heading).fadeIn(0.8f).start()
        findViewById<TextView>(ViewIds.subHeading).fadeIn(0.4f).start()
        findViewById<View>(ViewIds.headingDivider).fadeIn(0.2f).start()
    }
}
