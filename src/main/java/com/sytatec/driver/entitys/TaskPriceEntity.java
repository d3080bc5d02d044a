/*
 * Holds the pricing and closing details for one task: text fields for ids, ratings and kilometre
 * figures, plus five lists in which each row is a String-to-String map. All members are private
 * and reached through plain getters and setters that store and return the same references, so a
 * list passed to a setter is shared, not copied. No totals or conversions happen here; kilometres,
 * score and prices stay text.
 */
package com.sytatec.driver.entitys;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TaskPriceEntity implements Serializable {
    private String taskid;//任务ID,
    private String evaluate;//评价
    private String strSound;
    private String strscore;//评分
    /**
     * The three kilometre figures are separate strings; nothing here adds them, so any total
     * distance must be parsed and summed by the caller.
     */
    private String gokm;//去公里
    private String workkm;//工作公里
    private String backkm;//返回公里
    private String workNo;//工号

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String remark;
    /**
     * Each list is null until its setter runs, and this class fixes no map keys, so readers must
     * check for null and for missing keys.
     */
    private List<Map<String,String>> yjlistnumber;

    public String getStrscore() {
        return strscore;
    }

    public void setStrscore(String strscore) {
        this.strscore = strscore;
    }

    public String getStrSound() {
        return strSound;
    }

    public void setStrSound(String strSound) {
        this.strSound = strSound;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getGokm() {
        return gokm;
    }

    public void setGokm(String gokm) {
        this.gokm = gokm;
    }

    public String getWorkkm() {
        return workkm;
    }

    public void setWorkkm(String workkm) {
        this.workkm = workkm;
    }

    public String getBackkm() {
        return backkm;
    }

    public void setBackkm(String backkm) {
        this.backkm = backkm;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }


    public List<Map<String, String>> getYjlistnumber() {
        return yjlistnumber;
    }

    public void setYjlistnumber(List<Map<String, String>> yjlistnumber) {
        this.yjlistnumber = yjlistnumber;
    }

    public List<Map<String, String>> getMpriceList() {
        return mpriceList;
    }

    public void setMpriceList(List<Map<String, String>> mpriceList) {
        this.mpriceList = mpriceList;
    }

    private List<Map<String,String>> mpriceList;//费用列表

    public List<Map<String, String>> getYjlistprice() {
        return yjlistprice;
    }

    public void setYjlistprice(List<Map<String, String>> yjlistprice) {
        this.yjlistprice = yjlistprice;
    }

    /**
     * yjlistprice and xjlistprice, like the matching number lists, are independent fields, and
     * nothing keeps their lengths or rows aligned.
     */
    private List<Map<String,String>> yjlistprice;
    private List<Map<String,String>> xjlistprice;

    public List<Map<String, String>> getXjlistprice() {
        return xjlistprice;
    }

    public void setXjlistprice(List<Map<String, String>> xjlistprice) {
        this.xjlistprice = xjlistprice;
    }

    public List<Map<String, String>> getXjlistnumber() {
        return xjlistnumber;
    }

    public void setXjlistnumber(List<Map<String, String>> xjlistnumber) {
        this.xjlistnumber = xjlistnumber;
    }

    /**
     * Declared last but used like the other lists; it is null until setXjlistnumber runs.
     */
    private  List<Map<String,String>> xjlistnumber;
}
