/*
 * Activity where a user rates a topic post by entering a score for each credit type and an
 * optional reason, then submitting them. onCreate reads the intent in setData, which asks
 * GradePresenter to load the credit types. The presenter reports back through the SubmitView
 * callbacks (loading, loadDataSuccess/Fail, submitSuccess/Fail). loadDataSuccess builds one row
 * per CoinType and tags each row with its CoinType. Submission walks those rows, checks each score
 * against its floor and ceiling, and sends a JSON array of creditId/value pairs. One shared
 * builder, initPopupWindow, creates both the reason popup and the score popups, and
 * PopupItemClickListener writes the chosen option into the target field.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.CoinType;
import com.huawei.huaweiconnect.jdc.business.thread.entity.CreditOption;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.BounceScrollView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.thread.presenter.GradePresenter;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.topic.view.SubmitView;
import text.richhtml.HtmlRenderer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评分
 */
public class GradeActivity extends EditableActivity implements SubmitView
{

    /**
     * 上下文
     */
    public Context context;

    /**
     * 日志工具类
     */
    public LogUtils logUtils = LogUtils.getIns(GradeActivity.class);

    /**
     * 帖子 Entity
     */
    public TopicEntity topicEntity;

    /**
     * 评分操作的回复id
     */
    public int postId;

    /**
     * 跟帖楼层
     */
    public String pcid;

    /**
     * 评分原因
     */
    public String reason = "";

    /**
     * 评分类型列表
     */
    public List<CoinType> coinTypes;

    /**
     * 用户点击移动原因按钮弹出的PopupWindow
     */
    public PopupWindow popupWindow = new PopupWindow();

    /**
     * 用户点击分值下拉按钮弹出的PopupWindow
     */
    public PopupWindow scorePopupWindow = new PopupWindow();

    /**
     * 评分组件的公共方法与属性
     */
    public GradePresenter presenter;

    /**
     * 顶部TitleBar
     */
    public CustomTitleBar titleBar;

    /**
     * Made visible in loadDataSuccess once the credit types have arrived.
     */
    public BounceScrollView scroll;

    /**
     * Holds one inflated row per CoinType, and each row's tag is its CoinType;
     * rightTextButtonListener and makeGradeText read the rows back by position and tag.
     */
    public LinearLayout coinTypeView;

    /**
     * Tapping this row opens the reason popup built from R.array.rateArray.
     */
    public RelativeLayout moveReason;

