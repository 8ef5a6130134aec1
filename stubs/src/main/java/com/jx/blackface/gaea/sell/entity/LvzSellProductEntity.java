package com.jx.blackface.gaea.sell.entity;

/**
 * Stand-in for the sell service's product on sale in an area, as the plug reads it.
 */
public class LvzSellProductEntity {
    private long product_id;
    private int area_id;
    private double sell_overprice;

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public double getSell_overprice() {
        return sell_overprice;
    }

    public void setSell_overprice(double sell_overprice) {
        this.sell_overprice = sell_overprice;
    }
}
