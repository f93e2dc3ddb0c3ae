/*
 * Builds the Fresco image pipeline configuration with downsampling on, so images can be decoded at
 * a reduced size when a resize is requested.
 */
package com.quavito.shopkeeper.common;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco 的图片管道配置
 */
public class ImagePipelineConfigFactory {

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .build();
    }
}
