/*
 * Holds one tile's label, drawable resource id and a type number.
 */
package com.yc.timecamera.entity;

public class OneDataEntity {
    public String name;
    public int drawable, type;

    public OneDataEntity(String name, int drawable, int type) {
        this.name = name;
        this.drawable = drawable;
        this.type = type;
    }
}
