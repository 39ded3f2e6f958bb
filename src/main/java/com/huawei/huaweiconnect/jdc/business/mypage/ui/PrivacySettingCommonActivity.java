/*
 * Builds one of two privacy settings screens: the base-info group of rows or the personal group,
 * chosen by the "priacyType" intent extra. onCreate registers on EventBus and asks the presenter
 * for the current settings. The rows are built only when a matching EventBus message reaches
 * baseInfoCallback or personalCallback. Tapping a row records it in clickView and opens a picker;
 * the chosen option rewrites the row's right text and its tag, and the tag is the value to send.
 * Leaving through the title bar's left button or a key press gathers the tags in sumbitSetting and
 * passes them to the presenter.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.PrivacyBaseInfoEntity;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.PrivacyPersonalEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.PrivacySettingItem;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.PrivacySettingItem.LineStyle;

import app.api.response.EventMessage;
import app.mypage.presenter.PrivacySettingPresenter;
import app.ui.text.ActivityBundleUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class PrivacySettingCommonActivity extends EditableActivity {
    
    public Context context;
    public PrivacySettingPresenter presenter;
    /**
     * Any value other than "base_info" is treated as the personal group for the title, the load
     * request and submission, but the picker's index-to-value remapping runs only for exactly
     * "base_info" or "personal".
     */
    public String priacyType = "base_info"; //default base info
    public ViewGroup section;
    public CustomTitleBar titleBar;
    /**
     * Option position equals the stored value except for the last one: stored values are 0, 1 and
     * 3, and stored 3 is shown at index 2.
     */
    public List<String> baseInfoList; //options for base info items
    /**
     * Four entries whose positions equal the stored values 0 to 3, so no remapping is applied to
     * this list.
     */
    public List<String> personalList; //options for friends and message board
    /**
     * Three entries for the dynamic, record, journal, album and share rows; as in baseInfoList,
     * the third entry stands for stored value 3.
     */
    public List<String> personalPartList;
    
    /**
     * Each row field stays null until its row is built, and a base-info row whose type is missing
     * from the server list stays null for the screen's life.
     */
    public PrivacySettingItem industryView,companyView,domainView,sexView, 
            birthdayView, positionView, professionView, addressView, friendsView,
            msgBoardView, dynamicView, recordView, journalView, albumView, shareView;
    
    /**
     * Selects which option list a tapped row uses (see getList); the constants are grouped the
     * same way as the three lists.
     */
    public enum SettingItemType {
        industry, company, domain, sex, birthday, position, profession, address, //baseinfo List
        friends, msgBoard,  //personal List
        dynamic, record, journal, album, share //personalParts
    };
    
    /**
     * Set by a row's click listener just before its picker opens; the picker callback writes into
     * whatever row this points to when an option is selected.
     */
    public PrivacySettingItem clickView; //click item ,set value according to choosed value
    
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_privacy_setting_common);
        context = this;
        // Registering before initData means the subscriber methods are already active when the
        // load request is issued.
        EventBus.getDefault().register(this);
        presenter = new PrivacySettingPresenter();
        
        initData();
        initListener();
    }
    
    private void initData() {
        Intent intent = getIntent(); 
        // Without the extra, the default base-info group is shown.
        if (intent != null && intent.hasExtra("priacyType")) {
            priacyType = intent.getStringExtra("priacyType");
        }
        section = (ViewGroup) findViewById(R.id.section);
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        if (priacyType.equals("base_info")) {
            titleBar.setTitleText(context.getString(R.string.privacy_setting_base_info));
        } else {
            titleBar.setTitleText(context.getString(R.string.privacy_setting_personal));
        }
        // The three option lists are filled before the load request, because rows built later take
        // their right text from them.
        baseInfoList = new ArrayList<String>();
        baseInfoList.add(context.getString(R.string.privacy_setting_baseinfo_list_public));
        baseInfoList.add(context.getString(R.string.privacy_setting_baseinfo_list_friend));
        baseInfoList.add(context.getString(R.string.privacy_setting_baseinfo_list_private));
        
        personalList = new ArrayList<String>();
        personalList.add(context.getString(R.string.privacy_setting_baseinfo_list_public));
        personalList.add(context.getString(R.string.privacy_setting_baseinfo_list_friend));
        personalList.add(context.getString(R.string.privacy_setting_baseinfo_list_private));
        personalList.add(context.getString(R.string.privacy_setting_baseinfo_list_register));
        
        personalPartList = new ArrayList<String>();
        personalPartList.add(context.getString(R.string.privacy_setting_baseinfo_list_public));
        personalPartList.add(context.getString(R.string.privacy_setting_baseinfo_list_friend));
        personalPartList.add(context.getString(R.string.privacy_setting_baseinfo_list_register));
        
        // Rows are appended only later, by the callbacks, so section stays empty until a reply
        // with code 46 or 47 arrives.
        if (priacyType.equals("base_info")) {
            presenter.getPrivacyBaseInfoSetting();
        } else {
            presenter.getPrivacyPersonalSetting();
        }
    }
    
    private void initListener() {
        // The back arrow submits the current tags and then closes; sumbitSetting itself sends
        // nothing if no row of the group was built.
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sumbitSetting();
                finish();
            }
        });
    }

    /**
     * Builds the base-info rows in a fixed order, industry through address, each only if the list
     * holds an entry of that type; birthdayEntity builds the last four, and then the listeners are
     * attached. Each row shows the entry's name as its value and the mapped option text on the
     * right.
     */
    private void initBaseInfoView(List<PrivacyBaseInfoEntity> list) {
        PrivacyBaseInfoEntity item = getPrivacyBaseInfoEntity(list,"industry");
        if (item != null) {
            // Worked example: stored value 3 becomes index 2, the third baseInfoList entry; 0 and
            // 1 stay as they are. A value past the end of the list gives an empty right text
            // through getRightText.
            industryView = addSectionView(section,R.string.privacy_setting_baseinfo_industry, true, item.getName(), 
                    getRightText(baseInfoList,Integer.valueOf(item.getValue()) == 3 ? 2 : Integer.valueOf(item.getValue())), 
                    LineStyle.SHORT_LINE, false, 0, 0);
            // The tag keeps the stored value, so a row the user never touches is submitted
            // unchanged.
            industryView.setTag(item.getValue());
        }
        item = getPrivacyBaseInfoEntity(list,"company");
        if (item != null) {
            companyView = addSectionView(section,R.string.privacy_setting_baseinfo_company, true, item.getName(), 
                    getRightText(baseInfoList,Integer.valueOf(item.getValue()) == 3 ? 2 : Integer.valueOf(item.getValue())), 
                    LineStyle.SHORT_LINE, false, 0, 0);
            companyView.setTag(item.getValue());
        }
        item = getPrivacyBaseInfoEntity(list,"domain");
        if (item != null) {
            domainView = addSectionView(section,R.string.privacy_setting_baseinfo_domain, true, item.getName(), 
                    getRightText(baseInfoList,Integer.valueOf(item.getValue()) == 3 ? 2 : Integer.valueOf(item.getValue())), 
                    LineStyle.SHORT_LINE, false, 0, 0);
            domainView.setTag(item.getValue());
        }
        item = getPrivacyBaseInfoEntity(list,"sex");
        if (item != null) {
            sexView = addSectionView(section,R.string.privacy_setting_baseinfo_sex, true, item.getName(), 
                    getRightText(baseInfoList,Integer.valueOf(item.getValue()) == 3 ? 2 : Integer.valueOf(item.getValue())), 
                    LineStyle.SHORT_LINE, false, 0, 0);
            sexView.setTag(item.getValue());
        }
        birthdayEntity(list);
        initBaseInfoListener();
    }

    /**
     * Continues initBaseInfoView with birthday, position, profession and address, using the same
     * stored-value-to-index mapping.
     */
    private void birthdayEntity(List<PrivacyBaseInfoEntity> list) {
        PrivacyBaseInfoEntity item = getPrivacyBaseInfoEntity(list,"birthday");
        if (item != null) {
            birthdayView = addSectionView(section,R.string.privacy_setting_pbaseinfo_birthday, true, item.getName(), 
                    getRightText(baseInfoList,Integer.valueOf(item.getValue()) == 3 ? 2 : Integer.valueOf(item.getValue())), 
                    LineStyle.SHORT_LINE, false, 0, 0);
            birthdayView.setTag(item.getValue());
        }
        item = getPrivacyBaseInfoEntity(list,"position");
        if (item != null) {
            positionView = addSectionView(section,R.string.privacy_setting_baseinfo_position, true, item.getName(), 
                    getRightText(baseInfoList,Integer.valueOf(item.getValue()) == 3 ? 2 : Integer.valueOf(item.getValue())), 
                    LineStyle.SHORT_LINE, false, 0, 0);
            positionView.setTag(item.getValue());
        }
        item = getPrivacyBaseInfoEntity(list,"profession");
        if (item != null) {
            professionView = addSectionView(section,R.string.privacy_setting_baseinfo_profession, true, item.getName(), 
                    getRightText(baseInfoList,Integer.valueOf(item.getValue()) == 3 ? 2 : Integer.valueOf(item.getValue())), 
                    LineStyle.SHORT_LINE, false, 0, 0);
            professionView.setTag(item.getValue());
        }
        item = getPrivacyBaseInfoEntity(list,"address");
        if (item != null) {
            addressView = addSectionView(section,R.string.privacy_setting_baseinfo_address, true, item.getName(), 
                    getRightText(baseInfoList,Integer.valueOf(item.getValue()) == 3 ? 2 : Integer.valueOf(item.getValue())), 
                    LineStyle.COMPLETE_LINE, false, 0, 0);
            addressView.setTag(item.getValue());
        }
    }

    /**
     * Linear search that returns the first entry whose type equals the key, or null when none
     * does; on null the caller skips that row.
     */
    private PrivacyBaseInfoEntity getPrivacyBaseInfoEntity(List<PrivacyBaseInfoEntity> list,String type) {
        PrivacyBaseInfoEntity item = null;
        for (PrivacyBaseInfoEntity entity : list) {
            if (entity.getType().equals(type)) {
                item = entity;
                break;
            }
        }
        return item;
    }
    
    /**
     * Builds all seven personal rows without condition, and sumbitSetting relies on that when it
     * checks only friendsView. friends and msgBoard use the stored value directly as an index into
     * personalList. The other five map stored 3 to index 2 of personalPartList, and record,
     * journal, album and share also show an explanation block.
     */
    private void initPersonalView(PrivacyPersonalEntity data) {
        friendsView = addSectionView(section,R.string.privacy_setting_personal_friends, false, "", 
                getRightText(personalList,Integer.valueOf(data.getFriends())), LineStyle.SHORT_LINE, false, 0, 0);
        friendsView.setTag(data.getFriends());
        msgBoardView = addSectionView(section,R.string.privacy_setting_personal_msgBoard, false, "", 
                getRightText(personalList,Integer.valueOf(data.getMsgBoard())), LineStyle.SHORT_LINE, false, 0, 0);
        msgBoardView.setTag(data.getMsgBoard());
        // Example: dynamic stored as 3 shows the third personalPartList entry, and stored 1 shows
        // the second.
        dynamicView = addSectionView(section,R.string.privacy_setting_personal_dynamic, false, "", 
                getRightText(personalPartList,Integer.valueOf(data.getDynamic()) == 3 ? 2 : Integer.valueOf(data.getDynamic())), LineStyle.SHORT_LINE, false, 0, 0);
        dynamicView.setTag(data.getDynamic());
        recordView = addSectionView(section,R.string.privacy_setting_personal_record, false, "", 
                getRightText(personalPartList,Integer.valueOf(data.getRecord()) == 3 ? 2 : Integer.valueOf(data.getRecord())), LineStyle.COMPLETE_LINE, true, 
                R.string.privacy_setting_personal_explain, R.string.privacy_setting_personal_explain_record);
        recordView.setTag(data.getRecord());
        
        journalView = addSectionView(section,R.string.privacy_setting_personal_journal, false, "", 
                getRightText(personalPartList,Integer.valueOf(data.getJournal()) == 3 ? 2 : Integer.valueOf(data.getJournal())), LineStyle.COMPLETE_LINE, true, 
                R.string.privacy_setting_personal_explain, R.string.privacy_setting_personal_explain_set);
        journalView.setTag(data.getJournal());
        
        albumView = addSectionView(section,R.string.privacy_setting_personal_album, false, "", 
                getRightText(personalPartList,Integer.valueOf(data.getAlbum()) == 3 ? 2 : Integer.valueOf(data.getAlbum())), LineStyle.COMPLETE_LINE, true, 
                R.string.privacy_setting_personal_explain, R.string.privacy_setting_personal_explain_set);
        albumView.setTag(data.getAlbum());
        
        shareView = addSectionView(section,R.string.privacy_setting_personal_share, false, "", 
                getRightText(personalPartList,Integer.valueOf(data.getShare()) == 3 ? 2 : Integer.valueOf(data.getShare())), LineStyle.COMPLETE_LINE, true, 
                R.string.privacy_setting_personal_explain, R.string.privacy_setting_personal_explain_set);
        shareView.setTag(data.getShare());
        
        initPersonalListener();
    }
    
    /**
     * Returns the entry at index, or "" when index is at or past the end of the list, so an
     * unexpectedly high stored value leaves the right text blank.
     */
    private String getRightText(List list,int index) {
        String str = "";
        if (index < list.size()) {
            str = (String)list.get(index);
        }
        return str;
    }
    
    /**
     * Creates a row with a key label, optional value text, right text, a divider of the given
     * style and an optional explanation, then appends it full width to parentView. The description
     * resource ids are resolved only when showDesc is true, which is why callers pass 0 otherwise.
     */
    private PrivacySettingItem addSectionView(ViewGroup parentView, int keyRId,boolean showValue, 
            String valueText, String rightText, LineStyle style, boolean showDesc, int descTitleId,int descContentId) {
        PrivacySettingItem settingItem = new PrivacySettingItem(context)
                .setKeyText(context.getString(keyRId)).
                setValueText(showValue, valueText)
                .setRightText(rightText)
                .setShowLine(true, style).
                setShowPrivacyInfo(showDesc, showDesc ? context.getString(descTitleId) : "",
                        showDesc ? context.getString(descContentId) : "");
        parentView.addView(settingItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return settingItem;
    }
    
    /**
     * addListener skips null rows, so base-info types absent from the server list get no listener.
     */
    private void initBaseInfoListener() {
        addListener(industryView,SettingItemType.industry);
        addListener(companyView,SettingItemType.company);
        addListener(domainView,SettingItemType.domain);
        addListener(sexView,SettingItemType.sex);
        addListener(birthdayView,SettingItemType.birthday);
        addListener(positionView,SettingItemType.position);
        addListener(professionView,SettingItemType.profession);
        addListener(addressView,SettingItemType.address);
    }
    
    private void initPersonalListener() {
        addListener(friendsView,SettingItemType.friends);
        addListener(msgBoardView,SettingItemType.msgBoard);
        addListener(dynamicView,SettingItemType.dynamic);
        addListener(recordView,SettingItemType.record);
        addListener(journalView,SettingItemType.journal);
        addListener(albumView,SettingItemType.album);
        addListener(shareView,SettingItemType.share);
    }
    
    /**
     * The row is stored in clickView before the picker opens, so the selection callback knows
     * which row to update.
     */
    private void addListener(final PrivacySettingItem item,final SettingItemType type) {
        if (item != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickView = item;
                    showIndustryList(type);
                }
            });
        }
    }
    
    /**
     * Base-info types share baseInfoList, friends and msgBoard use personalList, and the remaining
     * personal types use personalPartList.
     */
    private List getList(SettingItemType type) {
        List list = null;
        switch (type) {
        case industry:
        case company:
        case domain:
        case sex:
        case birthday:
        case position:
        case profession:
        case address:
            list = baseInfoList;
            break;
        case friends:
        case msgBoard:
            list = personalList;
            break;
        case dynamic:
        case record:
        case journal:
        case album:
        case share:
            list = personalPartList;
            break;

        default:
            list = baseInfoList;
            break;
        }
        return list;
    }
    
    /**
     * Opens a single-column picker over the row type's list; on selection, the row's right text
     * becomes the chosen entry and its tag the value to store.
     */
    private void showIndustryList (SettingItemType type){
        final List list = getList(type);
        OptionsPickerView industryPicker = 
                new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        clickView.setRightText((String)list.get(options1));
                        // Reverses the mapping used when rows are built. For base info, index 2
                        // becomes 3. For personal, only the three-entry personalPartList maps 2 to
                        // 3; with the four-entry personalList the index is the value, so picking
                        // the fourth entry tags 3.
                        int value = options1;
                        if (priacyType.equals("base_info")) {
                            if (options1 == 2) {
                                value = 3; //option index 2 is stored as value 3
                            }
                        } else if (priacyType.equals("personal")) {
                            if (list.size() == 3) {
                                if (options1 == 2) {
                                    value = 3; //option index 2 is stored as value 3
                                }
                            }
                        }
                        // sumbitSetting sends this tag as the row's value.
                        clickView.setTag(value);
                    }
                }).build();
        
        industryPicker.setPicker(list);
        industryPicker.show();
    }
    
    /**
     * Sends every built row of the current group at once, each under its server key, using the tag
     * as the value. Nothing is sent while no row of the group has been built.
     */
    private void sumbitSetting() {
        Map<String, Object> reqParams = new HashMap<String, Object>(); 
        if (priacyType.equals("base_info")) {
            putTag(reqParams,"industry",industryView);
            putTag(reqParams,"company",companyView);
            putTag(reqParams,"domain",domainView);
            putTag(reqParams,"sex",sexView);
            putTag(reqParams,"birthday",birthdayView);
            putTag(reqParams,"position",positionView);
            putTag(reqParams,"profession",professionView);
            putTag(reqParams,"address",addressView);
            if (!reqParams.isEmpty()) {
                presenter.submitPrivacyBaseInfoSetting(reqParams);
            }
        } else {
            if (friendsView == null) {
                return; // personal rows are all built together
            }
            // Keys match the personal entity's field names; every row exists here because the
            // friendsView check passed.
            reqParams.put("friends",friendsView.getTag());
            reqParams.put("msgBoard",msgBoardView.getTag());
            reqParams.put("dynamic",dynamicView.getTag());
            reqParams.put("record",recordView.getTag());
            reqParams.put("journal",journalView.getTag());
            reqParams.put("album",albumView.getTag());
            reqParams.put("share",shareView.getTag());
            presenter.submitPrivacyPersonalSetting(reqParams);
        }
        
    }

    /**
     * Adds the row's tag under key only when the row exists, so base-info types missing from the
     * loaded list are left out of the request.
     */
    private void putTag(Map<String, Object> params, String key, PrivacySettingItem view) {
        if (view != null) {
            params.put(key, view.getTag());
        }
    }
    
    /**
     * Submits the current tags on every key-down before the default handling, which for the back
     * key finishes the activity, so leaving this way also sends the settings.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        sumbitSetting();
        return super.onKeyDown(keyCode, event);
    }

    
    /**
     * callback for get base info
     * 
     * @param eventMessage message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void baseInfoCallback(EventMessage<List<PrivacyBaseInfoEntity>> eventMessage) {
        // Code 46 builds the base info rows and code 45 shows the error on the base info screen.
        // Any other code is ignored.
        if (eventMessage.getCode() == 46) {
            // Handled whatever priacyType is; each such message appends a new set of rows to
            // section and overwrites the row fields.
            initBaseInfoView(eventMessage.getData());
        } else if (eventMessage.getCode() == 45 && priacyType.equals("base_info")) {
            ActivityBundleUtil.showErrorMessage(eventMessage.getErrorCode(), eventMessage.getTopic());
        }
    }
    
    /**
     * callback for get personal info
     * 
     * @param eventMessage message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void personalCallback(EventMessage<PrivacyPersonalEntity> eventMessage) {
        // Code 47 builds the personal rows and code 45 shows the error on the personal screen.
        // Any other code is ignored.
        if (eventMessage.getCode() == 47) {
            // Handled whatever priacyType is; each such message appends another full set of
            // personal rows to section and overwrites their fields.
            initPersonalView(eventMessage.getData());
        } else if (eventMessage.getCode() == 45 && !priacyType.equals("base_info")) {
            ActivityBundleUtil.showErrorMessage(eventMessage.getErrorCode(), eventMessage.getTopic());
        }
    }
    
    @Override
    public void onDestroy() {
        // Unregistering keeps the bus from delivering events to a destroyed activity and from
        // holding a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
