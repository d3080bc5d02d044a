/*
 * Carries the data of one task as plain mutable fields with getters and setters and no other
 * logic. Nearly every value, including coordinates, fees, mileages, counts and times, is held as a
 * string, so any arithmetic or comparison needs the caller to parse it and to handle null, which
 * is what an unset field holds. The three boolean flags start false. No method checks or converts
 * its input, so a getter returns exactly what the matching setter received.
 */
package com.sytatec.driver.entitys;

/**
 * There is no explicit constructor, so the default one leaves every string null and every flag
 * false until a setter runs.
 */
public class AppTask {
    private String id;
    private String plate_number;
    private String source;
    private String carTypeCn;
    private String carBrand;
    private String carSeries;
    private String carModel;
    private String car_owner_name;
    private String car_owner_phone;
    private String start_linkman;
    private String start_phone;
    private String des_linkman;
    private String des_phone;
    private String expect_complete_time;
    private String serviceFeesCredit;
    private String serial_number;
    private String source_number;
    private String caseId;
    private String dest_address;
    /**
     * dest_lng and dest_lat describe a destination only together. Each is text, so a reader parses
     * both, for example "121.47" and "31.23", and must treat a null in either as no usable point.
     */
    private String dest_lng;
    private String dest_lat;
    private String fault_address;
    /**
     * Same pairing for the fault coordinates: fault_lng and fault_lat are parsed separately and
     * can be set independently, so one may be null while the other is not.
     */
    private String fault_lng;
    private String fault_lat;
    /**
     * Stored as raw text. Nothing here restricts which values it may take; their meaning is
     * settled by the code that sets and reads them.
     */
    private String current_state;
    private String priorityLevel;
    private String send_time;
    private String currLatitude;
    private String currLongitude;
    private String expectTime;
    private String driveMode;
    private String parkingMode;
    private String expectDesTime;
    private String changeSpeedMode;
    private String customLinkman;
    private String customLinkmanPhone;
    private String frameNumber;
    private String expectFirsthalfMileage;
    private String expectDesFristhalfMileage;
    private String customeRemark;
    /**
     * requestTime is public as well as having accessors, so other code can read or assign it
     * directly without going through setRequestTime.
     */
    public String requestTime;

    private String cartype;
    private String taskNumber;
    private String remark;


    /**
     * A distance held as text; adding it to another mileage needs parsing first, for example
     * "12.5" becomes 12.5, and a null must be handled.
     */
    private String plan_mileage;
    private String assistWheelNums;
    private String customerId;
    private String pointCount;
    private String valuationFormula;
    private String sourceCustome;
    private String sourceCustomeRemark;
    /**
     * A string rather than a boolean, so any check has to compare text; nothing in this class
     * limits which values it holds.
     */
    private String isFixedPrice;

    private String sendtypename;

    /**
     * priceCreditList and priceCashList are single strings rather than collections, so any list
     * structure inside them must be parsed out by the reader.
     */
    private String priceCreditList;
    private String priceCashList;
    private String serviceFeesCash;
    private String serviceitem;
    private String car_color;
    /**
     * middle_address, middle_lat and middle_lng are set independently, so any one of them may hold
     * a value while the others stay null.
     */
    private String      middle_address;
    private String      middle_lat;
    private String middle_lng;
    private String assistCrane;

    /**
     * Starts false and changes only through setSafeArrival.
     */
    private boolean safeArrival;

    /**
     * The accessors drop the is prefix of this field: they are isPhotoType() and
     * setPhotoType(boolean).
     */
    private boolean isPhotoType;


    public String getSendtypename() {
        return sendtypename;
    }

    public void setSendtypename(String sendtypename) {
        this.sendtypename = sendtypename;
    }

    public boolean isSafeArrival() {
        return safeArrival;
    }

    public void setSafeArrival(boolean safeArrival) {
        this.safeArrival = safeArrival;
    }

    public String getMiddle_lat() {
        return middle_lat;
    }

    public void setMiddle_lat(String middle_lat) {
        this.middle_lat = middle_lat;
    }

    public String getAssistCrane() {
        return assistCrane;
    }

    public void setAssistCrane(String assistCrane) {
        this.assistCrane = assistCrane;
    }

    /**
     * Returns the public field declared above, so a direct assignment to requestTime elsewhere is
     * seen here too.
     */
    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Declared among the methods rather than with the other fields, but it is an ordinary instance
     * field and stays false until setSafeok(true) runs.
     */
    private boolean safeok;

