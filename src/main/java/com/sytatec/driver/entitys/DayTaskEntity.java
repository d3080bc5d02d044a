/*
 * Holds one day's task summary as six public String fields, each also reachable through a getter
 * and setter, so callers may read or write either way with the same effect. No totals are computed
 * here; the cost, commission, mileage and fee figures arrive and leave as text.
 */
package com.sytatec.driver.entitys;

public class DayTaskEntity {
    public String complete_tasks;//完成单数
    public String total_cost;//费用总计
    public String commission_cost;//轮班提成
    public String total_mileage;
    /**
     * This is the cash counterpart of total_fee_credit below; the two are independent, and no code
     * here sums them into total_cost.
     */
    public String total_fee_cash;
    public String total_fee_credit;//服务费（信用支付）
    public String getTotal_fee_credit() {
        return total_fee_credit;
    }

    public void setTotal_fee_credit(String total_fee_credit) {
        this.total_fee_credit = total_fee_credit;
    }

    public String getTotal_fee_cash() {
        return total_fee_cash;
    }

    public void setTotal_fee_cash(String total_fee_cash) {
        this.total_fee_cash = total_fee_cash;
    }

    public String getTotal_mileage() {
        return total_mileage;
    }

    public void setTotal_mileage(String total_mileage) {
        this.total_mileage = total_mileage;
    }

    public String getComplete_tasks() {
        return complete_tasks;
    }

    public void setComplete_tasks(String complete_tasks) {
        this.complete_tasks = complete_tasks;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public String getCommission_cost() {
        return commission_cost;
    }

    public void setCommission_cost(String commission_cost) {
        this.commission_cost = commission_cost;
    }
}
