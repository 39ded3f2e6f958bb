/*
 * Two-method callback that receives a list of path strings, one method for success and one for
 * failure.
 */
package com.huawei.huaweiconnect.jdc.common.image.handler;

import java.util.List;

public interface ImageCompressCallback {
    public void successful(List<String> imgPaths);
    public void failed(List<String> imgPaths);
}
