package com.obvelio.post.http;

import java.util.List;

/**
 * 分页结果
 */
public class PageResult<T> {
    private List<T> records;
    private int total;//总条数
    private int size;//每页条数
    private int current;//当前页
    private int pages;//总页数

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
