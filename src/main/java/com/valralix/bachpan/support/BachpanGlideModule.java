package com.valralix.bachpan.support;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** Lets Glide generate GlideApp in this package. */
@GlideModule
public final class BachpanGlideModule extends AppGlideModule {
}
