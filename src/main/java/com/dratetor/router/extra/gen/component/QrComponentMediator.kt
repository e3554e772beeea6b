/*
 * Lazily creates one QrComponent, registers it under the label "qr_check" through initComponent,
 * adjustComponent and initEvent, and separately passes it to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

import sdk.proxy.component.QrComponent

val qrComponent by lazy {
	QrComponent()
}

@Synchronized
fun initQrComponent() {
	initComponent(qrComponent, 0, "qr_check")
	adjustComponent(qrComponent, "default", "")
	// Two backtick-separated entries, each a run of semicolon-separated fields that includes the
	// Params class name.
	initEvent("doPhotoScanQR;doPhotoScanQR;com.dratetor.router.utils.Params;0;DEFAULT;params;`doQRScan;openScanner;com.dratetor.router.utils.Params;0;DEFAULT;params;", qrComponent)
}

@Synchronized
fun initAutowiredQrComponent() {
	initAutowired("", qrComponent, "")
}
