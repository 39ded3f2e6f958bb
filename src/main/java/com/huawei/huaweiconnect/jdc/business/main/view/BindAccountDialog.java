/*
 * Shows a dialog where the user picks one account to bind, along with a masked registered-email
 * picker, an industry picker and a free-text company field. The constructor inflates the layout,
 * finds the views, wires the listeners, fills in the first account's email and industry, and
 * builds the two lookup maps behind the pickers. Each picker shows a display string, while the
 * text view's tag keeps the raw value (the full email or the industry id). Confirm reads those
 * tags rather than the visible text. Confirming and skipping are both handed to MainPresenter, and
 * the dialog does not dismiss itself in either case.
 */
package com.huawei.huaweiconnect.jdc.business.main.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.adapter.BindAccountAdapter;
import com.huawei.huaweiconnect.jdc.business.main.entity.AccountEntity;
import com.huawei.huaweiconnect.jdc.business.main.presenter.MainPresenter;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 账户绑定dialog
 */
public class BindAccountDialog extends Dialog {
    private Context context;
    private ViewGroup viewGroup;

    private ListView accountList;
    //账号适配器
    private BindAccountAdapter adapter;
    //账号列表
    private List<AccountEntity> accountData;

    //邮箱列表
    private LinearLayout emailView;
    private CommonTextView registerEmail;
    /**
     * Maps each masked email, as shown in the picker, to the full email. Two emails that mask to
     * the same string share one key, and the later one put wins.
     */
    private LinkedHashMap<String,String> emailMap;

    //行业列表
    private LinearLayout industryView;
    private CommonTextView industry;
    /**
     * Maps industry name to industry id in first-seen order. A repeated name keeps its first
     * position but takes the last id put.
     */
    private LinkedHashMap<String,String> industryMap;

    //公司名称
    private EditText company;

    private Button confirm;
    private Button cancel;


    private MainPresenter presenter;


    /**
     * Uses the bindAccountDialog theme.
     */
    public BindAccountDialog(@NonNull Context context,List<AccountEntity> accountData,MainPresenter presenter) {
        this(context, R.style.bindAccountDialog,accountData,presenter);
    }

    /**
     * accountData must hold at least one entry, because the first account seeds the email and
     * industry fields; an empty list throws IndexOutOfBoundsException. initView must run before
     * initListener and adapter.setData, since both use the views and adapter it assigns.
     */
    public BindAccountDialog(@NonNull Context context, int themeResId,List<AccountEntity> accountData,MainPresenter presenter) {
        super(context, themeResId);
        this.context = context;
        viewGroup = (ViewGroup) View.inflate(context, R.layout.dialog_bind_account, null);
        setContentView(viewGroup);
        setCanceledOnTouchOutside(false);
        // The back key may close the dialog, but touching outside it may not.
        setCancelable(true);

        WindowManager.LayoutParams lp =getWindow().getAttributes();
        getWindow().setAttributes(lp);
        //初始化页面属性
        initView();
        //初始化监听器
        initListener();
        this.accountData=accountData;
        this.presenter = presenter;
        //初始化页面数据
        adapter.setData(accountData);
        // The visible text is the masked email, while the tag carries the full email that confirm
        // sends.
        registerEmail.setText(characterTransform(accountData.get(0).getRegisterEmail()));
        registerEmail.setTag(accountData.get(0).getRegisterEmail());

        industry.setText(accountData.get(0).getIndustryName());
        // The tag holds the industry id, not the name, and confirm sends the tag.
        industry.setTag(accountData.get(0).getIndustryId());

        //创建框中的数据
        createMap();
    }

    /**
     * 字符替换
     * @param str
     * @return
     */
    private String characterTransform(String str){
        String initials = "";
        // Blank input yields an empty string.
        if (StringUtils.isBlank(str)){
            initials = "";
        }else {
            // Strings of one or two characters keep only their first character, so "ab" becomes
            // "a***".
            if (str.length() <=2){
                initials = str.substring(0, 1) + "***";
            }else {
                // Longer strings keep their first character and, if an @ exists, everything from
                // the first @ onward. Without an @, "abcd" becomes "a***".
                initials = str.substring(0, 1) + "***" + (str.indexOf("@") < 0 ? "" : str.substring(str.indexOf("@")));
            }
        }

        return initials;
    }
    /**
     * 初始化页面属性
     */
    private void initView() {
        // Only looks up views and attaches the adapter; the constructor sets the data afterwards.
        accountList = (ListView) findViewById(R.id.accountList);
        adapter = new BindAccountAdapter(context);
        accountList.setAdapter(adapter);

        emailView = (LinearLayout) findViewById(R.id.ll_email);
        registerEmail = (CommonTextView) findViewById(R.id.email);

        industryView = (LinearLayout) findViewById(R.id.ll_industry);
        industry = (CommonTextView) findViewById(R.id.industry);

        company = (EditText) findViewById(R.id.company);

        confirm = (Button) findViewById(R.id.bt_confirm);
        cancel = (Button) findViewById(R.id.bt_cancel);
    }


