/*
 * Declares parsing an XML stream into a fastjson JSONObject; malformed XML may raise
 * XmlPullParserException.
 */
package sdk.proxy.protocol

import com.alibaba.fastjson.JSONObject
import java.io.InputStream
import org.xmlpull.v1.XmlPullParserException

interface XmlToJsonProtocol {
    @Throws(XmlPullParserException::class)
    fun toJson(inputStream: InputStream): JSONObject
}
