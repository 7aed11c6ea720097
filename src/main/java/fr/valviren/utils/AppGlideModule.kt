package fr.valviren.utils

import com.bumptech.glide.annotation.GlideModule

/**
 * An empty Glide module for the app.
 */
@GlideModule
class AppGlideModule : fr.valviren.utils.AppGlideModule()