    private void initListener() {
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is single choice. Picking an unchosen row clears every account's flag
                // and records that row on the adapter. Tapping the chosen row only clears its
                // flag, so the adapter may still hold it, which is why confirm also checks
                // hasChoose().
                AccountEntity accountEntity = (AccountEntity) adapter.getItem(position);
                if (!accountEntity.isChoose()) {
                    for (AccountEntity item : accountData) {
                        item.setChoose(false);
                    }
                    accountEntity.setChoose(true);
                    adapter.setAccountEntity(accountEntity);
                } else {
                    accountEntity.setChoose(false);
                }
                // Redraws the list so the changed flags show.
                adapter.notifyDataSetChanged();
            }
        });

        //邮箱下拉框
        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailList();
            }
        });

        //行业列表
        industryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIndustryList();
            }
        });

        //确定
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Binding needs a recorded account that has a positive uid and is still
                    // chosen. Otherwise a prompt is shown through Commons.showMsg.
                    if (adapter.getAccountEntity() != null
                            && adapter.getAccountEntity().getUid() > 0
                            && adapter.hasChoose()){
                        //发送绑定请求
                        int userId = adapter.getAccountEntity().getUid();
                        // Sends the full email and the industry id from the tags, using empty
                        // strings when a tag was never set, plus the trimmed company text.
                        presenter.bindAccount(userId,registerEmail.getTag() == null ? "" : registerEmail.getTag().toString().trim(),
                                industry.getTag() == null ? "" : industry.getTag().toString().trim(),company.getText().toString().trim());
                    }else {
                        Commons.showMsg(context.getString(R.string.bind_account_choose_alert));
                    }
            }
        });

        //暂不绑定
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Skipping is left to the presenter; nothing here closes the dialog.
                    presenter.skipBindAccount();
            }
        });
    }


    /**
     * 创建框中的数据
     */
    private void createMap(){
        // Only non-blank emails and industry names get entries, so a picker can be empty even when
        // accounts exist.
        industryMap = new LinkedHashMap<>();
        emailMap = new LinkedHashMap<>();

        for (AccountEntity account:accountData){
            if (StringUtils.isNoBlank(account.getRegisterEmail())){
                emailMap.put(characterTransform(account.getRegisterEmail()),account.getRegisterEmail());
            }
            if (StringUtils.isNoBlank(account.getIndustryName())){
                industryMap.put(account.getIndustryName(),account.getIndustryId());
            }
        }
    }


    /**
     * 显示行业框
     */
    private void showIndustryList(){
        // With no industry names, shows a no-data message instead of opening an empty picker.
        if (industryMap == null
                || industryMap.size() == 0){
            Commons.showMsg(context.getString(R.string.bind_account_industry_no_data));
            return;
        }

        // Snapshot of the keys in insertion order. The picker's first-column index, options1,
        // indexes this list.
        final ArrayList<String> data = new ArrayList<>(industryMap.keySet());
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                industry.setText(data.get(options1));
                // The tag gets the id that belongs to the picked name.
                industry.setTag(industryMap.get(data.get(options1)));
            }
        }).isDialog(true).setCancelColor(ContextCompat.getColor(context,R.color.gs_title_left_and_right_999999))
                .setSubmitColor(ContextCompat.getColor(context,R.color.gs_title_left_and_right_999999)).build();
        optionsPickerView.setPicker(data);
        optionsPickerView.show();
    }

    /**
     * 显示邮箱框
     */
    private void showEmailList(){
        // Same empty check as the industry picker, with its own message.
        if (emailMap == null || emailMap.size() == 0){
            Commons.showMsg(context.getString(R.string.bind_account_email_no_data));
            return;
        }

        final ArrayList<String> data = new ArrayList<>(emailMap.keySet());
            OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The picked key is already masked, but the text is re-derived from the full
                    // email so the text and tag come from the same value.
                    registerEmail.setText(characterTransform(emailMap.get(data.get(options1))));
                    registerEmail.setTag(emailMap.get(data.get(options1)));
                }
            }).isDialog(true).setCancelColor(ContextCompat.getColor(context, R.color.gs_title_left_and_right_999999))
                    .setSubmitColor(ContextCompat.getColor(context, R.color.gs_title_left_and_right_999999)).build();
            optionsPickerView.setPicker(data);
            optionsPickerView.show();
    }
}
