/*
 * Keeps one lazily built VoiceComponent and runs it through initComponent with two extra strings,
 * adjustComponent and initEvent. The second function passes the same instance to initAutowired
 * with a permission protocol.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.VoiceComponent

val voiceComponent by lazy { VoiceComponent() }

@Synchronized
fun initVoiceComponent() {
    // Two extra strings follow the 0, where TwitterShare passes one and the rest pass none.
    initComponent(voiceComponent,0,"voice","android_voice")

    adjustComponent(voiceComponent,"default","")

    // There are eight entries. Each field two is u3d plus field one with its first letter
    // capitalised. Entries with Params have "params" in field six. Record stop, play stop and
    // permission check leave fields three and six empty. Field seven is empty in all eight.
    initEvent("doVoiceTranslate;u3dDoVoiceTranslate;com.dratetor.router.utils.Params;0;DEFAULT;params;`doVoiceRecordStart;u3dDoVoiceRecordStart;com.dratetor.router.utils.Params;0;DEFAULT;params;`doVoiceRecordStop;u3dDoVoiceRecordStop;;0;DEFAULT;;`doVoiceUpload;u3dDoVoiceUpload;com.dratetor.router.utils.Params;0;DEFAULT;params;`doVoiceDownload;u3dDoVoiceDownload;com.dratetor.router.utils.Params;0;DEFAULT;params;`doVoicePlay;u3dDoVoicePlay;com.dratetor.router.utils.Params;0;DEFAULT;params;`doVoicePlayStop;u3dDoVoicePlayStop;;0;DEFAULT;;`doVoicePermissionCheck;u3dDoVoicePermissionCheck;;0;DEFAULT;;",voiceComponent)
}

@Synchronized

fun initAutowiredVoiceComponent() {
    // Field permissionPlugin is paired with NewPermissionProtocol, following the same
    // three-argument pattern as collectionProtocol in the Universal file.
    initAutowired("permissionPlugin",voiceComponent,"com.dratetor.router.protocol.function.NewPermissionProtocol")
}