    /**
     * Reason input; PopupItemClickListener also compares its target with this field by identity to
     * tell reason picks from score picks.
     */
    public EditText reasonText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_grade);
        context = GradeActivity.this;
        // The activity passes itself as the SubmitView, so the presenter's results arrive through
        // the overridden callbacks below.
        presenter = new GradePresenter(context, this);
        // setData runs before setView, yet loadDataSuccess uses scroll and coinTypeView, which
        // setView assigns, so the load result must not be delivered before setView has run.
        setData();
        setView();
        setListener();
    }

    /**
     * 设置事件
     */
    private void setListener()
    {
        // Back on the title bar first closes an open reason popup and only finishes the activity
        // when none is showing.
        titleBar.getLeftButton().setOnClickListener(v -> closeActivity());
        titleBar.getRightTextButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rightTextButtonListener();
            }
        });

        moveReason.setOnClickListener(v -> {
            // The option list is rebuilt from the string array on every tap, so each popup shows
            // the current resources.
            List<CreditOption> creditOptions = new ArrayList<>();
            String[] reasons = getResources().getStringArray(R.array.rateArray);
            for (String reason1s : reasons)
            {
                CreditOption op = new CreditOption();
                op.setDesc(reason1s);
                // The value is unused for reasons. PopupItemClickListener writes the description
                // into the reason field instead of a number.
                op.setValue(0);
                creditOptions.add(op);
            }
            initPopupWindow(popupWindow, R.layout.popupwindow_grade_item, reasonText, creditOptions);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Any key pressed while the reason popup is showing only dismisses it and skips the
        // default handling, so back does not close the screen; the score popup is not checked
        // here.
        if (popupWindow.isShowing())
        {
            popupWindow.dismiss();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 评分布局视图设置
     */
    private void setView()
    {
        scroll = (BounceScrollView) findViewById(R.id.scroll);
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        // Labels the right title-bar button with the commit text; its click runs
        // rightTextButtonListener.
        titleBar.getRightTextButton().setText(context.getResources().getString(R.string.groupspace_common_commit));
        coinTypeView = (LinearLayout) findViewById(R.id.ll_coin_type);
        moveReason = (RelativeLayout) findViewById(R.id.rl_move_reason);
        reasonText = (EditText) findViewById(R.id.et_reason);
    }

    /**
     * Builds one row per credit type showing its name, floor and ceiling; the score field and the
     * drop-down are wired per row.
     */
    private void setCoin(List<CoinType> coinTypes)
    {
        for (int i = 0; i < coinTypes.size(); i++ )
        {
            CoinType coinType = coinTypes.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.grade_coin_item, coinTypeView, false);
            itemView.setTag(coinType);
            TextView typeName = (TextView) itemView.findViewById(R.id.tv_coin_type);
            typeName.setText(coinType.getCreditName());
            EditText coinNum = (EditText) itemView.findViewById(R.id.et_coin_num);
            ImageView dropDown = (ImageView) itemView.findViewById(R.id.drop_down);
            TextView floor = (TextView) itemView.findViewById(R.id.tv_floor);
            TextView celling = (TextView) itemView.findViewById(R.id.tv_celling);
            // 是否允许输入， 0 不允许输入
            if (coinType.getAllowInput() == 0)
            {
                coinNum.setFocusable(false);
            }
            else
            {
                coinNum.setFocusable(true);
            }
            // Concatenation with "" turns the int into text; setText(int) would treat the number
            // as a resource id instead.
            floor.setText("" + coinType.getFloor());
            celling.setText("" + coinType.getCelling());

            // A null or empty option list hides the drop-down, and the sign-colouring watcher is
            // attached only to rows that have options.
            if (coinType.getCreditOption() == null || coinType.getCreditOption().size() <= 0)
            {
                dropDown.setVisibility(View.GONE);
            }
            else
            {
                dropDown.setVisibility(View.VISIBLE);
                dropDown.setOnClickListener(new CoinDropDownListener(coinType, coinNum));
                coinNum.addTextChangedListener(new CoinTextWatcher(coinNum));
            }
            coinTypeView.addView(itemView);
        }
    }

    /**
     * The popup fills the parent, takes focus so it receives key events, ignores outside touches,
     * and gets a transparent ColorDrawable (colour 0) as background.
     */
    private void setWindowParam(PopupWindow popupWindow)
    {
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 弹出选项列表，选中的选项写入目标文本框
     */
    private void initPopupWindow(PopupWindow popupWindow, int resourceId, TextView reasonText, List<CreditOption> list)
    {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The panel is inflated without a parent because it becomes the popup's own content view.
        final View mPopupWindow = inflater.inflate(R.layout.popupwind_grade, null, false);
        final LinearLayout llGradeArea = (LinearLayout) mPopupWindow.findViewById(R.id.ll_grade_area);
        TextView cancel = (TextView) mPopupWindow.findViewById(R.id.tv_cancel);
        
        // A tap anywhere on the backdrop closes the popup, the same as the cancel button.
        mPopupWindow.setOnClickListener(view->popupWindow.dismiss());
        cancel.setOnClickListener(view->popupWindow.dismiss());

        for (int i = 0; i < list.size(); i++ )
        {
            View clickView = LayoutInflater.from(context).inflate(resourceId, null);
            // Each option row carries its CreditOption as tag, which PopupItemClickListener reads
            // back on click.
            clickView.setTag(list.get(i));
            TextView valueName = (TextView) clickView.findViewById(R.id.tv_name);
            valueName.setText(list.get(i).getDesc());
            // Only score rows show a value, signed and coloured: 5 shows as "+5" in the title-bar
            // colour, -3 shows as "-3" in red.
            if (resourceId == R.layout.popupwindow_grade_score_item)
            {
                TextView valueTextView = (TextView) clickView.findViewById(R.id.tv_value);
                int valueNum = list.get(i).getValue();
                if (valueNum >= 0)
                {
                    valueTextView.setTextColor(ContextCompat.getColor(context, R.color.title_bar_base_color));
                    valueTextView.setText("+" + valueNum);
                }
                else
                {
                    valueTextView.setTextColor(ContextCompat.getColor(context, R.color.mjet_red));
                    valueTextView.setText("" + valueNum);
                }
            }
            TextView line = (TextView) clickView.findViewById(R.id.tv_line);
            // The divider under the last option is hidden.
            if (i == list.size() - 1)
            {
                line.setVisibility(View.GONE);
            }
            clickView.setOnClickListener(new PopupItemClickListener(popupWindow, reasonText));
            llGradeArea.addView(clickView);
        }
        // The content is replaced on every call, so one PopupWindow object is reused and its rows
        // are rebuilt each time it opens.
        popupWindow.setContentView(mPopupWindow);
        // 设置popupWindow的属性
        setWindowParam(popupWindow);
        // The popup is anchored just below the title bar.
        popupWindow.showAsDropDown(titleBar);
        popupWindow.update();
    }

    /**
     * 选项点击：写入原因文字或分值并关闭弹窗
     */
    public class PopupItemClickListener implements View.OnClickListener
    {

        /**
         * The popup to close after a pick.
         */
        public PopupWindow popupWindow;

        /**
         * The field that receives the picked option: reasonText or a row's score field.
         */
        public TextView valueView;

        public PopupItemClickListener(PopupWindow popupWindow, TextView valueView)
        {
            this.popupWindow = popupWindow;
            this.valueView = valueView;
        }

        @Override
        public void onClick(View v)
        {
            // The tag was set to the row's CreditOption when the popup was built.
            CreditOption reason = (CreditOption) v.getTag();
            // Reason options target the reason field and write their description as it is.
            // Any other option is a score, and its number is written in blue or red.
            if (valueView == reasonText && StringUtils.isNoBlank(reason.getDesc()))
            {
                valueView.setText(reason.getDesc());
            }
            else
            {
                // The score is written without a "+": a pick of 5 writes "5" in the title-bar
                // colour, a pick of -2 writes "-2" in red.
                int textColor = ContextCompat.getColor(context, R.color.title_bar_base_color);
                String text = "";
                if (reason.getValue() >= 0)
                {
                    text = reason.getValue() + "";
                }
                else
                {
                    text = reason.getValue() + "";
                    textColor = ContextCompat.getColor(context, R.color.mjet_red);
                }
                valueView.setText(text);
                valueView.setTextColor(textColor);
            }
            // The popup closes after every pick, whichever branch ran.
            popupWindow.dismiss();
        }
    }

    /**
     * 分值下拉按钮：切换分值选项弹窗
     */
    public class CoinDropDownListener implements View.OnClickListener
    {

        public CoinType coinType;

        public TextView scoreView;

        public CoinDropDownListener(CoinType coinType, TextView scoreView)
        {
            this.coinType = coinType;
            this.scoreView = scoreView;
        }

        @Override
        public void onClick(View v)
        {
            // A second tap on the drop-down closes the score popup instead of opening another.
            if (scorePopupWindow.isShowing())
            {
                scorePopupWindow.dismiss();
            }
            else
            {
                // The option list is non-empty here, because the drop-down is only visible and
                // clickable when options exist.
                initPopupWindow(scorePopupWindow, R.layout.popupwindow_grade_score_item, scoreView, coinType.getCreditOption());
            }
        }
    }

    /**
     * 根据输入分值的正负设置文字颜色
     */
    public class CoinTextWatcher implements TextWatcher
    {

        public TextView textView;

        public CoinTextWatcher(TextView textView)
        {
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            try
            {
                // Typed text such as "-2" turns red and "7" takes the title-bar colour; partial
                // input like "" or "-" throws NumberFormatException, which is logged, and the
                // colour stays as it was.
                int valueNum = Integer.valueOf(s.toString());
                if (valueNum < 0)
                {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.mjet_red));
                }
                else
                {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.title_bar_base_color));
                }
            }
            catch (NumberFormatException e)
            {
                LogUtils.getIns(CoinTextWatcher.class).e(e.getMessage());
            }
            catch (Resources.NotFoundException e)
            {
                LogUtils.getIns(CoinTextWatcher.class).e(e.getMessage());
                
            }
        }
        
    }

    private void setData()
    {
        // With missing extras, postId defaults to 0 and pcid stays null.
        Intent intent = getIntent();
        if (intent != null)
        {
            topicEntity = intent.getParcelableExtra("groupSpaceTopic");
            postId = intent.getIntExtra("postId", 0);
            if (intent.hasExtra("pcid"))
            {
                pcid = intent.getStringExtra("pcid");
            }
        }
        // Without a topic no credit types are requested, so the list stays empty and every submit
        // fails validation.
        if (topicEntity != null)
        {
            presenter.getCoinTypes(topicEntity.getGroupSpaceId());
        }
    }

    private void closeActivity()
    {
        // Same rule as onKeyDown: an open reason popup is dismissed first, and only a second press
        // finishes.
        if (popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
        else
        {
            finish();
        }

    }

    /**
     * TitleBar右侧"提交"按钮事件
     */
    private void rightTextButtonListener()
    {
        // The trimmed reason is kept in the field because submitSuccess returns it to the caller.
        reason = reasonText.getText().toString().trim();
        JSONArray jsonArray = new JSONArray();
        boolean isValid = false;
        // Rows are read in display order, and each row contributes one {creditId, value} object.
        for (int i = 0; i < coinTypeView.getChildCount(); i++ )
        {
            try
            {
                View view = coinTypeView.getChildAt(i);
                EditText editText = (EditText) view.findViewById(R.id.et_coin_num);
                CoinType coinType = (CoinType) view.getTag();
                JSONObject object = new JSONObject();
                object.put("creditId", coinType.getCreditId());
                int score = 0;
                String valueStr = editText.getText().toString().trim();
                // A blank field counts as score 0 and does not make the submission valid on its
                // own.
                if (StringUtils.isNoBlank(valueStr))
                {
                    score = Integer.parseInt(valueStr);
                    // 分值超出范围
                    if (score < coinType.getFloor() | score > coinType.getCelling())
                    {
                        AppUtils.showMsg(context, context.getResources().getString(R.string.rate_value_invalid));
                        return;
                    }
                    // The score is stored on the CoinType, and makeGradeText later reads it from
                    // there.
                    coinType.setScore(score);
                    // Any non-blank in-range entry marks the form valid, including an explicit
                    // "0".
                    isValid = true;
                }
                else
                {
                    coinType.setScore(0);
                }
                object.put("value", score);
                jsonArray.put(object);
            }
            catch (JSONException e)
            {
                logUtils.e(e.getMessage());
                submitFail(null);
                return;
            }
            catch (NumberFormatException e)
            {
                AppUtils.showMsg(context, context.getResources().getString(R.string.rate_value_invalid));
                return;
            }

        }
        // The emoji check runs after all scores pass, so a score error is shown before a reason
        // error.
        if (HtmlRenderer.containsEmojiCharacter(reason))
        {
            String msg = getResources().getString(R.string.bbs_tips_content_unknow_unsupported_character);
            AppUtils.showMsg(context, msg);
            return;
        }
        // At least one filled score is required; otherwise the invalid-value message is shown and
        // nothing is sent.
        if (isValid)
        {
            // The topic id is sent as a string; pcid may be null when the intent had none.
            presenter.submit(topicEntity.getTopicId() + "", postId, pcid, reason, jsonArray);
        }
        else
        {
            AppUtils.showMsg(context, context.getResources().getString(R.string.rate_value_invalid));
        }
    }

    @Override
    public void submitSuccess(Bundle resultBundle)
    {
        cancelProgressDialog();
        AppUtils.showMsg(context, getResources().getString(R.string.rate_submitscore_success));

        // The result intent lets the caller update the rated post without reloading: it carries
        // the summary text, the reason, postId and, when present, pcid.
        Intent intent = new Intent();
        // 用于标识处理的是评分
        intent.putExtra("gradeOperate", true);
        intent.putExtra("rate_title", makeGradeText());
        intent.putExtra("rate_reson", reason);
        // 用于标识处理的哪条回复的评分(楼主或跟帖)
        intent.putExtra("postId", postId);
        if (StringUtils.isNoBlank(pcid))
        {
            intent.putExtra("pcid", pcid);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 构造评分文案
     */
    private String makeGradeText()
    {
        String grades = "";
        // Builds a comma-separated summary: entries "3" for credit A and "-2" for credit B give
        // "+3 A,-2 B", while blank and "0" rows are skipped.
        for (int i = 0; i < coinTypeView.getChildCount(); i++ )
        {
            View view = coinTypeView.getChildAt(i);
            CoinType coinType = (CoinType) view.getTag();
            EditText editText = (EditText) view.findViewById(R.id.et_coin_num);
            String valueStr = editText.getText().toString().trim();
            if (StringUtils.isNoBlank(valueStr) && !valueStr.equals("0"))
            {
                try
                {
                    int score = Integer.valueOf(valueStr);
                    if (score > 0)
                    {
                        // The sign test uses the typed text, but the number printed is the score
                        // saved on the CoinType during submit.
                        grades += "+" + coinType.getScore() + " " + coinType.getCreditName() + ",";
                    }
                    else
                    {
                        grades += coinType.getScore() + " " + coinType.getCreditName() + ",";
                    }
                }
                catch (NumberFormatException e)
                {
                    LogUtils.getIns(GradeActivity.class).e(e.getMessage());
                    
                }
            }
        }
        // Drops the trailing comma; when no row contributed, the empty string is returned as is.
        if (StringUtils.isNoBlank(grades))
        {
            grades = grades.substring(0, grades.length() - 1);
        }
        return grades;
    }

    @Override
    public void submitFail(Bundle resultBundle)
    {
        cancelProgressDialog();
        // An empty or missing "resultmsg" falls back to the generic failure text.
        String msg = resultBundle.getString("resultmsg");
        if (StringUtils.isBlank(msg))
        {
            msg = getResources().getString(R.string.rate_submitscore_fail);
        }
        AppUtils.showMsg(context, msg);
    }

    @Override
    public void loading()
    {
        // Called by the presenter while a request is running; each success or failure callback
        // cancels the dialog again.
        showProgressDialog();
    }

    @Override
    public void loadDataFail(Bundle resultBundle)
    {
        cancelProgressDialog();
        // On a load failure the list stays empty and the scroll view keeps whatever visibility it
        // had.
        AppUtils.showMsg(context, getResources().getString(R.string.rate_getscore_fail));
    }

    @Override
    public void loadDataSuccess(Bundle resultBundle)
    {
        cancelProgressDialog();
        scroll.setVisibility(View.VISIBLE);
        // The presenter delivers the credit types under the "data" key; a null list leaves the
        // form without rows.
        coinTypes = resultBundle.getParcelableArrayList("data");
        if (coinTypes != null)
        {
            setCoin(coinTypes);
        }
    }

}
