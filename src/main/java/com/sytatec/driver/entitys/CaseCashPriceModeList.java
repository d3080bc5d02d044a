/*
 * Holds one cash price entry as a serializable bean with accessors only: identifiers, a name, a
 * price type, a numeric price, a count, a fee type, a fee and a checked state. Only cashPrice is
 * numeric; the count, the fee and the checked state are strings that callers must parse or compare
 * as text.
 */
package com.sytatec.driver.entitys;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so the JVM derives one from the
 * class shape, and changing its fields can stop older serialized instances from being read back.
 */
public class CaseCashPriceModeList  implements Serializable {
    private String id;

    private String cashCaseFeeId;

    private String cashName;

    private String cashPriceType;

    /**
     * A double that defaults to 0.0, so an unset price reads as zero rather than null, unlike the
     * string fields.
     */
    private double cashPrice;

    /**
     * The count is text, so arithmetic with it needs parsing first; for example "2" becomes 2, and
     * a null or empty value must be handled.
     */
    private String cashCount;

    private String cashFeeType;

    private String cashFee;

    /**
     * A checked state kept as a string rather than a boolean, so tests must compare text, and it
     * is null when never set.
     */
    private String cashChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCashCaseFeeId() {
        return cashCaseFeeId;
    }

    public void setCashCaseFeeId(String cashCaseFeeId) {
        this.cashCaseFeeId = cashCaseFeeId;
    }

    public String getCashName() {
        return cashName;
    }

    public void setCashName(String cashName) {
        this.cashName = cashName;
    }

    public String getCashPriceType() {
        return cashPriceType;
    }

    public void setCashPriceType(String cashPriceType) {
        this.cashPriceType = cashPriceType;
    }

    public double getCashPrice() {
        return cashPrice;
    }

    public void setCashPrice(double cashPrice) {
        this.cashPrice = cashPrice;
    }

    public String getCashCount() {
        return cashCount;
    }

    public void setCashCount(String cashCount) {
        this.cashCount = cashCount;
    }

    public String getCashFeeType() {
        return cashFeeType;
    }

    public void setCashFeeType(String cashFeeType) {
        this.cashFeeType = cashFeeType;
    }

    public String getCashFee() {
        return cashFee;
    }

    public void setCashFee(String cashFee) {
        this.cashFee = cashFee;
    }

    public String getCashChecked() {
        return cashChecked;
    }

    public void setCashChecked(String cashChecked) {
        this.cashChecked = cashChecked;
    }
}
