package com.hikvision.hikconnect.sdk.restful.bean.resp;

import java.io.Serializable;

/** One area (server region) of the area list: its id and its name; passed between screens as an extra. */
public class AreaItem implements Serializable {
    private int id;
    private String name;

    public AreaItem() {
    }

    public AreaItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
