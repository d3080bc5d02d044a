/*
 * Holds seven task statistics values as plain strings, read and written only through paired
 * getters and setters with no parsing, checks or derived values; rates, counts, cost and mileage
 * all stay text, so any arithmetic on them needs parsing by the caller.
 */
package com.sytatec.driver.entitys;

public class TaskStatisticsEntity {
    /**
     * Fields have package access, so code in the same package can read or change them directly
     * without the setters; each starts as null until set.
     */
    String complete_rate;
    String receive_rate;
    String total_cost;
    String reject_tasks;
    String assign_tasks;
    String total_mileage;
    String complete_tasks;

    public String getComplete_rate() {
        return complete_rate;
    }

    public void setComplete_rate(String complete_rate) {
        this.complete_rate = complete_rate;
    }

    public String getReceive_rate() {
        return receive_rate;
    }

    public void setReceive_rate(String receive_rate) {
        this.receive_rate = receive_rate;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public String getReject_tasks() {
        return reject_tasks;
    }

    public void setReject_tasks(String reject_tasks) {
        this.reject_tasks = reject_tasks;
    }

    public String getAssign_tasks() {
        return assign_tasks;
    }

    public void setAssign_tasks(String assign_tasks) {
        this.assign_tasks = assign_tasks;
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
}