    public boolean isSafeok() {
        return safeok;
    }

    public void setSafeok(boolean safeok) {
        this.safeok = safeok;
    }

    /**
     * Returns the text exactly as set, with no range check, so a reader must parse it and validate
     * it as a latitude, for example "31.23".
     */
    public String getDest_lat() {
        return dest_lat;
    }

    public void setDest_lat(String dest_lat) {
        this.dest_lat = dest_lat;
    }

    public String getExpectFirsthalfMileage() {
        return expectFirsthalfMileage;
    }

    public void setExpectFirsthalfMileage(String expectFirsthalfMileage) {
        this.expectFirsthalfMileage = expectFirsthalfMileage;
    }

    /**
     * cartype and carTypeCn are separate fields; setting one leaves the other unchanged.
     */
    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getCurrLatitude() {
        return currLatitude;
    }

    public void setCurrLatitude(String currLatitude) {
        this.currLatitude = currLatitude;
    }

    /**
     * The time is held as text in whatever format the setter received, so ordering tasks by it
     * needs parsing first.
     */
    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getStart_linkman() {
        return start_linkman;
    }

    public void setStart_linkman(String start_linkman) {
        this.start_linkman = start_linkman;
    }

    public String getDriveMode() {
        return driveMode;
    }

    public void setDriveMode(String driveMode) {
        this.driveMode = driveMode;
    }

    public String getCustomLinkmanPhone() {
        return customLinkmanPhone;
    }

    public void setCustomLinkmanPhone(String customLinkmanPhone) {
        this.customLinkmanPhone = customLinkmanPhone;
    }

    public String getCurrent_state() {
        return current_state;
    }

    public void setCurrent_state(String current_state) {
        this.current_state = current_state;
    }

    public String getPriceCashList() {
        return priceCashList;
    }

    public void setPriceCashList(String priceCashList) {
        this.priceCashList = priceCashList;
    }

    public String getStart_phone() {
        return start_phone;
    }

