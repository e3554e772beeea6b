/*
 * Declares one call that inserts a video, given by a nullable path, into photos.
 */
package sdk.proxy.protocol

interface MediaToolProtocol {
    fun insertVideoIntoPhoto(videoPath: String?)
}
