/*
 * Holds a thread's moderation flags as Strings: digest, top, delete, attachment check, thread
 * type, hidden reply, closed and rate. Each flag has a plain getter and setter. A static CREATOR
 * rebuilds instances from a Parcel by filling a fresh object through BeanUtils.readFromParcel. It
 * can also allocate arrays of any requested size.
 */
package app.forum.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

/**
 * 帖子的管理操作权限
 */
public class ThreadPrivilege{

	/**
	 * Flags are strings, not booleans, and nothing here checks their values, so callers comparing
	 * them depend on whatever text was stored.
	 */
	public String hasDigestPrivilege;
	public String hasTopPrivilege;
	public String hasDelPrivilege;
	public String hasCheckAttachPrivilege;
    public String hasThreadtypePrivilege;
	public String isHiddenReplySet;
	public String isClosedOperate;
	/**
	 * Like every flag, this is null until set, because the class declares no constructor and no
	 * field initialisers.
	 */
	public String hasRatePrivilege;
	

	public String getHasCheckAttachPrivilege() {
		return hasCheckAttachPrivilege;
	}

	public void setHasCheckAttachPrivilege(String hasCheckAttachPrivilege) {
		this.hasCheckAttachPrivilege = hasCheckAttachPrivilege;
	}

	public String getHasDigestPrivilege() {
		return hasDigestPrivilege;
	}

	public void setHasDigestPrivilege(String hasDigestPrivilege) {
		this.hasDigestPrivilege = hasDigestPrivilege;
	}

	public String getHasRatePrivilege() {
		return hasRatePrivilege;
	}

	public void setHasRatePrivilege(String hasRatePrivilege) {
		this.hasRatePrivilege = hasRatePrivilege;
	}

	public String getHasDelPrivilege() {
		return hasDelPrivilege;
	}

	public void setHasDelPrivilege(String hasDelPrivilege) {
		this.hasDelPrivilege = hasDelPrivilege;
	}

	public String getHasTopPrivilege() {
		return hasTopPrivilege;
	}

	public void setHasTopPrivilege(String hasTopPrivilege) {
		this.hasTopPrivilege = hasTopPrivilege;
	}

	public String getIsHiddenReplySet() {
		return isHiddenReplySet;
	}

	public void setIsHiddenReplySet(String isHiddenReplySet) {
		this.isHiddenReplySet = isHiddenReplySet;
	}

    public String getIsClosedOperate() {
        return isClosedOperate;
    }

    public void setIsClosedOperate(String isClosedOperate) {
        this.isClosedOperate = isClosedOperate;
    }

    public String getHasThreadtypePrivilege() {
        return hasThreadtypePrivilege;
    }

    public void setHasThreadtypePrivilege(String hasThreadtypePrivilege) {
        this.hasThreadtypePrivilege = hasThreadtypePrivilege;
    }

    /**
     * Creates an empty instance and passes it with the source parcel to
     * BeanUtils.readFromParcel. Reading depends on BeanUtils, not on field order here.
     */
    public static final Parcelable.Creator<ThreadPrivilege> CREATOR = new Parcelable.Creator<ThreadPrivilege>(){
        @Override
        public ThreadPrivilege createFromParcel(Parcel source) {
            // Relies on the implicit no-argument constructor: an empty object must exist before
            // its fields can be filled.
            ThreadPrivilege content = new ThreadPrivilege();
            BeanUtils.readFromParcel(source, content);
            // Any field that BeanUtils does not fill stays null in the returned object.
            return content;
        }

        @Override
        public ThreadPrivilege[] newArray(int size) {
            // Every slot of the new array starts as null.
            return new ThreadPrivilege[size];
        }

    };

}
