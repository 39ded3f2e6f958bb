/*
 * Holds big, middle and small avatar URLs; PhotoHelper fills all three from an upload response but
 * reads only big.
 */
package app.mypage.model;

/**
 * @desc:  头像url
 */
public class AvatarUrls {
    public AvatarUrls(){}

    public String big,middle,small;
    public String getBig() {
        return big;
    }

    public String getMiddle() {
        return middle;
    }

    public String getSmall() {
        return small;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    public void setSmall(String small) {
        this.small = small;
    }
}
