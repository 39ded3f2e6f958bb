/*
 * Shows a modal list of candidate accounts and lets the user pick one, plus a register email and
 * an industry, then hands the choice to AccountBindPresenter to bind, or to skip. The constructor
 * inflates the layout, finds the views, attaches listeners, fills the adapter and preselects the
 * first entry's email and industry, so the list must hold at least one entry. Each picker field
 * keeps display and submitted values apart: the text shows a masked or readable label, while the
 * view tag holds the raw email or industry id that confirm reads. createMap builds both pickers'
 * choices from the same account list.
 */
package app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.adapter.BindAccountAdapter;
import com.huawei.huaweiconnect.jdc.business.main.entity.AccountEntity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import com.bigkoo.pickerview.OptionsPickerView;
import app.account.presenter.AccountBindPresenter;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BindAccountDialog extends Dialog {
    public ViewGroup viewGroup;
    public List<AccountEntity> accountData;
    public ListView accountList;
    public Context context;
    public BindAccountAdapter adapter;
    public LinearLayout emailView;
    public CommonTextView registerEmail;
    public LinearLayout industryView;
    public CommonTextView industry;
    public EditText company;
    public Button confirm;
    public Button cancel;
    public AccountBindPresenter presenter;
    /**
     * Maps industry name to industry id in account-list order; a repeated name keeps the id of its
     * last occurrence.
     */
    public LinkedHashMap<String, String> industryMap;
    /**
     * Maps masked email label to raw email in list order; two emails that mask alike (same first
     * character and same part from '@') share one entry holding the later email.
     */
    public LinkedHashMap<String, String> emailMap;

    public BindAccountDialog(Context context, List<AccountEntity> accountData, AccountBindPresenter accountBindPresenter) {
        this(context, R.style.bindAccountDialog, accountData, accountBindPresenter);
    }

    /**
     * The back key can cancel the dialog, but a touch outside it cannot.
     */
    public BindAccountDialog(Context context, int theme, List<AccountEntity> accountData, AccountBindPresenter accountBindPresenter) {
        super(context, theme);
        this.context = context;
        viewGroup = (ViewGroup) View.inflate(context, R.layout.dialog_bind_account, null);
        setContentView(viewGroup);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        this.getWindow().setAttributes(params);

        // Views must be found before listeners are attached; the listeners read accountData and
        // presenter only when clicked, so assigning those afterwards still works.
        initView();
        initListener();
        this.accountData = accountData;
        presenter = accountBindPresenter;
        adapter.setData(accountData);
        // get(0) throws on an empty list. The text is masked, while the tag keeps the raw email
        // that confirm submits.
        registerEmail.setText(characterTransform(accountData.get(0).getRegisterEmail()));
        registerEmail.setTag(accountData.get(0).getRegisterEmail());
        industry.setText(accountData.get(0).getIndustryName());
        industry.setTag(accountData.get(0).getIndustryId());
        // Runs last because it reads the accountData field assigned above.
        createMap();
    }

    private void initView() {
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
        // Single-selection toggle: tapping an unchosen row clears every row's flag, marks this one
        // and records it in the adapter; tapping a chosen row only clears its flag and leaves the
        // recorded entity, so confirm also checks adapter.hasChoose().
        accountList.setOnItemClickListener((parent, view, position, id) -> {
            AccountEntity accountEntity = (AccountEntity) adapter.getItem(position);
            if (!accountEntity.isChoose()) {
                for (AccountEntity element : accountData) {
                    element.setChoose(false);
                }
                accountEntity.setChoose(true);
                adapter.setAccountEntity(accountEntity);
            } else {
                accountEntity.setChoose(false);
            }
            adapter.notifyDataSetChanged();
        });
        emailView.setOnClickListener(v -> showEmailList());
        industryView.setOnClickListener(v -> showIndustryList());
        confirm.setOnClickListener(v -> {
            // Binding is refused with a prompt unless a recorded entity exists, its uid is above
            // zero and the adapter reports a choice; a uid of 0 or below counts as no choice.
            if (adapter.getAccountEntity() == null || adapter.getAccountEntity().getUid() <= 0 || !adapter.hasChoose()) {
                AppUtils.showMsg(context.getString(R.string.bind_account_choose_alert));
            } else {
                int uid = adapter.getAccountEntity().getUid();
                // Missing tags become empty strings, and all three values are trimmed before
                // binding.
                presenter.bindAccount(uid, registerEmail.getTag() == null ? "" : registerEmail.getTag().toString().trim(), industry.getTag() == null ? "" : industry.getTag().toString().trim(), company.getText().toString().trim());
            }
        });
        // Only calls the presenter's skip; this listener does not dismiss the dialog itself.
        cancel.setOnClickListener(v -> presenter.skipBindAccount());
    }

    /**
     * Blank emails and blank industry names are skipped, so an entry lacking them adds no picker
     * choice.
     */
    private void createMap() {
        industryMap = new LinkedHashMap<>();
        emailMap = new LinkedHashMap<>();
        for (AccountEntity element : accountData) {
            if (StringUtils.isNoBlank(element.getRegisterEmail())) {
                emailMap.put(characterTransform(element.getRegisterEmail()), element.getRegisterEmail());
            }
            if (StringUtils.isNoBlank(element.getIndustryName())) {
                industryMap.put(element.getIndustryName(), element.getIndustryId());
            }
        }
    }

    private void showIndustryList() {
        // If no entry has an industry name, the user gets a message and no picker opens.
        if (industryMap == null || industryMap.size() == 0) {
            AppUtils.showMsg(context.getString(R.string.bind_account_industry_no_data));
            return;
        }
        // The keys are copied in insertion order so the picker's first-column index maps back to a
        // name; for example, options1 = 1 picks the second distinct industry name.
        final List<String> keys = new ArrayList<>(industryMap.keySet());

        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                industry.setText(keys.get(options1));
                // The tag gets the id looked up by that name, and confirm submits this id.
                industry.setTag(industryMap.get(keys.get(options1)));
            }
        });
        builder.setOutSideCancelable(true);
        builder.setCancelColor(ContextCompat.getColor(context, R.color.gs_title_left_and_right_999999));
        builder.setSubmitColor(ContextCompat.getColor(context, R.color.gs_title_left_and_right_999999));
        OptionsPickerView optionsPicker = builder.build();
        optionsPicker.setPicker(keys);
        optionsPicker.show();
    }

    private void showEmailList() {
        if (emailMap == null || emailMap.size() == 0) {
            AppUtils.showMsg(context.getString(R.string.bind_account_email_no_data));
            return;
        }
        // The keys are the masked labels the picker shows; options1 indexes back into this list.
        final List<String> keys = new ArrayList<String>(emailMap.keySet());

        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Masking the looked-up raw email again reproduces the key label, while the tag
                // keeps the raw email for confirm.
                registerEmail.setText(characterTransform(emailMap.get(keys.get(options1))));
                registerEmail.setTag(emailMap.get(keys.get(options1)));
            }
        });
        builder.setOutSideCancelable(true);
        builder.setCancelColor(ContextCompat.getColor(context, R.color.gs_title_left_and_right_999999));
        builder.setSubmitColor(ContextCompat.getColor(context, R.color.gs_title_left_and_right_999999));
        OptionsPickerView optionsPicker = builder.build();
        optionsPicker.setPicker(keys);
        optionsPicker.show();
    }

    private String characterTransform(String email) {
        String result;
        if (StringUtils.isBlank(email)) {
            result = "";
        } else if (email.length() <= 2) {
            result = email.substring(0, 1) + "***";
        } else {
            result = email.substring(0, 1) + "***" + (email.indexOf("@") < 0 ? "" : email.substring(email.indexOf("@")));
        }
        return result;
    }

}
