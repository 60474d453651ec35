package com.pellania.photostostickers;

import imageloader.BaseImageModule;

/**
 * Declares nothing; all configuration comes from BaseImageModule.
 */
public final class MyAppGlideModule extends BaseImageModule {
}
