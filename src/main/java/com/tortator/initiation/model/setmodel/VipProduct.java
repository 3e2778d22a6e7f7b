/*
 * Plain holder for one VIP product: an int id, a description, and two double amounts, money and
 * realMoney. The two amounts are stored independently, with no relation between them enforced.
 * Every field has a getter and setter, and toString lists all four.
 */
package com.tortator.initiation.model.setmodel;

public class VipProduct {
    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public double getMoney() {
        return money;
    }

    public double getRealMoney() {
        return realMoney;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setRealMoney(double realMoney) {
        this.realMoney = realMoney;
    }

    private int id;
    private double money;
    private String desc;

    private double realMoney;

    @Override
    public String toString() {
        return "VipProduct{" +
                "desc='" + desc + '\'' +
                ", id=" + id +
                ", money=" + money +
                ", realMoney=" + realMoney +
                '}';
    }


}
