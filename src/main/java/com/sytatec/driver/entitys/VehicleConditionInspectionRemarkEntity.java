/*
 * Stores a selectable text entry with an added pvalue string; the accessors store and return
 * values unchanged with no validation.
 */
package com.sytatec.driver.entitys;

/**
 * 车辆状况情景实体
 */
public class VehicleConditionInspectionRemarkEntity {

    private String content;
    private String pvalue;
    /**
     * Defaults to 0, and no range is enforced.
     */
    private int isSelect;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPvalue() {
        return pvalue;
    }

    public void setPvalue(String pvalue) {
        this.pvalue = pvalue;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
