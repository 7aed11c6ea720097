package fr.valviren.utils

import com.bumptech.glide.annotation.GlideModule

/**
 * An empty Glide module for the app.
 */
@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule()
