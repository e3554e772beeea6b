/*
 * One image component is created lazily and shared by both functions. The first registers it under
 * two labels, applies the default adjustment and binds its events. The second passes it to
 * autowiring.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ImageComponent

val imageComponent by lazy { ImageComponent() }

@Synchronized
fun initImageComponent() {
  initComponent(imageComponent, 0, "android_image", "android_image")
  adjustComponent(imageComponent, "default", "")
  // Entries are separated by backticks, and each entry has six semicolon-ended fields. Only the
  // third entry, doMultiPickerPhoto, fills the parameter-type and parameter-name fields.
  initEvent("doPickPhoto;gameOpenPicker;;0;DEFAULT;;`doPickPhotoWithCrop;gameOpenPickerWithCrop;;0;DEFAULT;;`doMultiPickerPhoto;gameOpenMultiPicker;com.dratetor.router.utils.Params;0;DEFAULT;params;", imageComponent)
}

/**
 * 自动注入
 */
@Synchronized
fun initAutowiredImageComponent() {
  initAutowired("", imageComponent, "")
}
