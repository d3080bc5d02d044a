/*
 * Holds one vehicle record as nineteen string fields, each exposed through a getter and setter
 * that store and return the value unchanged. Nothing is parsed or checked, so ids, dates and
 * status values remain text, and any field not set stays null.
 */
package com.sytatec.driver.entitys;

public class VehicleDetailsEntity {
    /**
     * Fields have package access, so classes in this package may assign them directly without
     * going through the setters.
     */
    String id;
    /**
     * Several names carry a numeric suffix, such as carType1, createUserid3 and facid5; the
     * accessor names repeat the suffix exactly, for example getFacid5 and setFacid5.
     */
    String carType1;
    String driverName;
    String webDotId;
    /**
     * createDate is a String, not a date type, so its format is whatever the setter receives.
     */
    String createDate;
    String createUserid3;
    String carPlateName;
    /**
     * driverId and driverName are set independently, and nothing here keeps them consistent with
     * each other.
     */
    String driverId;
    String enableServiceItem1;
    /**
     * carPlateNumber, carPlateName and carNumberq are three separate strings with no link between
     * them.
     */
    String carPlateNumber;
    String carNumberq;
    String enableVehicleType1;
    String sim;
    String facid5;
    String gasGuzzling;
    String oilType1;
    String gpsType1;
    /**
     * status1 and workStatus1 are independent strings; setting one leaves the other untouched.
     */
    String status1;
    String workStatus1;

    /**
     * Accessors appear in a different order from the fields; each still pairs only with the field
     * of the same name.
     */
    public String getCarPlateName() {
        return carPlateName;
    }

    public void setCarPlateName(String carPlateName) {
        this.carPlateName = carPlateName;
    }

    public String getEnableServiceItem1() {
        return enableServiceItem1;
    }

    public void setEnableServiceItem1(String enableServiceItem1) {
        this.enableServiceItem1 = enableServiceItem1;
    }

    public String getCreateUserid3() {
        return createUserid3;
    }

    public void setCreateUserid3(String createUserid3) {
        this.createUserid3 = createUserid3;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getEnableVehicleType1() {
        return enableVehicleType1;
    }

    public void setEnableVehicleType1(String enableVehicleType1) {
        this.enableVehicleType1 = enableVehicleType1;
    }

    public String getFacid5() {
        return facid5;
    }

    public void setFacid5(String facid5) {
        this.facid5 = facid5;
    }

    public String getGasGuzzling() {
        return gasGuzzling;
    }

    public void setGasGuzzling(String gasGuzzling) {
        this.gasGuzzling = gasGuzzling;
    }

    public String getOilType1() {
        return oilType1;
    }

    public void setOilType1(String oilType1) {
        this.oilType1 = oilType1;
    }

    public String getGpsType1() {
        return gpsType1;
    }

    public void setGpsType1(String gpsType1) {
        this.gpsType1 = gpsType1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarType1() {
        return carType1;
    }

    public void setCarType1(String carType1) {
        this.carType1 = carType1;
    }

    public String getWebDotId() {
        return webDotId;
    }

    public void setWebDotId(String webDotId) {
        this.webDotId = webDotId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getCarNumberq() {
        return carNumberq;
    }

    public void setCarNumberq(String carNumberq) {
        this.carNumberq = carNumberq;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public void setCarPlateNumber(String carPlateNumber) {
        this.carPlateNumber = carPlateNumber;
    }

    public String getWorkStatus1() {
        return workStatus1;
    }

    public void setWorkStatus1(String workStatus1) {
        this.workStatus1 = workStatus1;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }
}
