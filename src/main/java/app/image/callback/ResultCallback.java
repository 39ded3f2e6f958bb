package app.image.callback;

import java.util.List;

public interface ResultCallback {
    /**
     * 成功回调
     *
     * @param resultFiles
     */
    void successful(List<String> resultFiles);

    /**
     * 失败回调
     *
     * @param resultFiles
     */
    void failed(List<String> resultFiles);
}
