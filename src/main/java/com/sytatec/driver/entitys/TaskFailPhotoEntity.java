/*
 * Pairs one task number with a list of image items.
 */
package com.sytatec.driver.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskFailPhotoEntity implements Serializable {
    String tsaknumber;
    /**
     * Starts as an empty ArrayList, so it stays non-null unless setmList passes null; getmList
     * returns the live list, so a caller's adds change this object.
     */
    List<ImageItem> mList=new ArrayList<>();

    public String getTsaknumber() {
        return tsaknumber;
    }

    public void setTsaknumber(String tsaknumber) {
        this.tsaknumber = tsaknumber;
    }

    public List<ImageItem> getmList() {
        return mList;
    }

    public void setmList(List<ImageItem> mList) {
        this.mList = mList;
    }
}
