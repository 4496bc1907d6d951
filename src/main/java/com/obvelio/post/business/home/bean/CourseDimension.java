/*
 * One node of a course category tree, linked to its parent by parentId and tagged with level 1, 2
 * or 3. Equality and hashing use id alone, so two nodes with the same id but different names count
 * as equal in sets and maps.
 */
package com.obvelio.post.business.home.bean;

import java.util.Objects;

/**
 * @功能描述:课程类别（三级）
 */
public class CourseDimension {
    private String id;
    private String parentId;//上级类别id
    private String name;
    private int level;//1 2 3 级

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public boolean equals(Object o) {
        // Two nodes whose ids are both null compare equal, since Objects.equals treats two nulls
        // as equal.
        return o instanceof CourseDimension && Objects.equals(id, ((CourseDimension) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
