/*
 * Training category with an int id and a name. Unlike CourseDimension, it has no parent link and
 * keeps default identity equality.
 */
package com.obvelio.post.business.home.bean;

/**
 * @功能描述:培训类别
 */
public class SystemCategory {
    private int id;
    private String name;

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
