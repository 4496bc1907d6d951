/*
 * Describes one customer service contact with a type code, a name and a number, and is
 * Serializable so it can be stored or passed whole.
 */
package com.obvelio.post.business.purchase.bean;

import java.io.Serializable;

/**
 * @功能描述:网校客服
 */
public class CustomerService implements Serializable {

    /**
     * 1 电话，2 QQ
     */
    private int type;
    private String name;
    /**
     * A string, so leading zeros and long digit runs are kept exactly; type, an int, reads 0 if
     * unset.
     */
    private String number;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
