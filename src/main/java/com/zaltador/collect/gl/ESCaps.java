/*
 * Holds capabilities as three parallel lists. add appends to all three, so index i in each list
 * describes the same entry.
 */
package com.zaltador.collect.gl;

import java.util.ArrayList;
import java.util.List;

class ESCaps {
    public List<String> names = new ArrayList();
    public List<String> displayNames = new ArrayList();
    public List<String> values = new ArrayList();


    public ESCaps() {
    }

    public void add(String name, String displayName, String value) {
        this.names.add(name);
        this.displayNames.add(displayName);
        this.values.add(value);
    }


}
