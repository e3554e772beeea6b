/*
 * Declares voice recording, playback, upload, download and translation calls, each taking a file
 * path String and returning nothing.
 */
package com.dratetor.router.protocol.function

interface VoiceProtocol {
    fun voiceRecordStart(path: String, enableTranslate: Boolean)
    fun voiceRecordStop()
    fun voicePlay(path: String)
    fun voicePlayStop()
    fun voiceUpload(path: String, url: String)
    fun voiceDownload(path: String, url: String, enableTranslate: Boolean)
    fun voiceTranslate(path: String)
}
