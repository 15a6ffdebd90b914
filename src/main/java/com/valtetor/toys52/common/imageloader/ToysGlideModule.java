package com.valtetor.toys52.common.imageloader;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor makes GlideApp, GlideRequests and
 * GlideRequest from it.
 */
@GlideModule
public final class ToysGlideModule extends AppGlideModule {
}
