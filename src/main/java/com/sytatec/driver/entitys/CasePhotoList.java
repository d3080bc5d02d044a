/*
 * Read-only case photo record: it has no setters, so its fields are set only from inside the
 * package or by reflection.
 */
package com.sytatec.driver.entitys;

/**
 * 案件照片（getCasePhotoList 的 data 项）
 */
public class CasePhotoList {
    String photoType;
    String photoSubType;
    String imagePath;

    public String getPhotoType() {
        return photoType;
    }

    public String getPhotoSubType() {
        return photoSubType;
    }

    public String getImagePath() {
        return imagePath;
    }
}
