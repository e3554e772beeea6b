package sdk.proxy.component.impl

import com.alibaba.fastjson.JSONObject

/**
 * The JSON form of an XML stream, as made by [Builder.build].
 */
class XmlToJson(val mJsonObject: JSONObject)
