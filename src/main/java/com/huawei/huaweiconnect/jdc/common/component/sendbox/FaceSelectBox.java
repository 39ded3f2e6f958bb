/*
 * A RelativeLayout that shows an emoticon picker: a ViewPager of three grid pages, each holding
 * twenty emoticons, above a row of page dots. Tapping a cell turns its absolute index into an
 * image resource and a name from EmoticonLookup, builds a spannable through HtmlRenderer, and puts
 * it into the EditText given by setInputBox. setInputBox must be called before any cell is tapped,
 * because the click handler reads inputBox. When the page changes, the dots are redrawn so that
 * only the selected page's dot uses the focused drawable.
 */
package com.huawei.huaweiconnect.jdc.common.component.sendbox;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.huaweiconnect.jdc.R;

import text.richhtml.EmoticonLookup;
import text.richhtml.HtmlRenderer;
import app.chat.emoticon.EmoticonAdapter;
import app.chat.emoticon.EmoticonPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaceSelectBox extends RelativeLayout {
    private Context ctx;

    private View componentView;

    private EditText inputBox;

    private ViewPager expressionViewPager;

    private EmoticonPagerAdapter facePagerAdapter;

    private List<View> faceListViews;

    private LinearLayout faceTabPanel;

    public FaceSelectBox(Context context) {
        this(context, null);
    }

    public FaceSelectBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceSelectBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;

        initUI();
    }

    public void setInputBox(EditText mInputBox) {
        inputBox = mInputBox;
    }

    /**
     * start is the absolute index of the page's first emoticon and count is how many it shows;
     * grid positions are page-relative, so the click handler adds start back.
     */
    private GridView createFaceGridView(final int start, int count) {
        // 获取用于显示全部表情的子界面面板布局
        EmoticonAdapter mEmoticonAdapter = new EmoticonAdapter(ctx, start, count);
        GridView mGridView = new GridView(ctx);
        mGridView.setGravity(Gravity.CENTER);
        mGridView.setClickable(true);
        mGridView.setFocusable(true);
        // With eight columns, a twenty-entry page fills two full rows and four cells of a third
        // row.
        mGridView.setNumColumns(8);
        mGridView.setAdapter(mEmoticonAdapter);

        // 设置GridView的单击事件监听处理在单击后将表情添加到输入编辑框中
        mGridView.setOnItemClickListener((AdapterView<?> parent, View faceV,
                                          int position,
                                          long id) -> {
            // For example, tapping position 5 on the page built with start 20 reads entry 25 from
            // both lookup arrays.
            int index = start + position;
            int faceResId = EmoticonLookup.getExpressionImgs()[index];
            String name = EmoticonLookup.getExpressionImgNames()[index];
            SpannableString spannable = HtmlRenderer
                    .createSpannableString(ctx, faceResId, name);
            // EditText reports -1 here when it has no cursor, and in that case the emoticon is
            // appended to the end instead.
            int currentPos = inputBox.getSelectionStart();
            if (currentPos >= 0 && inputBox != null) { // 判断当前的光标位置
                inputBox.getText().insert(currentPos, spannable);
            } else {
                inputBox.append(spannable);
            }
        });
        return mGridView;
    }

    private void initUI() {
        // Inflating with a null parent ignores the layout params on the layout's root, so addView
        // at the end of this method gives it default params.
        componentView = LayoutInflater.from(ctx).inflate(R.layout.component_facebox, null);
        expressionViewPager = componentView.findViewById(R.id.send_addition_viewpager);
        faceTabPanel = componentView.findViewById(R.id.send_addition_image_dots);

        faceListViews = new ArrayList<>();
        // This cast only works because faceListViews was created as an ArrayList just above.
        facePagerAdapter = new EmoticonPagerAdapter((ArrayList<View>) faceListViews);
        // SIZE is both the number of grid pages and the number of dots recoloured in
        // onPageSelected.
        final int SIZE = 3;
        for (int i = 0; i < SIZE; i++) {
            // Page i starts at entry i*20 and shows 20 entries. For example, page 2 covers entries
            // 40 to 59, so the lookup arrays must hold at least 60 entries.
            GridView faceGridView = createFaceGridView(i * 20, 20);
            faceListViews.add(faceGridView);
        }

        expressionViewPager.setAdapter(facePagerAdapter);
        // The first page is shown first; its dot's starting drawable comes from the layout,
        // because onPageSelected only runs on a change.
        expressionViewPager.setCurrentItem(0);
        expressionViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // faceTabPanel must hold at least SIZE children; getChildAt returns null for a
                // missing index, and setBackgroundResource would then fail.
                for (int i = 0; i < SIZE; i++) {
                    if (i == position) {
                        faceTabPanel.getChildAt(i).setBackgroundResource(R.drawable.dot_focused);
                    } else {
                        faceTabPanel.getChildAt(i).setBackgroundResource(R.drawable.dot_normal);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        addView(componentView);
    }
}
