/*
 * Holds the fields of a single photo type entry, despite the class name, as eight package-private
 * Strings with plain getters and setters. Every value is text, otherCount included; nothing is
 * parsed or checked, and an unset field reads as null.
 */
package com.sytatec.driver.entitys;

public class CustomePhotoTypeList {
    String sampleGraph;
    /**
     * A count kept as a String; parse it before any arithmetic, and note that Integer.parseInt
     * throws on null or non-numeric text.
     */
    String otherCount;
    String  photoSubName;
    String  id;
    String  photoType;
    String  customerId;
    /**
     * photoSubType is stored apart from photoType, and no code here ties a subtype to its parent
     * type.
     */
    String photoSubType;
    String facid;

    public String getSampleGraph() {
        return sampleGraph;
    }

    public void setSampleGraph(String sampleGraph) {
        this.sampleGraph = sampleGraph;
    }

    public String getOtherCount() {
        return otherCount;
    }

    public void setOtherCount(String otherCount) {
        this.otherCount = otherCount;
    }

    public String getPhotoSubName() {
        return photoSubName;
    }

    public void setPhotoSubName(String photoSubName) {
        this.photoSubName = photoSubName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPhotoSubType() {
        return photoSubType;
    }

    public void setPhotoSubType(String photoSubType) {
        this.photoSubType = photoSubType;
    }

    public String getFacid() {
        return facid;
    }

    public void setFacid(String facid) {
        this.facid = facid;
    }
}
