/*
 * Wraps objects as components, gives them titles and protocol names, and adds them to the shared
 * component pool at a priority. initComponent wraps its argument when needed and passes it to
 * addComponent. adjustComponent later sets group and description on a component already in the
 * pool, found by its canonical class name.
 */
package com.dratetor.router.process

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.pool.ComponentPool

@Synchronized
fun initComponent(component: Any, priority: Int, vararg titles: String) {
    // An object that is already a BaseComponent is used as is; any other object is wrapped.
    addComponent(if (component is BaseComponent<*>) component else BaseComponent(component), priority, *titles)
}

@Synchronized
fun adjustComponent(component: Any, vararg args: Any) {
    val className = component.javaClass.canonicalName ?: return
    // Positional extra arguments: the first sets the group (default "default") and the second the
    // description (default empty).
    val group = if (args.isNotEmpty()) args[0].toString() else "default"
    val desc = if (args.size > 1) args[1].toString() else ""
    // Nothing happens if no pooled entry is found under that name or if it is not a BaseComponent.
    getComponent(className)?.run {
        this.group = group
        this.desc = desc
    }
}

private fun getComponent(className: String): BaseComponent<*>? {
    val component = ComponentPool.getInstance().getComponent(className)
    return if (component is BaseComponent<*>) component else null
}

@Synchronized
private fun addComponent(component: BaseComponent<*>, priority: Int, vararg titles: String) {
    titles.forEach {
        if (it.isNotEmpty() && !component.titles.contains(it)){
            component.titles.add(it)
        }
    }
    // The title comes from the wrapped object's class if there is one; otherwise it comes from the
    // component's own class.
    val protocolName = (if (component.obj == null) component.javaClass else component.obj!!.javaClass).canonicalName
    protocolName?.let {
        component.titles.add(it)
    }
    // This is true whenever titles were passed, even if all of them were empty strings and skipped
    // above.
    component.hasCustomTitles = titles.isNotEmpty()
    // For a wrapped object, the interfaces of both the wrapper class and the wrapped class become
    // protocols.
    val interfaces = component.javaClass.interfaces.toMutableList()
    val protocols = mutableListOf<String>()
    if (component.obj == null){
        protocols.addCanonicalName(component.javaClass.canonicalName)
    }else{
        protocols.addCanonicalName(component.obj!!.javaClass.canonicalName)
        interfaces.addAll(component.obj!!.javaClass.interfaces)
    }
    interfaces.forEach{
        protocols.addCanonicalName(it.canonicalName)
    }
    component.protocols.addAll(protocols)
    val canonicalName = component.javaClass.canonicalName
    // Registration is skipped when the pool already holds a title equal to the wrapper class's
    // canonical name.
    if (canonicalName != null && !ComponentPool.getInstance().containsTitle(canonicalName)) {
        ComponentPool.getInstance().addComponent(component, priority)
    }
}

private fun MutableList<String>.addCanonicalName(canonicalName: String?) {
    if (canonicalName != null) {
        add(canonicalName)
    }
}
