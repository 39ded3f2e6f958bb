/*
 * Plain data holder for one medal: id, name, type, ownership flag, description, image URL and
 * award condition, each exposed as a public field and through a getter/setter pair.
 */
package app.mypage.model;

/**
 * @desc:  勋章实体类
 */
public class Medal {
    /**
     * Fields are public, so callers may read or write them directly as well as through the
     * accessors. Neither path validates values.
     */
    public int medalId;               // 勋章id
    public String medalName;          // 勋章名字
    public int medalType;             // 勋章类型
    /**
     * Kept as an int rather than a boolean; this class gives no meaning to particular values.
     */
    public int isOwned;
    public String medalDesc;          // 勋章描述
    public String medalImageUrl;      // 勋章图片
    public String condition;          // 获得条件
    public String getCondition() {
        return condition;
    }

    public int getIsOwned() {
        return isOwned;
    }

    public String getMedalDesc() {
        return medalDesc;
    }

    public int getMedalId() {
        return medalId;
    }

    public String getMedalImageUrl() {
        return medalImageUrl;
    }

    public String getMedalName() {
        return medalName;
    }

    public int getMedalType() {
        return medalType;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setIsOwned(int isOwned) {
        this.isOwned = isOwned;
    }

    public void setMedalDesc(String medalDesc) {
        this.medalDesc = medalDesc;
    }

    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }

    public void setMedalImageUrl(String medalImageUrl) {
        this.medalImageUrl = medalImageUrl;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setMedalType(int medalType) {
        this.medalType = medalType;
    }


}
