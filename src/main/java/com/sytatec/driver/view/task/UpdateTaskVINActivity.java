/*
 * Reuses the plate editor for a task's frame number by swapping the extra, label, endpoint path
 * and form key.
 */
package com.sytatec.driver.view.task;

/**
 * 修改任务的车架号（VIN）。extras: vin 当前车架号, taskid 任务ID。界面和提交同车牌号修改
 */
public class UpdateTaskVINActivity extends LicenseplatenumberActivity {

    public UpdateTaskVINActivity() {
        extra = "vin";
        name = "车架号";
        path = "updateTaskFrameNumber";
        key = "frameNumber";
    }
}
