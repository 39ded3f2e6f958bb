package com.huawei.huaweiconnect.jdc.business.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * One task of the task centre (novice and daily tasks). The fields carry the server's key names,
 * because JsonUtils fills them by name. status is "ongoing", "reward" or "finished" in the task
 * centre and "1", "2" or "3" in the novice task list; type names the action a novice task asks for.
 */
public class TaskEntity extends CommonBaseEntity {

    private String taskId;

    private String title;

    private String description;

    private String status;

    private String award;

    private String logo;

    private String type;

    public TaskEntity() {
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static final Parcelable.Creator<TaskEntity> CREATOR = new Parcelable.Creator<TaskEntity>() {

        @Override
        public TaskEntity createFromParcel(Parcel source) {
            TaskEntity entity = new TaskEntity();
            BeanUtils.readFromParcel(source, entity);
            return entity;
        }

        @Override
        public TaskEntity[] newArray(int size) {
            return new TaskEntity[size];
        }
    };
}
