package com.quareria;

/**
 * What the splash plays: a video from the raw resources, or a row of drawable images.
 */
public enum SplashTypeEnum {
    /**
     * Anything but VIDEO, null included, makes SplashModule.start play images.
     */
    VIDEO,
    IMAGE
}
