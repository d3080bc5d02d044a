/*
 * Holds one message record as eleven package-private Strings with plain getters and setters.
 * Times, status and type values are all text and pass through untouched; nothing here parses a
 * time or checks a status. apiUserId and delStatus are declared at the end, after their accessors,
 * which Java allows and which changes nothing.
 */
package com.sytatec.driver.entitys;

public class MessAge {
    String id20;
    String apiName;
    String apiContent;
    /**
     * apiTime and apiUpdateTime are separate strings, and no code here sets the update time when
     * another field changes.
     */
    String apiTime;
    String webDotId;
    String facid;
    /**
     * publishStatus and delStatus are independent flags kept as text, so compare them as strings
     * and handle null for an unset value.
     */
    String publishStatus;
    String apiUpdateTime;
    String apiType;

    public String getApiType() {
        return apiType;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public String getId20() {
        return id20;
    }

    public void setId20(String id20) {
        this.id20 = id20;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiContent() {
        return apiContent;
    }

    public void setApiContent(String apiContent) {
        this.apiContent = apiContent;
    }

    public String getWebDotId() {
        return webDotId;
    }

    public void setWebDotId(String webDotId) {
        this.webDotId = webDotId;
    }

    public String getApiTime() {
        return apiTime;
    }

    public void setApiTime(String apiTime) {
        this.apiTime = apiTime;
    }

    public String getFacid() {
        return facid;
    }

    public void setFacid(String facid) {
        this.facid = facid;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getApiUpdateTime() {
        return apiUpdateTime;
    }

    public void setApiUpdateTime(String apiUpdateTime) {
        this.apiUpdateTime = apiUpdateTime;
    }

    public String getApiUserId() {
        return apiUserId;
    }

    public void setApiUserId(String apiUserId) {
        this.apiUserId = apiUserId;
    }

    public String getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(String delStatus) {
        this.delStatus = delStatus;
    }

    String apiUserId;
    String delStatus;

}
