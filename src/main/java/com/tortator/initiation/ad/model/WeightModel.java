package com.tortator.initiation.ad.model;

/**
 * 权重模型：对象、原始权重和当前权重（加权轮询时改变）
 */
public class WeightModel<T> {

    private T t;
    private int originalWeight;
    private int currentWeight;

    public WeightModel(T t, int originalWeight, int currentWeight) {
        this.t = t;
        this.originalWeight = originalWeight;
        this.currentWeight = currentWeight;
    }

    public T getT() {
        return t;
    }

    public int getOriginalWeight() {
        return originalWeight;
    }

    public int getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(int currentWeight) {
        this.currentWeight = currentWeight;
    }

    @Override
    public String toString() {
        return "WeightModel{t=" + t + ", originalWeight=" + originalWeight + ", currentWeight=" + currentWeight + "}";
    }
}
