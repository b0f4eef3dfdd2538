package com.boblive.plugin.body.entity;

import org.json.JSONObject;

/**
 * Stand-in for the live module's gift (the module of the app's maker is not here), as its server
 * lists it: id, name, icon and price in coins; the count and selection are set by the gift
 * screen. Two gifts are equal when their ids are.
 */
public class Present {

    private final int id;
    private final String name;
    private final String iconUrl;
    private final int price;
    private int count;
    private boolean selected;

    public Present(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        iconUrl = json.optString("icon_url");
        price = json.optInt("price");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Present && ((Present) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
