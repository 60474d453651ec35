/*
 * Empty application Glide module, found by Glide through its @GlideModule annotation.
 */
package com.pellania.photostostickers;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
