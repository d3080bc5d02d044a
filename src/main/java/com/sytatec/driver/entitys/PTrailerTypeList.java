/*
 * Bean that pairs a display label with an int value. pvalue is 0 when it was never set, so a real
 * 0 cannot be told apart from a missing value.
 */
package com.sytatec.driver.entitys;

/**
 * 车辆（拖车）类型：名称 content，取值 pvalue（getAllSysTrailerType 的 pTrailerTypeList 项）
 */
public class PTrailerTypeList {
    private String content;
    private int pvalue;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPvalue() {
        return pvalue;
    }

    public void setPvalue(int pvalue) {
        this.pvalue = pvalue;
    }
}
