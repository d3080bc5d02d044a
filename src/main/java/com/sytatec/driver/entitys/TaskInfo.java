/*
 * Holds one task record as a flat set of private String fields, each reached only through its
 * getter and setter; nothing is computed, validated or converted. Codes, flags, times, amounts,
 * mileages and coordinates are all kept as text, so callers must compare codes as strings and
 * parse numbers themselves. Fields are declared in scattered places between the accessors, which
 * Java allows, and declaration order has no effect on behaviour. The class does not implement
 * Serializable, unlike TaskPriceEntity and CaseFeeReimburseBeanList, so it cannot be written by
 * java.io object streams.
 */
package com.sytatec.driver.entitys;

public class TaskInfo {
    private String id;// ID,
    /**
     * source, sourceCustome, sourceCustomeId, sourceCustomeRemark and source_number are five
     * independent fields; none is filled from another here.
     */
    private String source;// 订单来源
    private String caseId;//案子ID,
    /**
     * This field and the next two hold the code strings listed beside them, not numbers or enums;
     * compare them with equals against "1", "2" and so on, and expect null when nothing was set.
     */
    private String parkingMode;//泊车方式(1--无,2--轮胎,3--钥匙),
    private String changeSpeedMode;//变速方式(1--无,2--手动,3--自动),
    private String driveMode;//驱动方式(1--无,2--前轮驱动,3--后轮驱动,4--全轮驱动),
    /**
     * This code and carTypeCn further down are set separately; nothing here derives one from the
     * other, so they can disagree if only one is filled.
     */
    private String cartype;//车辆类型，1-- 托牵车；2 -- 吊装车,
    private String customerId;//客户id,
    /**
     * customeRemark and sourceCustomeRemark, like customerId and sourceCustomeId, are separate
     * fields with no link between them here.
     */
    private String customeRemark;
    private String sourceCustome;
    /**
     * Times in this class are plain strings in whatever format was supplied; none is parsed, so
     * ordering or comparing them needs parsing first.
     */
    private String requestTime;//呼叫时间
    private String priorityLevel;//优先等级,
    /**
     * Owner, customer, start and destination contacts each have their own name and phone pair; the
     * phone numbers are plain strings with no format check.
     */
    private String car_owner_name;//车主姓名
    private String car_owner_phone;//车主电话
    private String customLinkman;//客户联系人,
    private String customLinkmanPhone;//客户联系人电话
    private String start_linkman;//起点联系人,
    private String start_phone;//起点联系人电话
    /**
     * Has no initializer, so it reads null rather than the stated default 0 until set; handle null
     * as well as "0" and "1".
     */
    private String isPhotoType;//是否自定义照片类型  0：否 1：是  默认为0
    /**
     * Read as a string, so the exact text, case included, decides any match; any other value is
     * simply stored.
     */
    private String valuationFormula;//报价方式 (WAYBILL-运单制)

    public String getValuationFormula() {
        return valuationFormula;
    }

    public void setValuationFormula(String valuationFormula) {
        this.valuationFormula = valuationFormula;
    }

    public String getExpectDesFristhalfMileage() {
        return expectDesFristhalfMileage;
    }

    public void setExpectDesFristhalfMileage(String expectDesFristhalfMileage) {
        this.expectDesFristhalfMileage = expectDesFristhalfMileage;
    }

    public String getExpectDesTime() {
        return expectDesTime;
    }

