/*
 * Package-level string constant TAG, visible to every file in org.bravivia.network.
 */
package org.bravivia.network

const val TAG = "CheckNetWork"
