/*
 * Verifies a passcode through GroupMemberModel. The result is delivered through the callback field
 * inherited from DataPresenter, whose constructor receives the view.
 */
package app.collection.presenter;

import java.util.HashMap;
import java.util.Map;

import app.fragment.base.callback.LoadDataCallback;
import f.f.h.a.b.a.datapresenter.DataPresenter;
import app.group.member.GroupMemberModel;

public class PasscodeVerifyPresenter extends DataPresenter {

    public GroupMemberModel verifyModel;
    
    public PasscodeVerifyPresenter(LoadDataCallback view) {
        super(view);
        this.verifyModel = new GroupMemberModel();
    }
    
    public void verifyCommadCode(String passcode) {
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("passcode", passcode);
        params.put("type", "passcode");
        // The passcode is sent twice: as the first argument, and in params next to type
        // "passcode".
        verifyModel.verifyCommadCode(passcode, null, params, callback);
    }

}
