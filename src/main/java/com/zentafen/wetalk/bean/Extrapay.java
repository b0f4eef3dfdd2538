/*
 * Holds payment rates and amounts: for each of two currencies, a rate and an amount, plus two
 * recycle rates, all as Double. Every value is null until set, so unboxing an unset getter result
 * into a double throws NullPointerException.
 */
package com.zentafen.wetalk.bean;

/**
 * 支付中的 费率
 */
public class Extrapay {
    private Double f_rate;//法币费率
    private Double f;//法币额度
    private Double h_rate;//能量币费率
    private Double h;//能量币额度

    /**
     * The recycle rates are set independently of f_rate and h_rate; nothing here relates them.
     */
    private Double recycle_f_rate;//法币石头费率
    private Double recycle_h_rate;//能量币石头费率

    public Double getF() {
        return f;
    }
    public Double getF_rate() {
        return f_rate;
    }
    public Double getH() {
        return h;
    }
    public Double getH_rate() {
        return h_rate;
    }
    public Double getRecycle_f_rate() {
        return recycle_f_rate;
    }
    public Double getRecycle_h_rate() {
        return recycle_h_rate;
    }

    public void setF(Double f) {
        this.f = f;
    }
    public void setF_rate(Double fRate) {
        f_rate = fRate;
    }
    public void setH(Double h) {
        this.h = h;
    }
    public void setH_rate(Double hRate) {
        h_rate = hRate;
    }
    public void setRecycle_f_rate(Double recycleFRate) {
        recycle_f_rate = recycleFRate;
    }
    public void setRecycle_h_rate(Double recycleHRate) {
        recycle_h_rate = recycleHRate;
    }
}
