/*
 * Empty FileProvider subclass used by captureImage to build camera content URIs.
 */
package com.gf.sdk.client.browser;

import androidx.core.content.FileProvider;

public class HWYBrowserFileProvider extends FileProvider {
}
