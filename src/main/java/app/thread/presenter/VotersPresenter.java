/*
 * Fetches the members who chose one option of a topic's vote, a page at a time, and hands them to
 * a LoadDataCallback view. getVoters sends the topic id, option id, start offset and page size
 * through VotersModel, passing the up flag along. A successful response's data array becomes a
 * list of ContactMember stored under data in the bundle.
 */
package app.thread.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.VotersModel;

import app.common.JsonUtils;
import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VotersPresenter {
    public Context context;
    public LoadDataCallback view;
    public VotersModel model;

    public VotersPresenter(Context context,LoadDataCallback view){
        this.context = context;
        this.view = view;
        model = new VotersModel(context);
    }

    public void getVoters(String topicId, String optionId, int start, int size, boolean up){
        Map<String,Object> params = new HashMap<>();
        params.put("tid",topicId);
        params.put("optionid",optionId);
        params.put("start",start);
        params.put("size",size = 10);
        // One bundle per request is shared by all callback branches; failures are passed with the
        // error code and message through ActivityBundleUtil.
        final Bundle bundle = new Bundle();
        model.getVoters(params, up, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(errorCode,message,bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A missing or non-array data key throws, and the view gets loadDataFail with
                    // an empty bundle carrying no error code or message. The cast assumes
                    // listParser returns an ArrayList.
                    List<ContactMember> contactMembers = JsonUtils.listParser(jsonObject.getJSONArray("data"),ContactMember.class);
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) contactMembers);
                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    view.loadDataFail(bundle);
                }
            }
        }));
    }
}
