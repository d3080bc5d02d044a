/*
 * Serializable photo record, so it can be put into an Intent or Bundle. Every field has a plain
 * getter and setter with no checks.
 */
package com.sytatec.driver.entitys;

import java.io.Serializable;

/**
 * 一张照片：本地路径或网址 imagePath，照片类型 photoType / 子类型 photoSubType（名称 photoSubName，
 * 示例图 sampleGraph），id，isphoto = 已在服务器上；失败照片还带 taskid、tasknumber。
 */
public class ImageItem implements Serializable {
    /**
     * Fixed at 1 so that serialized copies stay readable while the fields stay compatible; change
     * it when the fields change in an incompatible way.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until assigned; no field is validated, and no field has a default except isphoto, which
     * starts as false.
     */
    private String id;
    private String imagePath;
    private String photoType;
    private String photoSubType;
    private String photoSubName;
    private String sampleGraph;
    /**
     * Starts as false for a new item; its getter is named isIsphoto, the bean form of this field
     * name.
     */
    private boolean isphoto;
    private String taskid;
    private String tasknumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public String getPhotoSubType() {
        return photoSubType;
    }

    public void setPhotoSubType(String photoSubType) {
        this.photoSubType = photoSubType;
    }

    public String getPhotoSubName() {
        return photoSubName;
    }

    public void setPhotoSubName(String photoSubName) {
        this.photoSubName = photoSubName;
    }

    public String getSampleGraph() {
        return sampleGraph;
    }

    public void setSampleGraph(String sampleGraph) {
        this.sampleGraph = sampleGraph;
    }

    public boolean isIsphoto() {
        return isphoto;
    }

    public void setIsphoto(boolean isphoto) {
        this.isphoto = isphoto;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTasknumber() {
        return tasknumber;
    }

    public void setTasknumber(String tasknumber) {
        this.tasknumber = tasknumber;
    }
}
