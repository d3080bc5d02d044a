/*
 * Read-only car id and plate number; with no setters, both stay null unless written directly or by
 * reflection.
 */
package com.sytatec.driver.entitys;

/**
 * 司机可切换的车辆
 */
public class SwitchCarEntity {
    private String car_id;
    private String plate_number;

    public String getCar_id() {
        return car_id;
    }

    public String getPlate_number() {
        return plate_number;
    }
}
