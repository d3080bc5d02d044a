/*
 * Carries one reimbursement line for a case fee as a plain Serializable bean of nine
 * package-private String fields, each with a getter and setter that only read or replace it.
 * Nothing here computes, checks or converts a value, so price, count and fee stay text and any
 * total has to be worked out by the caller after parsing them.
 */
package com.sytatec.driver.entitys;

import java.io.Serializable;

public class CaseFeeReimburseBeanList  implements Serializable {
    String id;
    String reimburseCaseFeeId;
    String reimburseName;
    String reimbursePriceType;
    /**
     * Price, count and fee are separate strings, and no code here keeps the fee equal to price
     * times count, so setting one does not update the others.
     */
    String reimbursePrice;
    String reimburseCount;
    String reimburseFeeType;
    String reimburseFee;
    /**
     * The checked state is text, not a boolean; read it by string comparison and expect null if it
     * was never set.
     */
    String reimburseChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReimburseCaseFeeId() {
        return reimburseCaseFeeId;
    }

    public void setReimburseCaseFeeId(String reimburseCaseFeeId) {
        this.reimburseCaseFeeId = reimburseCaseFeeId;
    }

    public String getReimburseName() {
        return reimburseName;
    }

    public void setReimburseName(String reimburseName) {
        this.reimburseName = reimburseName;
    }

    public String getReimbursePriceType() {
        return reimbursePriceType;
    }

    public void setReimbursePriceType(String reimbursePriceType) {
        this.reimbursePriceType = reimbursePriceType;
    }

    public String getReimbursePrice() {
        return reimbursePrice;
    }

    public void setReimbursePrice(String reimbursePrice) {
        this.reimbursePrice = reimbursePrice;
    }

    public String getReimburseCount() {
        return reimburseCount;
    }

    public void setReimburseCount(String reimburseCount) {
        this.reimburseCount = reimburseCount;
    }

    public String getReimburseFeeType() {
        return reimburseFeeType;
    }

    public void setReimburseFeeType(String reimburseFeeType) {
        this.reimburseFeeType = reimburseFeeType;
    }

    public String getReimburseFee() {
        return reimburseFee;
    }

    public void setReimburseFee(String reimburseFee) {
        this.reimburseFee = reimburseFee;
    }

    public String getReimburseChecked() {
        return reimburseChecked;
    }

    public void setReimburseChecked(String reimburseChecked) {
        this.reimburseChecked = reimburseChecked;
    }
}
