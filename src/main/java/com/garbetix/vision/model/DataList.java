/*
 * Generic wrapper whose only member is the item list under the key list.
 */
package com.garbetix.vision.model;

import java.util.List;

public class DataList<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
