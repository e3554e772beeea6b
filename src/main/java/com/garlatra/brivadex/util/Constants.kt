package com.garlatra.brivadex.util

//SDK通信 eventName 标识
const val EVENT_NAME = "eventName"
//SDK通信 eventData 标识
const val EVENT_DATA = "eventData"
