/*
 * Describes one credit price entry as nine fields with plain getters and setters and no logic of
 * its own. It implements Serializable, so instances can go through Java serialization, and because
 * every field is a String or a double and none is transient, all nine are written.
 */
package com.sytatec.driver.entitys;

import java.io.Serializable;

public class caseCreditPriceModeList implements Serializable {
    private String id;
    private String creditCaseFeeId;
    private String creditName;
    private String creditPriceType;
    /**
     * creditPrice is the only numeric field and defaults to 0.0; creditCount and creditFee stay as
     * text, so combining them with creditPrice needs the caller to parse them first.
     */
    private double creditPrice;
    private String creditCount;
    private String creditFeeType;
    private String creditFee;
    /**
     * creditChecked is a String, not a boolean, so any text value is accepted.
     */
    private String creditChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreditCaseFeeId() {
        return creditCaseFeeId;
    }

    public void setCreditCaseFeeId(String creditCaseFeeId) {
        this.creditCaseFeeId = creditCaseFeeId;
    }

    public String getCreditName() {
        return creditName;
    }

    public void setCreditName(String creditName) {
        this.creditName = creditName;
    }

    public String getCreditPriceType() {
        return creditPriceType;
    }

    public void setCreditPriceType(String creditPriceType) {
        this.creditPriceType = creditPriceType;
    }

    public double getCreditPrice() {
        return creditPrice;
    }

    public void setCreditPrice(double creditPrice) {
        this.creditPrice = creditPrice;
    }

    public String getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(String creditCount) {
        this.creditCount = creditCount;
    }

    public String getCreditFeeType() {
        return creditFeeType;
    }

    public void setCreditFeeType(String creditFeeType) {
        this.creditFeeType = creditFeeType;
    }

    public String getCreditFee() {
        return creditFee;
    }

    public void setCreditFee(String creditFee) {
        this.creditFee = creditFee;
    }

    public String getCreditChecked() {
        return creditChecked;
    }

    public void setCreditChecked(String creditChecked) {
        this.creditChecked = creditChecked;
    }
}
