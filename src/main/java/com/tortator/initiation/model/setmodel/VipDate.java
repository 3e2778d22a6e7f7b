/*
 * Holds the VIP state of one account: a flag, an openId string, and two long values, vipEndDate
 * and vipEndDay. Each value has a plain getter and setter, and nothing checks one value against
 * another. toString prints all four for logging.
 */
package com.tortator.initiation.model.setmodel;

public class VipDate {
    public String getOpenId() {
        return openId;
    }

    public long getVipEndDate() {
        return vipEndDate;
    }

    public long getVipEndDay() {
        return vipEndDay;
    }

    public boolean isVip() {
        return vip;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipEndDate(long vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    public void setVipEndDay(long vipEndDay) {
        this.vipEndDay = vipEndDay;
    }

    private boolean vip;
    private String openId;
    private long vipEndDate;

    @Override
    public String toString() {
        return "VipDate{" +
                "openId='" + openId + '\'' +
                ", vip=" + vip +
                ", vipEndDate=" + vipEndDate +
                ", vipEndDay=" + vipEndDay +
                '}';
    }

    /**
     * vipEndDay is declared after toString, but it is an ordinary field like the others and starts
     * at 0 until set.
     */
    private long vipEndDay;
}
