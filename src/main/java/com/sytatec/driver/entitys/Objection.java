/*
 * Plain bean for one reason entry, with a getter and setter per field and no validation. Every
 * field is a String, including the type, so compare values with equals.
 */
package com.sytatec.driver.entitys;

/**
 * 原因字典：rperson 发起方，rtype 类型（拒绝、中止、空驶/取消、救援失败），rcontent 内容
 */
public class Objection {
    private String id;
    private String rperson;
    private String rtype;
    private String rcontent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRperson() {
        return rperson;
    }

    public void setRperson(String rperson) {
        this.rperson = rperson;
    }

    public String getRtype() {
        return rtype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getRcontent() {
        return rcontent;
    }

    public void setRcontent(String rcontent) {
        this.rcontent = rcontent;
    }
}
