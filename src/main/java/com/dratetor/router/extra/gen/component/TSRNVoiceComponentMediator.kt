/*
 * Holds one lazily created voice component. initTSRNVoiceComponent feeds it to initComponent,
 * adjustComponent and initEvent, and initAutowiredTSRNVoiceComponent feeds the same instance to
 * initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNVoiceComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNVoiceComponent: TSRNVoiceComponent by lazy { TSRNVoiceComponent() }

@Synchronized
fun initTSRNVoiceComponent() {
    // Two name strings are passed here, where the other mediators pass one or none.
    initComponent(tSRNVoiceComponent, 0, "voice", "android_voice")
    adjustComponent(tSRNVoiceComponent, "default", "")
    // Eight backtick-separated entries each pair a doVoice event name with a u3d-prefixed name.
    // The three entries without Params leave the type and parameter fields blank.
    initEvent("doVoiceTranslate;u3dDoVoiceTranslate;com.dratetor.router.utils.Params;0;DEFAULT;params;`doVoiceRecordStart;u3dDoVoiceRecordStart;com.dratetor.router.utils.Params;0;DEFAULT;params;`doVoiceRecordStop;u3dDoVoiceRecordStop;;0;DEFAULT;;`doVoiceUpload;u3dDoVoiceUpload;com.dratetor.router.utils.Params;0;DEFAULT;params;`doVoiceDownload;u3dDoVoiceDownload;com.dratetor.router.utils.Params;0;DEFAULT;params;`doVoicePlay;u3dDoVoicePlay;com.dratetor.router.utils.Params;0;DEFAULT;params;`doVoicePlayStop;u3dDoVoicePlayStop;;0;DEFAULT;;`doVoicePermissionCheck;u3dDoVoicePermissionCheck;;0;DEFAULT;;", tSRNVoiceComponent)
}

@Synchronized
fun initAutowiredTSRNVoiceComponent() {
    initAutowired("", tSRNVoiceComponent, "")
}
