/*
 * Callback interface reporting how much of an upload has been transferred so far.
 */
package com.huawei.huaweiconnect.jdc.common.http.upload;

public interface GSProgressListener {

	public void transferred(long num);

}
