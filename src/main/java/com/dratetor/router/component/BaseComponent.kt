/*
 * Holds the state that all components share: the wrapped obj, feature titles, a Params bag,
 * supported protocol class names, an enabled flag, the current event code, the group and a
 * description. Titles grow through addTitles and addTitle. Parameters are stored with putParam and
 * read back with getParam, or with getComponentParams from a nested Params.
 */
package com.dratetor.router.component

import com.dratetor.router.model.Common
import com.dratetor.router.utils.Params

/**
 * 组件的基类.所有组件必须继承该类,或者继承该类的子类.
 * 如果你想扩展一个新的类型组件,就需要集成这个类,实现更多的功能,详情请查看[ChannelServiceComponent].
 * @userGuide
 *
 * @property obj 具体的被装饰的实例.
 *
 * 当[obj]为空的时候,除了一些必要的方法调用之外,大多数方法回传一个默认值,这样就不会导致[NullPointerException].
 */
open class BaseComponent<T>(open var obj: T) {
    /**
     * 是否是初始化过的组件,默认否,初始化之后需要在具体组件执行初始化完成方法.
     */
    var isInit = false

    /**
     * Feature titles; only addTitle filters out duplicates.
     */
    val titles = mutableListOf<String>()

    /**
     * 当前的功能.
     */
    var currentTitle: String = ""

    val mParams = Params()

    /**
     * 组件支持的api,默认为空.如果支持,就传入相应的类路径.
     */
    val protocols = mutableListOf<String>()

    /**
     * 组件是否可用,默认为可用.
     */
    var status = true

    /**
     * 当前调用的事件的类型,具体查看[ComponentEvent]
     * 默认为-1,没有事件.
     */
    var currentEvent = -1

    /**
     * Same value as the Component annotation's default group.
     */
    var group = "default"

    /**
     * 组件的功能描述,这里比较开放,不提供具体描述,请酌情添加.
     */
    var desc = ""

    /**
     * 是否拥有自定义的标题.
     */
    var hasCustomTitles = false

    /**
     * 新增标题/功能标识.
     *
     * @param titles 列表类型.
     */
    fun addTitles(titles: MutableList<String>) {
        // Unlike addTitle, this bulk add keeps duplicates and empty strings from the list.
        if (titles.isNotEmpty()) {
            this.titles.addAll(titles)
        }
    }

    /**
     * 新增标题/功能标识.
     *
     * @param title 字符串类型.
     */
    fun addTitle(title: String) {
        // Skips empty titles and titles already present, so adding "pay" twice leaves one entry.
        if (title.isNotEmpty() && !titles.contains(title)) {
            titles.add(title)
        }
    }

    fun putParam(key: String, obj: Any) {
        mParams.set(key, obj)
    }

    fun getParam(key: String): Any? {
        return mParams.get(key)
    }

    fun getComponentParams(key: String): String {
        // Precondition: mParams must already hold a Params under Common.COMPONENT_PARAMS, or the
        // unchecked cast throws.
        return (mParams.get(Common.COMPONENT_PARAMS) as Params).getString(key)
    }
}
