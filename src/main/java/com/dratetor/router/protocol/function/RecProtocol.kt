/*
 * Declares recording and upload calls; state, progress, file size and duration come back as
 * Strings, and uploads are addressed by the strVideo String.
 */
package com.dratetor.router.protocol.function

interface RecProtocol {
    fun uploadRecord(strVideo: String, gameCallback: String)

    fun startRecRecord(strOutputPath: String, gameCallback: String)

    fun stopRecRecord()

    fun getRecRecordState(): String

    fun getUploadProgress(strVideo: String): String

    fun cancelUpload(strVideo: String)

    fun getRecLastVideoFileSize(): String

    fun getRecLastVideoDuration(): String
}
