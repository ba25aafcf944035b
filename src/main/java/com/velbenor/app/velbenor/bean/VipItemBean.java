/*
 * id and preferentialPrice are public fields, and id has no getter, so it is read directly. The
 * price and the preferential price are both strings.
 */
package com.velbenor.app.velbenor.bean;

import java.io.Serializable;

public class VipItemBean implements Serializable {
    public int id;
    private String name;
    private String price;
    public String preferentialPrice;
    private String vipRemark;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public String getVipRemark() {
        return vipRemark;
    }
}
