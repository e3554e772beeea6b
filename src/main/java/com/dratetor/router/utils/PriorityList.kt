/*
 * Keeps elements sorted by descending priority in a linked list of nodes, with equal priorities
 * left in insertion order. Elements enter only through addItem, while index reads, writes and
 * removals go straight to the node list.
 */
package com.dratetor.router.utils

import java.util.AbstractList
import java.util.LinkedList

/**
 * Description: 按优先级管理元素的顺序和优先程度
 */
class PriorityList<T>
@JvmOverloads
    /**
     * 为新添加的且没有优先级要求的
     */
constructor(var mDefaultPriority: Int = 0) : AbstractList<T>() {

    private val mList = LinkedList<Node<T>>()

    override fun removeAt(index: Int): T {
        return mList.removeAt(index).data
    }

    override val size: Int
        get() = mList.size

    /**
     * 插入需要进行管理的对象，有优先级要求按照优先级来，低优先级后插入的，按照队形
     */
    fun addItem(item: T, priority: Int = mDefaultPriority): Boolean {
        if (item == null) {
            return false
        }

        val node = Node<T>(priority, item)
        // 无内容直接插入
        if (mList.isEmpty()) {
            mList.add(node)
            return true
        }

        // 循环查找，插入指定顺序
        val iterator = mList.listIterator()
        while (iterator.hasNext()) {
            // The new node goes before the first node of strictly lower priority. For priorities
            // 5,3,3, adding 4 gives 5,4,3,3, and adding 3 finds no lower node and is appended.
            if (iterator.next().priority < node.priority) {
                // 插入该节点
                iterator.previous()
                iterator.add(node)
                return true
            }
        }

        // 到最后都没有找到小于改节点优先级的，按照队列绑定到最后
        mList.addLast(node)

        return true
    }


    /**
     * Replacing an element keeps its node's priority and position.
     */
    override fun set(index: Int, element: T): T {
        val old = mList[index].data
        mList[index].data = element
        return old
    }

    override fun get(index: Int): T {
        return mList[index].data
    }

    fun getPriority(index: Int): Int {
        return mList[index].priority
    }

    class Node<T>(val priority: Int, var data: T)
}
