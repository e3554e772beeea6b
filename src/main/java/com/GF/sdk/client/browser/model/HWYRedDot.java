/*
 * Keeps one process-wide in-memory store of red-dot data, mapping an entry name to that entry's
 * map of String keys to Long values. Callers reach it through getInstance and then put, read,
 * remove or clear entries.
 */
package com.gf.sdk.client.browser.model;

import java.util.HashMap;
import java.util.Map;

public class HWYRedDot {
    /**
     * 唯一实例对象
     */
    private static HWYRedDot instance;
    private Map<String, Map<String, Long>> redDots;

    private HWYRedDot() {
        redDots = new HashMap<>();
    }

    /**
     * 获取唯一实例
     */
    public static HWYRedDot getInstance() {
        // The outer check skips locking once the instance exists, so only the first callers
        // contend for the class lock.
        if (instance == null) {
            synchronized (HWYRedDot.class) {
                //第二次判空,可以有效防止多次创建实例
                if (instance == null) {
                    instance = new HWYRedDot();
                }
            }
        }
        return instance;
    }

    /**
     * 清理数据
     */
    public void clear() {
        redDots.clear();
    }

    /**
     * 存储入口红点数据(key:入口名称,value:item map)
     *
     * @param key  entry入口名称
     * @param item 要存储的item map
     */
    public void putRedDot(String key, Map<String, Long> item) {
        if (redDots == null) {
            redDots = new HashMap<>();
        }
        // A second put with the same key replaces the earlier item map, and the caller's map is
        // stored by reference rather than copied.
        redDots.put(key, item);
    }

    /**
     * 获取入口红点数据
     *
     * @param key 入口名称
     * @return 入口数据
     */
    public Map<String, Long> getRedDot(String key) {
        if (redDots == null) {
            redDots = new HashMap<>();
        }
        // Returns null for a name that was never stored or that was removed.
        return redDots.get(key);
    }

    /**
     * 删除入口数据
     *
     * @param key 入口名称
     */
    public void remove(String key) {
        if (redDots == null) {
            redDots = new HashMap<>();
        }
        redDots.remove(key);
    }

    /**
     * 获取所有数据
     * @return 所有入口数据
     */
    public Map<String, Map<String, Long>> getAll() {
        if (redDots == null) {
            redDots = new HashMap<>();
        }
        // Returns the live map, so any change made through it alters the stored data directly.
        return redDots;
    }
}
