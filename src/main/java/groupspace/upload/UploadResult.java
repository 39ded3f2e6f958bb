/*
 * Outcome of one upload batch, filled by UploadTask and Uploader. Their code sets code to 200 on
 * success or 404 on failure, and result collects one GroupPostAttachDto per file the server
 * accepted.
 */
package groupspace.upload;

import com.huawei.huaweiconnect.jdc.business.thread.entity.GroupPostAttachDto;

import app.mypage.model.AvatarUrls;

import java.util.List;

public class UploadResult {

    /**
     * Stays at the int default 0 when no file is processed; both consumers treat any value other
     * than 200 as failure.
     */
    public int code;
    public List<GroupPostAttachDto> result;
    public AvatarUrls photo;

    public int getCode() {
        return code;
    }

    public AvatarUrls getPhoto() {
        return photo;
    }

    public List<GroupPostAttachDto> getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPhoto(AvatarUrls photo) {
        this.photo = photo;
    }

    public void setResult(List<GroupPostAttachDto> result) {
        this.result = result;
    }
}
