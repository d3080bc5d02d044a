/*
 * Holds one case record in a flat set of fields covering case and customer identifiers, vehicle
 * details, date strings, addresses, kilometre readings, charges, remarks and signature or
 * work-order URLs. Every field has a getter and setter that store and return the value unchanged,
 * with no validation and no derived values, so the class never computes one field from another.
 * Paired fields, such as a date and its Str form or a code and its Name form, are filled
 * independently by whoever builds the object.
 */
package com.sytatec.driver.entitys;

/**
 * 查车内容实体
 */
public class VehicleConditionInspectionEntity {
    /**
     * id and caseId are separate ints, both 0 when unset, and nothing ties one to the other.
     */
    private int id;

    private int caseId;
    private int facid;
    /**
     * caseNumber, caseNumberExt and customerCaseNo are three independent strings; setting one
     * leaves the others as they were.
     */
    private String caseNumberExt;
    private String customerCaseNo;
    private String customerName;
    /**
     * customerPhone is plain text with no format check.
     */
    private String customerPhone;
    private String caseNumber;
    /**
     * serviceItem and serviceItemName are separate fields, so changing serviceItem does not
     * refresh serviceItemName; callers must set both to keep them in step.
     */
    private String serviceItem;
    private String serviceItemName;
    private String carType;
    private String carNumber;
    private String carFrameNumber;
    /**
     * acceptDate, outsetDate, arrivalDate and finishDate are Strings, not date types; their format
     * is whatever the setter receives, and no ordering between them is checked.
     */
    private String acceptDate;
    private String outsetDate;
    private String arrivalDate;
    private String finishDate;
    private String resAddress;
    private String desAddress;
    /**
     * outsetKm, finishKm and gobackKm are doubles that default to 0.0, so an unset reading cannot
     * be told apart from a real zero; nothing here checks that finishKm is at least outsetKm or
     * derives a value from them.
     */
    private double outsetKm;
    private double finishKm;
    /**
     * emptyKm is a String, unlike the other kilometre fields, so it can hold null or any text and
     * is never parsed.
     */
    private String emptyKm;
    private String emptyReason;
    private double gobackKm;
    /**
     * environmentalConditions and vehicleConditionCheck are each one String, stored and returned
     * as given with no parsing.
     */
    private String environmentalConditions;
    private String vehicleConditionCheck;
    /**
     * tolls and cashAmount are doubles defaulting to 0.0; luqiaoAmount further down is a separate
     * String with no link to tolls.
     */
    private double tolls;
    private double cashAmount;
    private String remark;
    /**
     * The four URL fields are plain strings; no format is checked, so any text or null is
     * accepted.
     */
    private String driverSignatureUrl;
    private String customerSignatureUrl;
    private String electronicWorkOrderUrl;
    private String pickUpSignatureUrl;
    /**
     * chargeType and chargeTypeName are independent, like serviceItem and serviceItemName.
     */
    private String chargeType;
    private String luqiaoAmount;
    /**
     * Its accessors are named getWoorkOrderNumber and setWoorkOrderNumber after this field, so any
     * reference to them must use the same spelling.
     */
    private String woorkOrderNumber;
    /**
     * remainingBattery is text, not a number, so no range is enforced.
     */
    private String remainingBattery;
    /**
     * The Str fields sit beside acceptDate, outsetDate, arrivalDate and finishDate but are set on
     * their own; setting outsetDate, for example, leaves outsetDateStr unchanged. backTimeStr and
     * cancelDateStr have no non-Str counterpart here.
     */
    private String outsetDateStr;
    private String acceptDateStr;
    private String arrivalDateStr;
    private String finishDateStr;
    private String backTimeStr;
    private String chargeTypeName;
    private String cancelDateStr;

    /**
     * Accessors are not in field order; each reads or writes only the field of the same name.
     */
    public String getChargeTypeName() {
        return chargeTypeName;
    }

    public void setChargeTypeName(String chargeTypeName) {
        this.chargeTypeName = chargeTypeName;
    }

    public String getLuqiaoAmount() {
        return luqiaoAmount;
    }

    public void setLuqiaoAmount(String luqiaoAmount) {
        this.luqiaoAmount = luqiaoAmount;
    }

    public String getCancelDateStr() {
        return cancelDateStr;
    }

    public void setCancelDateStr(String cancelDateStr) {
        this.cancelDateStr = cancelDateStr;
    }

    public String getEmptyKm() {
        return emptyKm;
    }

    public void setEmptyKm(String emptyKm) {
        this.emptyKm = emptyKm;
    }

    public String getEmptyReason() {
        return emptyReason;
    }

