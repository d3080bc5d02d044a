/*
 * Carries one selectable text entry, a separate updatecontent string and an int isSelect, each
 * stored and returned unchanged.
 */
package com.sytatec.driver.entitys;

/**
 * 车辆状况情景实体
 */
public class VehicleConditionCarTypeEntity {

    private String content;
    /**
     * Any int is accepted, and an unset entity reads 0 here.
     */
    private int isSelect;
    private String updatecontent;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }

    public void setUpdatecontent(String updatecontent) {
        this.updatecontent = updatecontent;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
