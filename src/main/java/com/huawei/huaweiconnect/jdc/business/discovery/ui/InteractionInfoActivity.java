/*
 * Collects a question for the chosen domain and submits it. The HashMap built by FieldListActivity
 * is unpacked in setData into domain, group and expert fields. setView then shows the field path,
 * the related group name, an editor limited to 800 characters, and a row of expert avatars. The
 * commit button sends the domain id and the trimmed text through InteractionInfoPresenter. On
 * success the screen returns RESULT_OK with success set to true, which makes FieldListActivity
 * finish as well. Tapping the field path goes back, the group name opens group detail, and an
 * avatar opens that person's contact page.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.ExpertEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.ExpertFieldEntity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.collection.presenter.InteractionInfoPresenter;
import app.common.AppUtils;
import app.common.InputLimitController;
import app.fragment.base.callback.LoadDataCallback;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

public class InteractionInfoActivity extends EditableActivity implements LoadDataCallback{
    public InteractionInfoPresenter presenter;
    public CustomTitleBar titleBar;
    public TextView product_field;
    public TextView groupName;
    public LinearLayout expert_list;
    public EditText post_content_edit;
    public TextView post_content_info;
    /**
     * Reassigned for each expert in addExpert, so only the last one stays in this field.
     */
    public LinearLayout.LayoutParams viewParams;
    public List<ExpertEntity> expertList;
    public ExpertFieldEntity expertFieldEntity;
    public Context context;
    /**
     * The empty-string defaults hold only when the extra is missing. A map without a key
     * overwrites the matching field with null.
     */
    public String domainId = "";
    public String domainName = "";
    public String aboutGroupName = "";
    public String groupId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_interaction_info);
        context = this;
        presenter = new InteractionInfoPresenter(this, this);
        setData();
        setView();
        setListener();
    }

    private void setData(){
        Intent intent = getIntent();
        if(null != intent && intent.hasExtra("data")){
            try {
                @SuppressWarnings("unchecked")
                HashMap<String,Object> params =  (HashMap<String,Object>)intent.getSerializableExtra("data");
                if(params != null){
                domainName = (String) params.get("domainName");
                domainId = (String) params.get("domainId");
                    aboutGroupName = (String) params.get("groupName");
                    groupId = (String) params.get("groupId");
                expertList = (List<ExpertEntity>) params.get("expertList");
                expertFieldEntity = (ExpertFieldEntity) params.get("expertFieldEntity");
                }
            } catch (Exception e) {
                Log.d("InteractionInfoActivity", "InteractionInfoActivity setData Exception");
            }
        }
    }

    private void setView(){
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.getRightTextButton().setText(R.string.groupspace_common_commit);
        product_field = (TextView) findViewById(R.id.tv_product_field);
        groupName = (TextView) findViewById(R.id.tv_groupname);
        expert_list = (LinearLayout) findViewById(R.id.ll_expert_list);
        post_content_edit = (EditText) findViewById(R.id.post_content_edit);
        post_content_info = (TextView) findViewById(R.id.post_content_info);
        if(expertFieldEntity != null)
            product_field.setText(expertFieldEntity.getName()+">"+domainName);
            groupName.setText(aboutGroupName);
        InputLimitController inputLimitController = new InputLimitController(
                InteractionInfoActivity.this, post_content_edit, 800);
        inputLimitController.bindTipTextView(post_content_info);
        inputLimitController.showTipCount();
        if(expertList != null)
            for(int i=0;i<expertList.size();i++){
                addExpert(expertList.get(i));
            }

    }

    private void setListener(){
        product_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Finishing without a result leaves FieldListActivity open, so the user can pick
               // another domain.
               finish();
            }
        });

        titleBar.getRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = post_content_edit.getText().toString().trim();
                // The trimmed text must not be blank. domainId is sent as it stands and may be
                // empty or null if setData found nothing.
                if(StringUtils.isNoBlank(content)){
                    presenter.submitFieldInfo(domainId,content);
                }else{
                    AppUtils.showMsg(context, getResources().getString(
                            R.string.groupspace_common_input_error));
                }
            }
        });
        
        groupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupSpace groupSpace = new GroupSpace();
                // The GroupSpace is built from the id and name read out of the intent map.
                groupSpace.setGroupSpaceId(groupId);
                groupSpace.setGroupSpaceName(aboutGroupName);
                Intent intent = new Intent(context,GroupSpaceDetailActivity.class);
                intent.putExtra("groupSpace", groupSpace);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadDataSuccess(Bundle data) {
        cancelProgressDialog();
        AppUtils.showMsg(context, getResources().getString(
                R.string.groupspace_common_succeed));
        Intent intent = new Intent();
        intent.putExtra("success", true);
        // The result must be set before finish so it reaches FieldListActivity's onActivityResult
        // for request code 0.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void loadDataFail(Bundle data) {
        cancelProgressDialog();
        String resultmsg = data.getString("resultmsg");
        // A blank server message falls back to the generic error string.
        if (StringUtils.isBlank(resultmsg)) {
            resultmsg = context.getResources().getString(
                    R.string.groupspace_common_error);
        }
        AppUtils.showMsg(context, resultmsg);
    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    private void addExpert(ExpertEntity expert){
        if(expert == null)return;
        // Inflated without a parent, so the row's layout comes from viewParams when the view is
        // added.
        View view = LayoutInflater.from(context).inflate(R.layout.item_expert_member, null);
        viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.gravity = Gravity.CENTER_VERTICAL;
        // setMargins takes pixels, so each avatar gets 20 px on the left and right, whatever the
        // screen density.
        viewParams.setMargins(20, 0, 20, 0);
        ImageView member_logo =(ImageView) view.findViewById(R.id.member_logo);
        TextView user_name = (TextView) view.findViewById(R.id.user_name);
        
        // The tag holds the expert's uid, which ExpertTagClickListener reads to choose where to
        // go.
        view.setTag(expert.getUid());
        // default_user_2 is the fallback image for the avatar.
        ImageLoader.loadImage(context, expert.getImageUrl(), member_logo,R.drawable.default_user_2);
        user_name.setText(expert.getExpertName());
        view.setOnClickListener(new ExpertTagClickListener());
        expert_list.addView(view, viewParams);
    }

    public class ExpertTagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            // A blank tag means the expert has no uid, so a message is shown instead of opening a
            // page.
            if (StringUtils.isBlank(tag)) {
                AppUtils.showMsg(context,
                        getResources().getString(R.string.have_no_expert_data));
                return;
            }
            // The uid is compared as a string with the current user's uid. The user's own profile
            // opens without a uid extra, while other users are passed as the uid extra.
            if(tag.equals(GroupSpaceApplication.getCurrentUid()+"")){
                AppUtils.changeActivity(context, ContactPersonInfoActivity.class);
            }else{
                Intent intent = new Intent(context, ContactPersonInfoActivity.class);
                intent.putExtra("uid", tag);
                startActivity(intent);
            }
        }
    }
}