    public void setEmptyReason(String emptyReason) {
        this.emptyReason = emptyReason;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getWoorkOrderNumber() {
        return woorkOrderNumber;
    }

    public void setWoorkOrderNumber(String woorkOrderNumber) {
        this.woorkOrderNumber = woorkOrderNumber;
    }

    public String getRemainingBattery() {
        return remainingBattery;
    }

    public void setRemainingBattery(String remainingBattery) {
        this.remainingBattery = remainingBattery;
    }

    public String getServiceItemName() {
        return serviceItemName;
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceItem() {
        return serviceItem;
    }

    public void setServiceItem(String serviceItem) {
        this.serviceItem = serviceItem;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public int getFacid() {
        return facid;
    }

    public void setFacid(int facid) {
        this.facid = facid;
    }

    public String getCaseNumberExt() {
        return caseNumberExt;
    }

    public void setCaseNumberExt(String caseNumberExt) {
        this.caseNumberExt = caseNumberExt;
    }

    public String getCustomerCaseNo() {
        return customerCaseNo;
    }

    public void setCustomerCaseNo(String customerCaseNo) {
        this.customerCaseNo = customerCaseNo;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarFrameNumber() {
        return carFrameNumber;
    }

    public void setCarFrameNumber(String carFrameNumber) {
        this.carFrameNumber = carFrameNumber;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public String getOutsetDate() {
        return outsetDate;
    }

    public void setOutsetDate(String outsetDate) {
        this.outsetDate = outsetDate;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getResAddress() {
        return resAddress;
    }

    public void setResAddress(String resAddress) {
        this.resAddress = resAddress;
    }

    public String getDesAddress() {
        return desAddress;
    }

    public void setDesAddress(String desAddress) {
        this.desAddress = desAddress;
    }

    public double getOutsetKm() {
        return outsetKm;
    }

    public void setOutsetKm(double outsetKm) {
        this.outsetKm = outsetKm;
    }

    public double getFinishKm() {
        return finishKm;
    }

    public void setFinishKm(double finishKm) {
        this.finishKm = finishKm;
    }

    public double getGobackKm() {
        return gobackKm;
    }

    public void setGobackKm(double gobackKm) {
        this.gobackKm = gobackKm;
    }

    public String getEnvironmentalConditions() {
        return environmentalConditions;
    }

    public void setEnvironmentalConditions(String environmentalConditions) {
        this.environmentalConditions = environmentalConditions;
    }

    public String getVehicleConditionCheck() {
        return vehicleConditionCheck;
    }

    public void setVehicleConditionCheck(String vehicleConditionCheck) {
        this.vehicleConditionCheck = vehicleConditionCheck;
    }

    public double getTolls() {
        return tolls;
    }

    public void setTolls(double tolls) {
        this.tolls = tolls;
    }

    public double getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(double cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDriverSignatureUrl() {
        return driverSignatureUrl;
    }

    public void setDriverSignatureUrl(String driverSignatureUrl) {
        this.driverSignatureUrl = driverSignatureUrl;
    }

    public String getCustomerSignatureUrl() {
        return customerSignatureUrl;
    }

    public void setCustomerSignatureUrl(String customerSignatureUrl) {
        this.customerSignatureUrl = customerSignatureUrl;
    }

    public String getElectronicWorkOrderUrl() {
        return electronicWorkOrderUrl;
    }

    public void setElectronicWorkOrderUrl(String electronicWorkOrderUrl) {
        this.electronicWorkOrderUrl = electronicWorkOrderUrl;
    }

    public String getPickUpSignatureUrl() {
        return pickUpSignatureUrl;
    }

    public void setPickUpSignatureUrl(String pickUpSignatureUrl) {
        this.pickUpSignatureUrl = pickUpSignatureUrl;
    }

    public String getOutsetDateStr() {
        return outsetDateStr;
    }

    public void setOutsetDateStr(String outsetDateStr) {
        this.outsetDateStr = outsetDateStr;
    }

    public String getAcceptDateStr() {
        return acceptDateStr;
    }

    public void setAcceptDateStr(String acceptDateStr) {
        this.acceptDateStr = acceptDateStr;
    }

    public String getArrivalDateStr() {
        return arrivalDateStr;
    }

    public void setArrivalDateStr(String arrivalDateStr) {
        this.arrivalDateStr = arrivalDateStr;
    }

    public String getFinishDateStr() {
        return finishDateStr;
    }

    public void setFinishDateStr(String finishDateStr) {
        this.finishDateStr = finishDateStr;
    }

    public String getBackTimeStr() {
        return backTimeStr;
    }

    public void setBackTimeStr(String backTimeStr) {
        this.backTimeStr = backTimeStr;
    }
}
