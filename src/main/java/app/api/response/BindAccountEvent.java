package app.api.response;

import java.util.List;

/**
 * Event posted on the EventBus that carries a list of items (accounts, messages) with the
 * response code, status and topic of ApiResponse.
 */
public class BindAccountEvent<T> extends ApiResponse {
    public List<T> datas;

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
