package sdk.proxy.component.impl

import android.util.Xml

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import java.io.InputStream

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Builds the JSON form of an XML stream: each element becomes an object keyed by its tag name,
 * holding its attributes as strings and its text under "content"; sibling elements with the same
 * tag become an array. For example
 * `<StringList><String Name="a" Value="1"/><String Name="b">x</String></StringList>` gives
 * `{"StringList":{"String":[{"Name":"a","Value":"1"},{"Name":"b","content":"x"}]}}`.
 */
class Builder(private val inputStream: InputStream) {

    @Throws(XmlPullParserException::class)
    fun build(): XmlToJson {
        val parser = Xml.newPullParser()
        // A null encoding lets the parser take it from the XML declaration.
        parser.setInput(inputStream, null)
        val root = JSONObject()
        // The top of the stack receives text and children; root stays at the bottom and is never
        // popped.
        val stack = ArrayDeque<JSONObject>()
        stack.addLast(root)
        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    val element = JSONObject()
                    for (i in 0 until parser.attributeCount) {
                        element[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                    }
                    addChild(stack.last(), parser.name, element)
                    stack.addLast(element)
                }
                XmlPullParser.TEXT -> {
                    // Whitespace-only text is dropped. Text split by child tags is joined trimmed,
                    // so "a <b/> c" gives "ac".
                    val text = parser.text.trim()
                    if (text.isNotEmpty()) {
                        val element = stack.last()
                        // An attribute named "content" shares this key, so element text is
                        // appended to its value.
                        element[CONTENT] = (element.getString(CONTENT) ?: "") + text
                    }
                }
                XmlPullParser.END_TAG -> stack.removeLast()
            }
            eventType = parser.next()
        }
        return XmlToJson(root)
    }

    private fun addChild(parent: JSONObject, name: String, child: JSONObject) {
        // The first child is stored as an object. A second turns it into an array of two, and
        // later ones are added to that array. An attribute with the child's tag name ends up in
        // the same array.
        when (val existing = parent[name]) {
            null -> parent[name] = child
            is JSONArray -> existing.add(child)
            else -> parent[name] = JSONArray().apply {
                add(existing)
                add(child)
            }
        }
    }

    companion object {
        private const val CONTENT = "content"
    }
}
