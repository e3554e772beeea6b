/*
 * Turns an XML stream into a fastjson JSONObject by building a Builder from the stream and
 * returning its mJsonObject; main only prints the working directory's absolute path.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSONObject

import java.io.File
import java.io.InputStream

import org.xmlpull.v1.XmlPullParserException

import sdk.proxy.component.impl.Builder
import sdk.proxy.protocol.XmlToJsonProtocol

class XmlToJsonComponent : XmlToJsonProtocol {
    @Throws(XmlPullParserException::class)
    override fun toJson(inputStream: InputStream): JSONObject {
        return Builder(inputStream).build().mJsonObject
    }
}

fun main() {
    val absolutePath = File("").absolutePath
    println(absolutePath)
}