    public void setStart_phone(String start_phone) {
        this.start_phone = start_phone;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public String getSource_number() {
        return source_number;
    }

    public void setSource_number(String source_number) {
        this.source_number = source_number;
    }

    public String getCustomLinkman() {
        return customLinkman;
    }

    public void setCustomLinkman(String customLinkman) {
        this.customLinkman = customLinkman;
    }

    /**
     * Returns the flag as text; a caller that tests it must compare strings and cope with null
     * when it was never set.
     */
    public String getIsFixedPrice() {
        return isFixedPrice;
    }

    public void setIsFixedPrice(String isFixedPrice) {
        this.isFixedPrice = isFixedPrice;
    }

    public String getExpect_complete_time() {
        return expect_complete_time;
    }

    public void setExpect_complete_time(String expect_complete_time) {
        this.expect_complete_time = expect_complete_time;
    }

    public String getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(String priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public String getCar_owner_name() {
        return car_owner_name;
    }

    public void setCar_owner_name(String car_owner_name) {
        this.car_owner_name = car_owner_name;
    }

    public String getFault_address() {
        return fault_address;
    }

    public void setFault_address(String fault_address) {
        this.fault_address = fault_address;
    }

    public String getPriceCreditList() {
        return priceCreditList;
    }

    public void setPriceCreditList(String priceCreditList) {
        this.priceCreditList = priceCreditList;
    }

    public String getCaseId() {
        return caseId;
    }

    /**
     * The parameter is named case_id but it writes caseId, so getCaseId returns the value
     * unchanged.
     */
    public void setCaseId(String case_id) {
        this.caseId = case_id;
    }

    public String getCurrLongitude() {
        return currLongitude;
    }

    public void setCurrLongitude(String currLongitude) {
        this.currLongitude = currLongitude;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getParkingMode() {
        return parkingMode;
    }

    public void setParkingMode(String parkingMode) {
        this.parkingMode = parkingMode;
    }

    public String getExpectDesTime() {
        return expectDesTime;
    }

    public void setExpectDesTime(String expectDesTime) {
        this.expectDesTime = expectDesTime;
    }

    public String getChangeSpeedMode() {
        return changeSpeedMode;
    }

    public void setChangeSpeedMode(String changeSpeedMode) {
        this.changeSpeedMode = changeSpeedMode;
    }

    public String getMiddle_address() {
        return middle_address;
    }

    public void setMiddle_address(String middle_address) {

        this.middle_address = middle_address;
    }

    public String getCar_owner_phone() {
        return car_owner_phone;
    }

    public void setCar_owner_phone(String car_owner_phone) {
        this.car_owner_phone = car_owner_phone;
    }


    /**
     * The cash fee is text and separate from serviceFeesCredit. Adding the two means parsing both
     * first, for example "100" and "50" give 150, and a null in either must be handled.
     */
    public String getServiceFeesCash() {
        return serviceFeesCash;
    }

    public void setServiceFeesCash(String serviceFeesCash) {
        this.serviceFeesCash = serviceFeesCash;
    }

    public String getAssistWheelNums() {
        return assistWheelNums;
    }

    public void setAssistWheelNums(String assistWheelNums) {
        this.assistWheelNums = assistWheelNums;
    }

    public String getDes_phone() {
        return des_phone;
    }

    public void setDes_phone(String des_phone) {
        this.des_phone = des_phone;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getPlan_mileage() {
        return plan_mileage;
    }

    public void setPlan_mileage(String plan_mileage) {
        this.plan_mileage = plan_mileage;
    }

    /**
     * Reads isPhotoType, which stays false until setPhotoType(true) is called.
     */
    public boolean isPhotoType() {
        return isPhotoType;
    }

    /**
     * The assignment needs no this. prefix because the parameter is named photoType, not
     * isPhotoType, so the names do not clash.
     */
    public void setPhotoType(boolean photoType) {
        isPhotoType = photoType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getSourceCustome() {
        return sourceCustome;
    }

    public void setSourceCustome(String sourceCustome) {
        this.sourceCustome = sourceCustome;
    }

    public String getDest_address() {
        return dest_address;
    }

    public void setDest_address(String dest_address) {
        this.dest_address = dest_address;
    }

    public String getValuationFormula() {
        return valuationFormula;
    }

    public void setValuationFormula(String valuationFormula) {
        this.valuationFormula = valuationFormula;
    }


    public String getDest_lng() {
        return dest_lng;
    }

    public void setDest_lng(String dest_lng) {
        this.dest_lng = dest_lng;
    }


    /**
     * A count held as text; a reader must parse it to an integer, for example "3" to 3, and handle
     * null or non-numeric text.
     */
    public String getPointCount() {
        return pointCount;
    }

    public void setPointCount(String pointCount) {
        this.pointCount = pointCount;
    }

    public String getDes_linkman() {
        return des_linkman;
    }

    public void setDes_linkman(String des_linkman) {
        this.des_linkman = des_linkman;
    }

    public String getSourceCustomeRemark() {
        return sourceCustomeRemark;
    }

    public void setSourceCustomeRemark(String sourceCustomeRemark) {
        this.sourceCustomeRemark = sourceCustomeRemark;
    }

    public String getFault_lat() {
        return fault_lat;
    }

    public void setFault_lat(String fault_lat) {
        this.fault_lat = fault_lat;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public String getCarSeries() {
        return carSeries;
    }

    public void setCarSeries(String carSeries) {
        this.carSeries = carSeries;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }


    public String getFault_lng() {
        return fault_lng;
    }

    public void setFault_lng(String fault_lng) {
        this.fault_lng = fault_lng;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCustomeRemark() {
        return customeRemark;
    }

    public void setCustomeRemark(String customeRemark) {
        this.customeRemark = customeRemark;
    }

    public String getServiceFeesCredit() {
        return serviceFeesCredit;
    }

    public void setServiceFeesCredit(String serviceFeesCredit) {
        this.serviceFeesCredit = serviceFeesCredit;
    }

    public String getExpectDesFristhalfMileage() {
        return expectDesFristhalfMileage;
    }

    public void setExpectDesFristhalfMileage(String expectDesFristhalfMileage) {
        this.expectDesFristhalfMileage = expectDesFristhalfMileage;
    }

    public String getServiceitem() {
        return serviceitem;
    }

    public void setServiceitem(String serviceitem) {
        this.serviceitem = serviceitem;
    }

    /**
     * taskNumber, serial_number, source_number and id are four independent fields, and none is
     * derived from another.
     */
    public String getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }


    public String getMiddle_lng() {
        return middle_lng;
    }

    public void setMiddle_lng(String middle_lng) {
        this.middle_lng = middle_lng;

    }

    public String getCarTypeCn() {
        return carTypeCn;
    }

    /**
     * The parameter car_type_cn is stored in carTypeCn, which getCarTypeCn returns.
     */
    public void setCarTypeCn(String car_type_cn) {
        this.carTypeCn = car_type_cn;
    }

}