    public void setExpectDesTime(String expectDesTime) {
        this.expectDesTime = expectDesTime;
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

    /**
     * dest_lat and dest_lng below are set on their own, so this address text and those coordinates
     * are never checked against each other.
     */
    private String dest_address;//结束地址

    public String getPointCount() {
        return pointCount;
    }

    public void setPointCount(String pointCount) {
        this.pointCount = pointCount;
    }

    public String getSourceCustomeId() {
        return sourceCustomeId;
    }

    public void setSourceCustomeId(String sourceCustomeId) {
        this.sourceCustomeId = sourceCustomeId;
    }

    public String getSourceCustomeRemark() {
        return sourceCustomeRemark;
    }

    public void setSourceCustomeRemark(String sourceCustomeRemark) {
        this.sourceCustomeRemark = sourceCustomeRemark;
    }

    private String sourceCustomeId;//来源客户id
    private String sourceCustomeRemark;
    public String getIsNotForcedPhoto() {
        return isNotForcedPhoto;
    }

    public void setIsNotForcedPhoto(String isNotForcedPhoto) {
        this.isNotForcedPhoto = isNotForcedPhoto;
    }
    /**
     * The count is text, and the class holds only one middle_ point, so pointCount is not checked
     * against the points stored here.
     */
    private String  pointCount;//途点数量
    private String  customerCaseNoExt;//客户关联编号
    private String  caseNumberExt;//案子-任务编号

    /**
     * Unlike isPhotoType, "0" here is the yes value, so a check that takes "1" as the true case
     * reads this flag backwards; it is also null until set.
     */
    private String  isNotForcedPhoto;//接车拍照非强制  0：是 1：否 默认0

    public String getMiddle_lng() {
        return middle_lng;
    }

    public void setMiddle_lng(String middle_lng) {
        this.middle_lng = middle_lng;
    }

    public String getMiddle_lat() {
        return middle_lat;
    }

    public void setMiddle_lat(String middle_lat) {
        this.middle_lat = middle_lat;
    }

    public String getMiddle_address() {
        return middle_address;
    }

    public void setMiddle_address(String middle_address) {
        this.middle_address = middle_address;
    }

    /**
     * The middle_, fault_ and dest_ groups each pair an address string with two coordinate
     * strings; parse the coordinates with Double.parseDouble before use, and note that it throws
     * on null or non-numeric text.
     */
    private String middle_lng;
    private String middle_lat;
    private String middle_address;

    public String getIsPhotoType() {
        return isPhotoType;
    }

    public void setIsPhotoType(String isPhotoType) {
        this.isPhotoType = isPhotoType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getParkingMode() {
        return parkingMode;
    }

    public void setParkingMode(String parkingMode) {
        this.parkingMode = parkingMode;
    }

    public String getChangeSpeedMode() {
        return changeSpeedMode;
    }

    public void setChangeSpeedMode(String changeSpeedMode) {
        this.changeSpeedMode = changeSpeedMode;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getCar_owner_name() {
        return car_owner_name;
    }

    public void setCar_owner_name(String car_owner_name) {
        this.car_owner_name = car_owner_name;
    }

    public String getCar_owner_phone() {
        return car_owner_phone;
    }

    public void setCar_owner_phone(String car_owner_phone) {
        this.car_owner_phone = car_owner_phone;
    }

    /**
     * serviceitem and serviceItems further down differ only in case and are two separate fields
     * with their own accessors; setting one leaves the other unchanged.
     */
    private String serviceitem;
    private String assistCrane;
    /**
     * isFixedPrice, isTermination, isWatermark, safeArrival and safeok are all text flags with no
     * type checking; compare them as strings and allow for null.
     */
    private String isFixedPrice;
    private String carBrand;//车辆品牌
    private String carSeries;//车系
    private String carModel;//车型号
    /**
     * Vehicle identity fields are stored as given; nothing here normalises the case or spacing of
     * the frame or plate number.
     */
    private String frameNumber;//车架号
    private String plate_number;//车牌号
    private String car_color;//车辆颜色
    private String isTermination;//是否是终端推过来的订单

    public String getIsTermination() {
        return isTermination;
    }

    public void setIsTermination(String isTermination) {
        this.isTermination = isTermination;
    }

    public String getFault_address() {
        return fault_address;
    }

    public void setFault_address(String fault_address) {
        this.fault_address = fault_address;
    }

    public String getFault_lng() {
        return fault_lng;
    }

    public void setFault_lng(String fault_lng) {
        this.fault_lng = fault_lng;
    }

    public String getFault_lat() {
        return fault_lat;
    }

    public void setFault_lat(String fault_lat) {
        this.fault_lat = fault_lat;
    }

    private String fault_address;
    private String fault_lng;
    private String fault_lat;

    public String getCaseNumberExt() {
        return caseNumberExt;
    }

    public void setCaseNumberExt(String caseNumberExt) {
        this.caseNumberExt = caseNumberExt;
    }

    /**
     * isWatermark, watermarkType and watermarkDriverName are separate fields; nothing here
     * requires the type or name to be set when the flag is.
     */
    private String isWatermark;
    /**
     * taskNumber, id, caseId, caseNumberExt and serial_number are separate identifiers; this class
     * never derives one from another, so copy each one that is needed.
     */
    private String taskNumber;//订单号
    /**
     * The cash and credit service fees, like priceCashList and priceCreditList, are kept apart as
     * strings; no sum or split is computed here.
     */
    private String serviceFeesCash;
    private String serviceFeesCredit;
    /**
     * Mileage figures are text, both here and in expectFirsthalfMileage and
     * expectDesFristhalfMileage; parse them before arithmetic.
     */
    private String plan_mileage;
    private String serial_number;//服务序列号

    public String getIsWatermark() {
        return isWatermark;
    }

    public void setIsWatermark(String isWatermark) {
        this.isWatermark = isWatermark;
    }

    public String getServiceFeesCredit() {
        return serviceFeesCredit;
    }

    public void setServiceFeesCredit(String serviceFeesCredit) {
        this.serviceFeesCredit = serviceFeesCredit;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    /**
     * This field is spelt Fristhalf, unlike expectFirsthalfMileage, and its accessors use the same
     * spelling, so each spelling must be used exactly.
     */
    private String expectDesFristhalfMileage;
    private String watermarkType;//水印类别

    public String getWatermarkType() {
        return watermarkType;
    }

    public void setWatermarkType(String watermarkType) {
        this.watermarkType = watermarkType;
    }

    public String getCustomerCaseNoExt() {
        return customerCaseNoExt;
    }

    public void setCustomerCaseNoExt(String customerCaseNoExt) {
        this.customerCaseNoExt = customerCaseNoExt;
    }

    public String getCarTypeCn() {
        return carTypeCn;
    }

    public void setCarTypeCn(String carTypeCn) {
        this.carTypeCn = carTypeCn;
    }

    private String carTypeCn;

    public String getDest_lat() {
        return dest_lat;
    }

    public void setDest_lat(String dest_lat) {
        this.dest_lat = dest_lat;
    }

    public String getDest_lng() {
        return dest_lng;
    }

    public void setDest_lng(String dest_lng) {
        this.dest_lng = dest_lng;
    }

    private String dest_lat;
    private String dest_lng;

    public String getSafeArrival() {
        return safeArrival;
    }

    public void setSafeArrival(String safeArrival) {
        this.safeArrival = safeArrival;
    }

    /**
     * safeArrival and safeok are distinct fields despite their related names, and neither is set
     * from the other.
     */
    private String safeArrival;


    public String getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public String getServiceitem() {
        return serviceitem;
    }

    public void setServiceitem(String serviceitem) {
        this.serviceitem = serviceitem;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getCustomeRemark() {
        return customeRemark;
    }

    public void setCustomeRemark(String customeRemark) {
        this.customeRemark = customeRemark;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarSeries() {
        return carSeries;
    }

    public void setCarSeries(String carSeries) {
        this.carSeries = carSeries;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(String priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public String getExpect_complete_time() {
        return expect_complete_time;
    }

    public void setExpect_complete_time(String expect_complete_time) {
        this.expect_complete_time = expect_complete_time;
    }

    /**
     * expect_complete_time, expectDesTime and expectTime are three separate deadline strings, and
     * none is derived from another.
     */
    private String  expect_complete_time;//要求完成时间
    private String  expectDesTime;//要求完工时间
    private String  expectTime;//要求到达时间

    public String getIsFixedPrice() {
        return isFixedPrice;
    }

    public void setIsFixedPrice(String isFixedPrice) {
        this.isFixedPrice = isFixedPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String  source_number; //来源编号
    private String  send_time;  //起点送达时间
    /**
     * The state is an opaque string; this class defines no set of states and no transitions, so
     * any value can be stored.
     */
    private String  current_state; // 任务当前状态
    private String des_linkman;//结束联系人


    public String getServiceFeesCash() {
        return serviceFeesCash;
    }

    public void setServiceFeesCash(String serviceFeesCash) {
        this.serviceFeesCash = serviceFeesCash;
    }

    public String getDes_linkman() {
        return des_linkman;
    }

    public void setDes_linkman(String des_linkman) {
        this.des_linkman = des_linkman;
    }

    private String des_phone;//结束联系人电话
    /**
     * A count kept as text; parse it before use.
     */
    private String assistWheelNums;//副驾轮数量
    /**
     * These lists are held as single strings, not collections, so whatever format they carry must
     * be parsed by the caller.
     */
    private String priceCashList;
    private String priceCreditList;

    public String getWatermarkDriverName() {
        return watermarkDriverName;
    }

    public void setWatermarkDriverName(String watermarkDriverName) {
        this.watermarkDriverName = watermarkDriverName;
    }

    private String watermarkDriverName;//水印网点名称
    private String serviceItems;

    public String getServiceItems() {
        return serviceItems;
    }

    public void setServiceItems(String serviceItems) {
        this.serviceItems = serviceItems;
    }

    public String getSafeok() {
        return safeok;
    }

    public void setSafeok(String safeok) {
        this.safeok = safeok;
    }

    private String safeok;
    private String remark;//备注


    public String getExpectFirsthalfMileage() {
        return expectFirsthalfMileage;
    }

    public void setExpectFirsthalfMileage(String expectFirsthalfMileage) {
        this.expectFirsthalfMileage = expectFirsthalfMileage;
    }

    private String expectFirsthalfMileage;

    public String getPriceCashList() {
        return priceCashList;
    }

    public void setPriceCashList(String priceCashList) {
        this.priceCashList = priceCashList;
    }

    public String getPriceCreditList() {
        return priceCreditList;
    }

    public void setPriceCreditList(String priceCreditList) {
        this.priceCreditList = priceCreditList;
    }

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

    public String getPlan_mileage() {
        return plan_mileage;
    }

    public void setPlan_mileage(String plan_mileage) {
        this.plan_mileage = plan_mileage;
    }

    public String getDes_phone() {
        return des_phone;
    }

    public void setDes_phone(String des_phone) {
        this.des_phone = des_phone;
    }

    public String getAssistWheelNums() {
        return assistWheelNums;
    }

    public void setAssistWheelNums(String assistWheelNums) {
        this.assistWheelNums = assistWheelNums;
    }

    /**
     * assistCrane and assistWheelNums are independent; nothing here requires one when the other is
     * set.
     */
    public String getAssistCrane() {
        return assistCrane;
    }

    public void setAssistCrane(String assistCrane) {
        this.assistCrane = assistCrane;
    }
}
