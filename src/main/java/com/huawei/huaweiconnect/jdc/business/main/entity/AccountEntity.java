package com.huawei.huaweiconnect.jdc.business.main.entity;

/**
 * An account that can be bound to the signed-in user (from the bind-account list, parsed by Gson);
 * choose marks the row picked in the bind dialog.
 */
public class AccountEntity {
    private int uid;
    private String nickname;
    private String registerEmail;
    private String industryId;
    private String industryName;
    private boolean choose;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRegisterEmail() {
        return registerEmail;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
