/*
 * Drives the input panel for writing a topic, a reply, or a reply on the host page. The panel
 * looks up its views under a supplied parent view and builds paged emoji grids. It switches four
 * sub-panels (picture source, picture strip, emoji grid, video) through setViewpagerVisibility.
 * activityType decides which toolbar views are bound and which listeners are attached, so the
 * constructor binds views before it wires controls. The panel keeps the caller's attachment list
 * references and edits them as picks and deletions arrive; the host Activity must route its picker
 * results to onActivityResultSelectImages, setVideoPathByUri and onAtFriendResult. Static helpers
 * turn "{...}" emoji codes into image spans or placeholder text, and each edit recolors "@"
 * mentions.
 */
package app.bbs.topic.detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.SelectMemsActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.PostSaveTaskSchedule;

import app.chat.emoji.EmojiEntry;
import app.chat.emoji.EmojiGridAdapter;
import app.chat.emoji.EmojiManager;
import app.chat.emoji.EmojiPagerAdapter;
import app.common.AppUtils;
import app.common.Dialogs;
import com.huawei.huaweiconnect.jdc.common.camara.ImageCompressHelper;
import app.fragment.base.callback.ExitCallback;
import f.f.h.a.b.a.datapresenter.PresenterStub;
import com.huawei.huaweiconnect.jdc.business.thread.controller.FailCallbackListener;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.PatternUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.picker.PermissionUtils;
import app.thread.presenter.ReplyPresenter;
import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 发表话题或回复，输入面板控制类
 */
public class PostInputPanel
{

    /**
     * With POST_TYPE, this value makes the send button read "complete". Tapping it then only
     * collapses the panels and hides the button; it does not submit through the presenter.
     */
    public static final String REPLY_TYPE = "REPLY_TYPE";

    /**
     * Like REPLY_TYPE, and also binds the video picker views and starts with canAddOperate false.
     */
    public static final String POST_TYPE = "POST_TYPE";

    /**
     * Default type: replyHostType and initListener_1 skip this type, so addPicture, addEmoji,
     * sendButton, send_dot, atFriend and the video views stay null and must not be touched by
     * later calls.
     */
    public static final String BBS_REPLY_HOST_TYPE = "BBS_REPLY_HOST_TYPE";

    /**
     * No branch tests this value by name, so it takes the same path as any type other than the
     * three above: the back button is shown, the send text is used, and tapping send submits
     * through the presenter.
     */
    public static final String BBS_REPLY_SCALE_TYPE = "BBS_REPLY_SCALE_TYPE";

    /**
     * Static, so each constructor call overwrites it for every instance; each inner list becomes
     * one grid page in initViewPager.
     */
    public static List<List<EmojiEntry>> emojis;

    /**
     * Taken from the cursor's MIME column when there is one; otherwise built from the file
     * extension, e.g. "/x/clip.mp4" gives "video/mp4" (the case of the extension is kept).
     */
    public String postVideoMimeType;

    /**
     * Column count of every emoji grid page.
     */
    public final int MAX_FACE_HOR = 7;

    /**
     * Index of the emoji page on screen; FaceItemListener uses it to pick the adapter, so it must
     * follow onPageSelected.
     */
    public int current = 0;

    public ViewPager containsViewPager;

    /**
     * pageViews, faceAdapters and pointViews hold one entry per emoji page at the same index.
     */
    public ArrayList<View> pageViews;

    public ArrayList<EmojiGridAdapter> faceAdapters;

    public ArrayList<ImageView> pointViews;

    public LinearLayout pageTabView;

    public EditText inputBox;

    /**
     * Only stored, returned by getCameraPicturePath and cleared by destoryData in this class.
     */
    public String cameraPicturePath = null;

    /**
     * pictureAttachFiles and postAttachFiles are the caller's list objects, so every add or remove
     * here is visible to the caller. removeImage and onActivityResultSelectImages keep the two
     * lists in step.
     */
    public ArrayList<String> pictureAttachFiles;

    /**
     * Drives the picture strip, the count text, the send dot and the send button; a blank first
     * entry counts as "no attachments" in several checks.
     */
    public ArrayList<String> postAttachFiles;

    public Context context;

    /**
     * checkPermission opens the picture picker for this value and the video chooser for any other
     * value.
     */
    public static final int PICTURE = 1;

    public static final int VIDEO_FILE = 2;

    public String activityType = BBS_REPLY_HOST_TYPE;

    /**
     * Request code for the member picker started from startSelectMemActivity; onAtFriendResult
     * reads its result.
     */
    public static final int REQUEST_AT_FRIEND = 111;

    /**
     * These views are bound only for types other than BBS_REPLY_HOST_TYPE, and videoView and
     * deleteView (next line's videoView included) only for POST_TYPE.
     */
    public ImageView addPicture, addEmoji, returnback, send_dot, atFriend, deleteView;

    public ImageView videoView;

    public LinearLayout rl_video;

    public TextView sendButton, pictureNum;

    public LinearLayout pictureView;

    public LinearLayout viewpagerView;

    /**
     * Gates the emoji and @ buttons. It is false at the start for POST_TYPE and becomes true on a
     * finished tap inside the input box.
     */
    public boolean canAddOperate = true;

    /**
     * Local path of the chosen video, or null when none is chosen or the choice was rejected;
     * setDotShow and the default watcher treat blank as "no video".
     */
    public String videoPath;

    public TopicEntity referenceTopic;

    public TopicPost referencePost;

    /**
     * Must be set through setPostSaveTaskSchedule before saveTopicOrReplyData is called.
     */
    public PostSaveTaskSchedule postSaveTaskSchedule;

    /**
     * Set on ACTION_DOWN in the input box and cleared when the box loses focus. ACTION_UP acts
     * only while it is still set.
     */
    public boolean hasFocused = false;

    /**
     * Built in initData but attached only by addDefaultTextWatcher; setTextWatcher swaps it out.
     */
    public TextWatcher defaultWatcher;

    /**
     * The send button submits only when this is a ReplyPresenter.
     */
    public PresenterStub commonPresenter;

    /**
     * One instance shared by every grid page; it reads current to know which page's adapter was
     * tapped.
     */
    public FaceItemListener gridViewOnItemClickListener = new FaceItemListener();

    /**
     * Set to true when a submission starts so repeated taps return early. Only setSubmitFlags,
     * e.g. through callback, resets it.
     */
    public boolean submitFlags;

    /**
     * Only stored and returned here; it starts as PostSaveTaskSchedule.IGNORE_DATA.
     */
    public String operateAction = PostSaveTaskSchedule.IGNORE_DATA;

    /**
     * Refers to this panel; passed to replyTopic so the presenter can reach the panel.
     */
    public PostInputPanel replyHepler = this;

    /**
     * Every view the panel binds is looked up under this view.
     */
    public View parentView;

    public HorizontalScrollView hsv_viewpager;

    public RelativeLayout facechoose;

    public TextView tv_video;

    public TextView tv_picture;

    public RelativeLayout send_picture_type;

    public static final int TOPIC_CHOOSE_CAMERA = 7;

    public static final int TOPIC_CHOOSE_PICTURE = 9;

    /**
     * Request code for the video chooser; the returned Intent goes to setVideoPathByUri(Intent).
     */
    public static final int TOPIC_CHOOSE_VIDEO = 11;


    //提交失败时回调，更新提交标志
    public FailCallbackListener callback = new FailCallbackListener()
    {
        @Override
        public void failCallback(boolean isDialogShowing)
        {
            // The flag takes the passed value as is, so failCallback(false) lets the send button
            // submit again.
            setSubmitFlags(isDialogShowing);
        }
    };

    /**
     * The lists and path are stored by reference. emojis must be loaded before setView runs,
     * because initControl reads it.
     */
    public PostInputPanel(Context context, View parentView, EditText inputBox,
                          String activityType, ArrayList<String> pictureAttachFiles,
                          ArrayList<String> postAttachFiles, String cameraPicturePath)
    {
        this.parentView = parentView;
        this.inputBox = inputBox;
        this.context = context;
        this.activityType = activityType;
        this.pictureAttachFiles = pictureAttachFiles;
        this.postAttachFiles = postAttachFiles;
        this.cameraPicturePath = cameraPicturePath;
        this.emojis = EmojiManager.getInstance().getEmojiLists();

        // setView must run first, because initControl attaches adapters and listeners to the views
        // it binds.
        setView();
        initControl();
    }

    /**
     * Binds the emoji container, lets replyHostType bind the toolbar, binds the picture and video
     * containers, hides all four sub-panels, then sets the send dot and button from the first
     * attachment.
     */
    private void setView()
    {
        // 表情
        facechoose = parentView.findViewById(R.id.rl_facechoose);
        containsViewPager = parentView.findViewById(R.id.vp_contains);
        pageTabView = parentView.findViewById(R.id.ll_page_dot);

        // 是否是活动类型
        replyHostType();

        // 点击选择图片
        tv_picture = parentView.findViewById(R.id.tv_picture);
        viewpagerView = parentView.findViewById(R.id.re_viewpager);
        rl_video = parentView.findViewById(R.id.rl_video);
        send_picture_type = parentView.findViewById(R.id.send_picture_type);
        hsv_viewpager = parentView.findViewById(R.id.hsv_viewpager);
        pictureNum = parentView.findViewById(R.id.tv_picture_num);
        // 显示图片
        pictureView = parentView.findViewById(R.id.ll_viewpager_picture);

        // 起始为不显示
        setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.GONE);

        // 背景点显示控制
        if (postAttachFiles != null && postAttachFiles.size() > 0
                && StringUtils.isNoBlank(postAttachFiles.get(0)))
        {
            // A non-blank first attachment, e.g. from a restored draft, shows both the dot and the
            // send button at once.
            send_dot.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
        }
        else
        {
            // With no usable attachment, REPLY and POST types hide the send button until text or a
            // file appears.
            if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
            {
                sendButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds and shapes the toolbar for types other than BBS_REPLY_HOST_TYPE. For REPLY or POST,
     * the button says "complete"; emoji and @ are hidden inside PostActivity, and otherwise @ is
     * shown. POST also sets up the video tile. Any other type shows the back button and the send
     * text, and hides @ and video.
     */
    private void replyHostType()
    {
        if (!activityType.equals(BBS_REPLY_HOST_TYPE))
        {
            addPicture = parentView.findViewById(R.id.iv_add_picture);
            // emoji 表情
            addEmoji = parentView.findViewById(R.id.iv_add_emoji);
            returnback = parentView.findViewById(R.id.iv_returnback);
            send_dot = parentView.findViewById(R.id.iv_dot);
            sendButton = parentView.findViewById(R.id.tv_sendButton);
            atFriend = parentView.findViewById(R.id.iv_add_at);
            tv_video = parentView.findViewById(R.id.tv_video);
            if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
            {
                sendButton.setText(context.getResources().getString(R.string.common_complete));
                if (context instanceof PostActivity)
                {
                    addEmoji.setVisibility(View.GONE);
                    atFriend.setVisibility(View.GONE);
                }
                else
                {
                    atFriend.setVisibility(View.VISIBLE);
                }

                if (activityType.equals(POST_TYPE))
                {
                    // The emoji and @ buttons ignore taps until the user finishes a tap in the
                    // input box, which sets this back to true.
                    canAddOperate = false;
                    // videoView is the tile with id photo under parentView; it shows add_photo
                    // until a video is chosen, and the delete icon stays hidden until then.
                    videoView = parentView.findViewById(R.id.photo);
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.add_photo);
                    videoView.setImageBitmap(bitmap);
                    deleteView = parentView.findViewById(R.id.delete);
                    addEmoji.setVisibility(View.GONE);
                    atFriend.setVisibility(View.GONE);
                    deleteView.setVisibility(View.GONE);
                    tv_video.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                returnback.setVisibility(View.VISIBLE);
                sendButton.setText(context.getResources().getString(R.string.contact_send));
                atFriend.setVisibility(View.GONE);
                tv_video.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Order matters: pages must exist before the dots (one per page) and the pager adapter.
     * Listeners come next. Codes already in the box, e.g. a draft, are converted last.
     */
    private void initControl()
    {
        initViewPager(context);
        // 初始化导航点
        initPoint(context);
        initData(context);
        initListener();
        changeTextToEmoji(inputBox);
    }

    private void initData(Context context)
    {

        containsViewPager.setAdapter(new EmojiPagerAdapter(pageViews));
        containsViewPager.setCurrentItem(0);
        current = 0;
        // Keeps current and the dots in step with the swiped page.
        containsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            // 当页面发生滚动改变时看调用该方法
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }
            // 当页面被选中后被调用的方法
            @Override
            public void onPageSelected(int position)
            {
                // FaceItemListener reads this index, so it must be updated before any grid tap.
                current = position;
                draw_Point(position);
                containsViewPager.setCurrentItem(position);
                pointViews.get(current).setBackgroundResource(R.drawable.d2);
            }

            // 当页面的滚动状态发生改变是调用该方法
            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

        });

        // The before and after callbacks apply the same rule for REPLY and POST: non-empty text
        // shows send, and empty text hides it only when there is no usable first attachment and no
        // video. Deleting the last character "a": before sees "a" and shows the button; after sees
        // "" and hides it if nothing is attached.
        defaultWatcher = new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                {
                    if (s.length() > 0)
                    {
                        sendButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // 不含图片或视频，则隐藏发送按钮
                        if ((postAttachFiles.size() == 0 || postAttachFiles.get(0)
                                .equalsIgnoreCase("")) && StringUtils.isBlank(videoPath))
                        {
                            sendButton.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
                if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                {
                    if (s.length() > 0)
                    {
                        sendButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // 不含图片或视频，则隐藏发送按钮
                        if ((postAttachFiles.size() == 0 || postAttachFiles.get(0)
                                .equalsIgnoreCase("")) && StringUtils.isBlank(videoPath))
                        {
                            sendButton.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                // Every edit goes through @ detection and mention recoloring.
                onAtInputTextChanged(context, s, start, before, count);
            }
        };
    }

    /**
     * Builds one GridView per emoji list with MAX_FACE_HOR columns. Each adapter is stored in
     * faceAdapters at the same index as its page, so FaceItemListener can use
     * faceAdapters.get(current).
     */
    private void initViewPager(Context context)
    {
        pageViews = new ArrayList<View>();
        faceAdapters = new ArrayList<EmojiGridAdapter>();
        for (int i = 0; i < emojis.size(); i++)
        {
            GridView view = new GridView(context);
            EmojiGridAdapter adapter = new EmojiGridAdapter(context, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            // The shared listener tells pages apart only through current.
            view.setOnItemClickListener(gridViewOnItemClickListener);
            view.setNumColumns(MAX_FACE_HOR);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding((int)context.getResources().getDimension(R.dimen.normall_5_dp) + 1, 0,
                    (int)context.getResources().getDimension(R.dimen.normall_5_dp) + 1, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
    }

    /**
     * 初始化导航点
     */
    private void initPoint(Context context)
    {
        // Adds one dot per page under pageTabView, using the same width and height from a
        // dimension resource; the first dot gets the selected drawable d2 and the rest get d1.
        pointViews = new ArrayList<ImageView>();
        // 给页面滚动的小点设置布局参数
        // 播放页面滚动的小点的图标
        for (int i = 0; i < pageViews.size(); i++)
        {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            int margin = (int)context.getResources().getDimension(R.dimen.normall_5_dp) + 1;
            int pageSize = (int)context.getResources().getDimension(R.dimen.normall_8_dp) + 1;
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.width = pageSize;
            layoutParams.height = pageSize;
            pageTabView.addView(imageView, layoutParams);
            if (i == 0)
            {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            else
            {
                imageView.setBackgroundResource(R.drawable.d1);
            }
            pointViews.add(imageView);
        }
    }

    /**
     * Group 1 applies only to types other than the host type; groups 2 and 3 apply to all types.
     */
    private void initListener()
    {
        initListener_1();
        initListener_2();
        initListener_3();
    }

    private void initListener_3()
    {
        // Closes the keyboard, shows the picture strip, then checks storage permission before
        // opening the photo picker.
        tv_picture.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppUtils.closeInputMethod(context);
                setViewpagerVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
                // 选择图片
                checkPermission(PICTURE);
            }
        });
    }

    private void initListener_2()
    {
        // 文本输入，获取焦点点击屏幕弹起键盘
        inputBox.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    hasFocused = false;
                }
            }
        });
        // A tap counts only when ACTION_UP follows an ACTION_DOWN without focus being lost in
        // between. It re-enables the emoji and @ buttons, shows emoji (and @ for POST) outside the
        // host type and PostActivity, collapses the panels, and shows send for REPLY or POST when
        // there is non-blank text. Returning false leaves the touch unconsumed, so the EditText
        // still moves the cursor and raises the keyboard.
        inputBox.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getActionMasked())
                {
                    case MotionEvent.ACTION_DOWN:
                        hasFocused = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!hasFocused)
                        {
                            break;
                        }
                        canAddOperate = true;
                        // The literal equals BBS_REPLY_HOST_TYPE; for that type and inside
                        // PostActivity the toolbar buttons are left as they are.
                        if (activityType.equals("BBS_REPLY_HOST_TYPE")
                                || context instanceof PostActivity)
                        {

                        }
                        else
                        {
                            addEmoji.setVisibility(View.VISIBLE);
                            if(activityType.equals(POST_TYPE))
                            {
                                atFriend.setVisibility(View.VISIBLE);
                            }
                        }
                        setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
                        if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                        {
                            if (StringUtils.isNoBlank(inputBox.getText().toString()))
                            {
                                sendButton.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * @ handling is wired for POST and REPLY, the video tile only for POST, and the picture, emoji
     * and send buttons for every non-host type.
     */
    private void initListener_1()
    {
        if (!activityType.equals(BBS_REPLY_HOST_TYPE))
        {
            if (activityType.equals(POST_TYPE) || activityType.equals(REPLY_TYPE))
            {
                //添加@好友
                atFriendListener();
            }
            if (activityType.equals(POST_TYPE))
            {
                //发贴显示视频添加
                videoListener();
            }
            //添加图片
            addPictureListener();
            //添加表情
            addEmojiListener();
            //发送帖子或回复
            sendButtonListener();
        }
    }

    /**
     * 更改文本内容为表情
     */
    public void changeTextToEmoji(EditText inputBox)
    {
        // Scans a snapshot of the text for "{...}" groups. sumLength is the snapshot offset
        // already passed, and tempString is the part still to scan. A group matching a known emoji
        // code is deleted from the Editable and replaced by the span from addFace. Example
        // "hi{smile}x" with {smile} known: head=2, last=6 in the remainder, so range 2..9 is
        // replaced, sumLength becomes 9, tempString is "x", and no "{" remains, so the loop ends.
        // Positions come from the snapshot, so they line up only while each span keeps the code's
        // length.
        Editable editable = inputBox.getText();
        // 字符串局部
        String tempString = inputBox.getText().toString();
        // 字符串整体
        String wholeString = inputBox.getText().toString();
        int sumLength = 0;
        // 开始遍历整体字符串
        while (sumLength < wholeString.length())
        {
            int head = tempString.indexOf("{");
            // When head is -1, the next check fails and the scan stops, so a "}" with no "{"
            // before it is never examined.
            int last = tempString.indexOf("}", head);
            if (head >= 0 && last >= 0)
            {
                // When the group's "}" is the last character, the open-ended substring gives the
                // same range as the bounded one.
                if ((head + sumLength) < wholeString.length()
                        && (sumLength + last) + 1 >= wholeString.length())
                {
                    // 截取前后大括号
                    tempString = wholeString.substring(head + sumLength);
                }
                else
                {
                    tempString = wholeString.substring(head + sumLength, (sumLength + last) + 1);
                }
                EmojiEntry entry = checkEmojiText(tempString);
                if (entry != null)
                {
                    editable.delete(head + sumLength, (sumLength + last) + 1);

                    SpannableString spannableString = EmojiManager.getInstance()
                            .addFace(context, entry.getId(), entry.getCharacter());
                    if (spannableString != null)
                    {
                        editable.insert(head + sumLength, spannableString);
                    }
                }
                // 无论是否替换都向后移动，避免死循环
                sumLength = sumLength + last + 1;
                if (sumLength < wholeString.length())
                {
                    tempString = wholeString.substring(sumLength);
                }
            }
            else
            {
                break;
            }
        }
    }

    /**
     * 将文本中的表情代码替换为图片占位文字，其余大括号内容丢弃
     */
    public static String changeEmojiToText(Context context, String text)
    {
        // Copies the text outside braces, appends the image placeholder string for each brace
        // group that is a known code, and drops unknown groups. Example "a{x}b{smile}" with only
        // {smile} known: "a" is copied and "{x}" is dropped; sumLength=4; then "b" is copied and
        // the placeholder appended; sumLength=12 ends the loop. The result is "ab" plus the
        // placeholder. Empty text returns "". A trailing "{" with no "}" is copied as plain text.
        String result = "";
        int sumLength = 0;
        // 字符串局部
        String tempString = text;
        while (sumLength < text.length())
        {
            int head = tempString.indexOf("{");
            int last = tempString.indexOf("}", head);
            if (head >= 0 && last >= 0)
            {
                int start = head + sumLength;
                if (start < text.length() && sumLength + last + 1 >= text.length())
                {
                    tempString = text.substring(start);
                    // Text between the previous group and this "{" is kept as is.
                    result = result + text.substring(sumLength, start);
                }
                else
                {
                    tempString = text.substring(start, sumLength + last + 1);
                    result = result + text.substring(sumLength, start);
                }
                if (checkEmojiText(tempString) != null)
                {
                    result = result + context.getResources().getString(R.string.groupspace_common_image);
                }
                sumLength = sumLength + last + 1;
                if (sumLength < text.length())
                {
                    tempString = text.substring(sumLength);
                }
                continue;
            }
            // 将剩余的字符串追加进去
            if (sumLength <= text.length())
            {
                // With no further pair, everything after the last processed group is appended
                // unchanged.
                result = result + text.substring(sumLength, text.length());
            }
            break;
        }
        return result;
    }

    /**
     * 监听输入人名
     */
    public void onAtInputTextChanged(Context context, CharSequence s, int start, int before,
                                     int count)
    {
        // Opens the member picker when an "@" was just inserted as the last character. A start
        // equal to the length is moved back one to point at the final character. Typing "hi@":
        // s="hi@", start=2, before=0, and charAt(2) is '@', so the picker opens. An "@" typed
        // mid-text, or a replacement (before>0), does not trigger it.
        int startIndex = start;
        if (startIndex == s.length())
        {
            startIndex = startIndex - 1;
        }
        // The length check comes first, so an empty s never reaches charAt with index -1.
        if (s.length() > 0 && startIndex >= s.length() - 1 && before == 0
                && s.charAt(startIndex) == '@')
        {
            startSelectMemActivity();
            AppUtils.closeInputMethod(context);
        }
        if (context == null)
        {
            // Recoloring needs a context to resolve the color, so without one only the picker
            // check runs.
            return;
        }
        updateState(context);
    }

    public void updateState(Context context)
    {
        // 清除前面的全部色值
        Editable editable = inputBox.getText();
        int len = inputBox.getText().length();
        ForegroundColorSpan[] spans = editable.getSpans(0, len, ForegroundColorSpan.class);
        if (spans != null && spans.length > 0)
        {
            for (ForegroundColorSpan span : spans)
            {
                inputBox.getText().removeSpan(span);
            }
        }
        Pattern pattern = Pattern.compile("@[\u4e00-\u9fa5A-Za-z0-9_.*]+");
        Matcher matcher = pattern.matcher(inputBox.getText().toString());
        while (matcher.find())
        {
            ForegroundColorSpan span = new ForegroundColorSpan(
                    ContextCompat.getColor(context, R.color.title_bar_base_color));
            inputBox.getText().setSpan(span, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 根据表情描述，查找表情代码
     */
    public static String findEmojiCode(String faceNmae)
    {
        // A linear search by face name that returns the first match's code. It returns null when
        // the list is missing or nothing matches; faceNmae must not be null because equals is
        // called on it.
        if (EmojiManager.getInstance().getEmojis() == null)
        {
            return null;
        }

        for (EmojiEntry entry : EmojiManager.getInstance().getEmojis())
        {
            if (faceNmae.equals(entry.getFaceName()))
            {
                return entry.getCharacter();
            }
        }
        return null;
    }

    /**
     * 滚动线程
     */
    public class GridScrollTask implements Runnable
    {
        /**
         * Horizontal offset in pixels that run scrolls hsv_viewpager to; setViewpagerPosition
         * computes it and posts the task through handler.
         */
        public int gridviewWidth = 0;

        public GridScrollTask(int gridviewWidth)
        {
            this.gridviewWidth = gridviewWidth;
        }

        @Override
        public void run()
        {
            hsv_viewpager.scrollTo(gridviewWidth, 0);
        }

    }

    /**
     * 画点
     */
    private void draw_Point(int runFlag)
    {
        // Marks dot runFlag with d2 and every other dot with d1; a runFlag outside the range
        // leaves all dots unselected.
        for (int i = 0; i < pointViews.size(); i++)
        {
            if (runFlag == i)
            {
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            }
            else
            {
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    /**
     * Reads the tapped entry from the current page's adapter. The delete icon removes a whole code
     * or one character; any other entry with a code is inserted as a span at the cursor, and the
     * emoji panel stays open.
     */
    public class FaceItemListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            // position indexes into the adapter of page current, so current must match the visible
            // page.
            EmojiEntry faceEntry = (EmojiEntry)faceAdapters.get(current).getItem(position);
            // 判断删除图片
            int selection = inputBox.getSelectionStart();
            // The delete key removes a whole code only when the cursor is at the end of text
            // ending in "}". substring(selection - 1) is the whole rest, so it equals "}" only
            // there. For "ab{x}" with the cursor at 5 it deletes from the last "{" (2) to 5,
            // leaving "ab"; without a "{", or anywhere else, it deletes the one character before
            // the cursor.
            if (faceEntry.getId() == R.drawable.face_del_icon)
            {
                String text = inputBox.getText().toString();
                // At position 0 there is nothing before the cursor, so the delete icon does
                // nothing.
                if (selection > 0)
                {
                    String text2 = text.substring(selection - 1);
                    if ("}".equals(text2) && text.lastIndexOf("{") >= 0)
                    {
                        int start = text.lastIndexOf("{");
                        int end = selection;
                        inputBox.getText().delete(start, end);
                        setViewpagerVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
                        return;
                    }
                    inputBox.getText().delete(selection - 1, selection);
                }
            }

            // 当文本存在时，更改表情
            if (!TextUtils.isEmpty(faceEntry.getCharacter()))
            {
                // 被选中的表情
                SpannableString spannableString = EmojiManager.getInstance()
                        .addFace(context, faceEntry.getId(), faceEntry.getCharacter());
                // 不做处理
                if (spannableString == null)
                {
                    return;
                }
                // Inserts at the cursor position read before any deletion.
                inputBox.getText().insert(selection, spannableString);
                setViewpagerVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        }
    }

    /**
     * 检测该emoji表情是否存在
     */
    public static EmojiEntry checkEmojiText(String text)
    {
        // Exact, case-sensitive match against the whole code string, braces included as the caller
        // passes them. Entries with blank codes are skipped, and the first match wins.
        for (EmojiEntry entry : EmojiManager.getInstance().getEmojis())
        {
            if (StringUtils.isNoBlank(entry.getCharacter())
                    && entry.getCharacter().equals(text))
            {
                return entry;
            }
        }
        return null;
    }

    /**
     * 添加默认的文本监听器
     */
    public void addDefaultTextWatcher()
    {
        // addTextChangedListener keeps a list, so calling this twice attaches the watcher twice
        // and each edit then runs it twice.
        inputBox.addTextChangedListener(defaultWatcher);
    }

    /**
     * 判断是否具有读取权限
     */
    private void checkPermission(final int type)
    {
        // The context is cast to FragmentActivity, so the panel must sit in one. If storage read
        // permission is granted, the picker opens at once; otherwise it opens from the accept
        // callback. Rejection, with or without "never ask again", does nothing.
        if (PermissionUtils.getInstance()
                .hasPermission((FragmentActivity)context, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            if (type == PICTURE)
            {
                getPhoto();
            }
            else
            {
                openVideoFile();
            }
        }
        else
        {
            PermissionUtils.getInstance().requestPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback()
                    {
                        @Override
                        public void onPermissionAccept()
                        {
                            if (type == PICTURE)
                            {
                                getPhoto();
                            }
                            else
                            {
                                openVideoFile();
                            }
                        }

                        @Override
                        public void onPermissionReject()
                        {

                        }

                        @Override
                        public void onRejectNeverAsk(boolean isRejectShowNeverAsk)
                        {

                        }
                    });
        }
    }

    /**
     * 获取手机里面的图片
     */
    private void getPhoto()
    {
        // Allows at most TOPIC_CHOOSE_PICTURE (9) photos in 4 columns, pre-selects the current
        // postAttachFiles, and starts from the context as an Activity.
        // onActivityResultSelectImages reads the returned "SELECTED_PHOTOS" list.
        PhotoPicker.PhotoPickerBuilder config = PhotoPicker.builder();
        config.setPhotoCount(TOPIC_CHOOSE_PICTURE);
        config.setGridColumnCount(4);
        config.setSelected(this.postAttachFiles);
        config.start((Activity) context);
    }

    /**
     * 发表按钮事件
     */
    private void sendButtonListener()
    {
        // REPLY and POST types only collapse the panels, hide the button and close the keyboard.
        // Other types submit once through ReplyPresenter.replyTopic with this panel, the text box,
        // the referenced topic and post, and postAttachFiles. submitFlags stays true until
        // setSubmitFlags(false), e.g. from callback.
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                {
                    setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
                    if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                    {
                        sendButton.setVisibility(View.GONE);
                    }
                    AppUtils.closeInputMethod(context);
                }
                else
                {
                    if (submitFlags)
                    {
                        return;
                    }
                    submitFlags = true;
                    if (commonPresenter != null
                            && commonPresenter instanceof ReplyPresenter)
                    {
                        ((ReplyPresenter)commonPresenter).replyTopic(replyHepler,
                                inputBox, referenceTopic, referencePost, postAttachFiles);

                    }
                }
            }
        });
    }

    /**
     * 设置发表视频图片
     */
    private void videoListener()
    {
        // Both the text link and the tile open the video chooser after the permission check.
        // Delete clears videoPath, restores the placeholder and updates the send dot.
        tv_video.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkPermission(VIDEO_FILE);
            }
        });

        videoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkPermission(VIDEO_FILE);
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 移除视频文件
                videoPath = null;
                deleteView.setVisibility(View.GONE);
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.add_photo);
                videoView.setImageBitmap(bitmap);
                setDotShow();
            }
        });
    }

    /**
     * 打开视频文件
     */
    private void openVideoFile()
    {
        setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent wrapperIntent = Intent.createChooser(intent, null);
        ((Activity)context).startActivityForResult(wrapperIntent, TOPIC_CHOOSE_VIDEO);
    }

    /**
     * 发布话题，创建视频预览图
     * @param data 选择视频返回的数据
     */
    @SuppressLint("NewApi")
    public void setVideoPathByUri(Intent data)
    {
        if (data == null || data.getData() == null)
        {
            return;
        }
        Uri originalUri = data.getData();
        String uriStr = originalUri.toString();
        if (originalUri != null)
        {
            // 获取文档的ID, 并使用该id构建该文档的content url
            if (DocumentsContract.isDocumentUri(context, originalUri))
            {
                setVideoPathByDocument(originalUri);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && uriStr.startsWith("file://"))
            {
                try
                {
                    setVideoPathBySdkN(originalUri);
                }
                catch (IOException e)
                {
                    // An IOException from resolving the storage directory is only printed, so
                    // videoPath keeps its previous value.
                    e.printStackTrace();
                }
            }
            else if (uriStr.startsWith("content://"))
            {
                // 处理content类型的Uri
                setVideoPathByCursor(originalUri);
            }
            else if (uriStr.startsWith("file://"))
            {
                setVideoPathByUri(originalUri.getPath());
            }
        }

    }

    /**
     * 根据路径创建视频预览图
     */
    private void setVideoPathByUri(String path)
    {
        // Stores the path, then keeps it only if PatternUtils.isVideoAttach accepts it. An
        // accepted path sets the MIME type from its extension (e.g. "a.mkv" gives "video/mkv") and
        // builds the thumbnail; a rejected one shows the type error and clears videoPath.
        videoPath = path;
        if (StringUtils.isNoBlank(videoPath) && PatternUtils.isVideoAttach(videoPath))
        {
            postVideoMimeType = "video/"
                    + videoPath.substring(videoPath.lastIndexOf(".") + 1);
            createVideoThumbnail();
        }
        else
        {
            AppUtils.showMsg(context,
                    context.getResources().getString(R.string.upload_vediotype_error));
            videoPath = null;
            return;
        }
    }

    /**
     * 根据游标查找路径
     */
    private void setVideoPathByCursor(Uri originalUri)
    {
        // Queries every column of the picked URI; the helper handles a null cursor and always
        // closes the cursor.
        Cursor cursor = context.getContentResolver().query(originalUri, null, null, null, null);
        setVideoPathAndCreateThumbnail(cursor);
    }

    /**
     * SDK 24 设置视频路径
     */
    private void setVideoPathBySdkN(Uri originalUri) throws IOException
    {
        // Wraps the file in a content URI under authority packageName + ".fileprovider", then maps
        // it back to a storage path. The part after "external_files" in the URI path is appended
        // to the canonical external storage directory, e.g. ".../external_files/DCIM/a.mp4" gives
        // "<storage>/DCIM/a.mp4". Without that segment, the video is rejected.
        File file = new File(originalUri.getPath());
        String authority = context.getPackageName() + ".fileprovider";
        // 通过FileProvider创建一个content类型的Uri
        Uri newUri = FileProvider.getUriForFile(context, authority, file);
        String path1 = Environment.getExternalStorageDirectory().getCanonicalPath();
        String path2 = newUri.getPath();
        if (path2.contains("external_files"))
        {
            setVideoPathByUri(path1 + path2.substring(
                    path2.indexOf("external_files") + "external_files".length()));
        }
        else
        {
            videoPath = null;
            AppUtils.showMsg(context.getResources().getString(R.string.upload_vediotype_error));
            return;
        }
    }

    /**
     * 根据Document 查询
     */
    @SuppressLint("NewApi")
    private void setVideoPathByDocument(Uri originalUri)
    {
        try
        {
            // Document ids have the form "type:id", and the second ':'-separated segment is used
            // as the MediaStore row id, so "video:42" queries _ID = 42. An
            // IllegalArgumentException, or an id without ':', clears videoPath.
            String wholeID = DocumentsContract.getDocumentId(originalUri);
            // 使用':'分割
            String id = wholeID.split(":")[1];
            String columns[] = new String[] {MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.MIME_TYPE};
            String sel = MediaStore.Video.Media._ID + "=?";
            // Only the external video table is searched, for the row whose _ID equals the id from
            // the document, asking for its DATA path and MIME type.
            Cursor cursor = context.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, sel,
                            new String[] {id}, null);
            setVideoPathAndCreateThumbnail(cursor);
        }
        catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e)
        {
            // A malformed document id or a rejected URI clears the chosen video.
            videoPath = null;
        }
    }

    /**
     * 创建视频封面
     */
    private void setVideoPathAndCreateThumbnail(Cursor cursor)
    {
        // Takes the DATA path from the first row, rejects paths that are not video, sets the MIME
        // type from the MIME column or from the extension, and builds the thumbnail. A null cursor
        // shows the type error. Any exception clears videoPath and is logged. The finally block
        // closes the cursor even after the early return.
        try
        {
            String columns[] = new String[] {MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.MIME_TYPE};
            if (cursor != null)
            {
                int column_index = cursor.getColumnIndex(columns[0]);
                int mime_type_columns = cursor.getColumnIndex(columns[1]);
                if (cursor.moveToFirst())
                {
                    videoPath = cursor.getString(column_index);
                    if (!PatternUtils.isVideoAttach(videoPath))
                    {
                        AppUtils.showMsg(context, context.getResources()
                                .getString(R.string.upload_vediotype_error));
                        videoPath = null;
                        return;
                    }
                }
                // 没有mime_type列时根据后缀生成
                if (mime_type_columns >= 0)
                {
                    postVideoMimeType = cursor.getString(mime_type_columns);
                }
                else
                {
                    postVideoMimeType = "video/"
                            + videoPath.substring(videoPath.lastIndexOf(".") + 1);
                }
                createVideoThumbnail();
            }
            else
            {
                AppUtils.showMsg(context,
                        context.getResources().getString(R.string.upload_vediotype_error));
            }
        }
        catch (Exception e)
        {
            videoPath = null;
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

    }

    /**
     * 创建视频预览图
     */
    public void createVideoThumbnail()
    {
        // Uses the frame from FileUtils, falling back to the play icon, then shows delete and
        // updates the dot. videoView and deleteView are bound only for POST_TYPE, so this needs
        // that type.
        Bitmap bitmap = FileUtils.createVideoThumbnail(videoPath);
        if (bitmap != null)
        {
            videoView.setImageBitmap(bitmap);
        }
        else
        {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play);
            videoView.setImageBitmap(bitmap);
        }
        deleteView.setVisibility(View.VISIBLE);
        setDotShow();
    }

    /**
     * 添加图片事件
     */
    private void addPictureListener()
    {
        // Acts as a toggle. When neither the strip nor the source panel is shown, it opens the
        // strip if a usable attachment exists, or the source picker otherwise. For REPLY or POST
        // it shows send when there is non-blank text or a usable first attachment, and it marks
        // picture as the selected tool. Otherwise it collapses everything and hides send for those
        // types.
        addPicture.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AppUtils.closeInputMethod(context);
                if (!checkViewpagerVisibility(viewpagerView)
                        && !checkViewpagerVisibility(send_picture_type))
                {
                    if (postAttachFiles != null && postAttachFiles.size() > 0
                            && StringUtils.isNoBlank(postAttachFiles.get(0)))
                    {
                        setViewpagerVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
                    }
                    else
                    {
                        setViewpagerVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);

                    }
                    if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                    {
                        // Non-blank text or a first, non-blank attachment shows the send button.
                        if (StringUtils.isNoBlank(inputBox.getText().toString().trim())
                                || (postAttachFiles.size() > 0 && StringUtils.isNoBlank(postAttachFiles.get(0))))
                        {
                            sendButton.setVisibility(View.VISIBLE);
                        }
                    }
                    addPicture.setSelected(true);
                    addEmoji.setSelected(false);
                }
                else
                {
                    setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
                    if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                    {
                        sendButton.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * 检测是否可见
     */
    private boolean checkViewpagerVisibility(View view)
    {
        // isShown is true only when the view and all its ancestors are VISIBLE and it is attached
        // to a window, so a panel inside a hidden parent counts as closed.
        return view.isShown();
    }

    /**
     * 添加表情事件
     */
    private void addEmojiListener()
    {
        // Works only while canAddOperate is true. It toggles the emoji grid; closing it hides send
        // for REPLY or POST even when text exists, and opening it shows send under the same rule
        // as the picture button.
        addEmoji.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (canAddOperate)
                {
                    AppUtils.closeInputMethod(context);
                    if (checkViewpagerVisibility(facechoose))
                    {
                        setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
                        if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                        {
                            sendButton.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        setViewpagerVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
                        if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                        {
                            if (StringUtils.isNoBlank(inputBox.getText().toString().trim())
                                    || (postAttachFiles.size() > 0 && StringUtils.isNoBlank(postAttachFiles.get(0))))
                            {
                                sendButton.setVisibility(View.VISIBLE);
                            }
                        }
                        addPicture.setSelected(false);
                        addEmoji.setSelected(true);
                    }
                }
            }
        });
    }

    /**
     * 添加@好友事件
     */
    private void atFriendListener()
    {
        atFriend.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (canAddOperate)
                {
                    AppUtils.closeInputMethod(context);
                    setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
                    if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                    {
                        sendButton.setVisibility(View.GONE);
                    }
                    // Appending at the end gives start = old length, before = 0 and a final '@',
                    // so onAtInputTextChanged opens the member picker when a watcher forwarding to
                    // it is attached.
                    inputBox.append("@");
                }
            }
        });
    }

    /**
     * 输入文本的内容中表情包替换成emoji表情
     *
     * @param context 上下文
     * @param spannableString 要操作的字符串
     */
    public static SpannableStringBuilder changeTextToEmoji(Context context,
                                                           SpannableStringBuilder spannableString)
    {
        // 字符串局部
        String tempString = spannableString.toString();
        // 字符串整体
        String wholeString = spannableString.toString();
        // Same "{...}" scan as the EditText version, but it edits the builder in place and returns
        // the same object, not a copy. Candidates are cut from the original snapshot, while
        // tempString is re-read from the current builder. Example "ok{smile}" with {smile} known:
        // range 2..9 is replaced by the span, sumLength becomes 9, and the loop ends.
        int sumLength = 0;
        // 开始遍历整体字符串
        while (sumLength < spannableString.length())
        {
            int head = tempString.indexOf("{");
            int last = tempString.indexOf("}", head);
            if (head >= 0 && last >= 0)
            {
                // 获得前后大括号
                if ((head + sumLength) < wholeString.length()
                        && (sumLength + last) + 1 >= wholeString.length())
                {
                    tempString = wholeString.substring(head + sumLength);
                }
                else
                {
                    tempString = wholeString.substring(head + sumLength, (sumLength + last) + 1);
                }
                EmojiEntry entry = PostInputPanel.checkEmojiText(tempString);
                if (entry != null)
                {
                    // 被选中的表情
                    SpannableString spString = EmojiManager.getInstance()
                            .addFace(context, entry.getId(), entry.getCharacter());
                    // 不做处理
                    if (spString != null)
                    {
                        // replace keeps the builder's existing spans outside the range, so earlier
                        // replacements survive.
                        spannableString.replace(head + sumLength, (sumLength + last) + 1, spString);
                    }
                }
                sumLength = sumLength + last + 1;
                if (sumLength < spannableString.length())
                {
                    tempString = spannableString.toString().substring(sumLength);
                }
            }
            else
            {
                break;
            }
        }
        return spannableString;
    }

    /**
     * Clears the camera path, empties both attachment lists (the caller's objects, so the caller
     * sees them empty), removes the strip views, and drops any pending GridScrollTask.
     */
    public void destoryData()
    {
        cameraPicturePath = null;
        pictureAttachFiles.clear();
        postAttachFiles.clear();
        pictureView.removeAllViews();
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Created with the Looper of the thread that builds the panel, so the panel must be
     * constructed on a thread with a Looper; setViewpagerPosition posts its scroll task here.
     */
    public Handler handler = new UiMessageHandler();

    public class UiMessageHandler extends Handler
    {
        /**
         * Messages are ignored; only posted Runnables do work.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg)
        {

        }
    }

    public void setCanAddOperate(boolean canAddOperate)
    {
        this.canAddOperate = canAddOperate;
    }

    /**
     * The replacement watcher no longer routes through onAtInputTextChanged, so "@" detection and
     * mention coloring stop unless it calls them itself.
     */
    public void setTextWatcher(TextWatcher watcher)
    {
        inputBox.removeTextChangedListener(defaultWatcher);
        inputBox.addTextChangedListener(watcher);
    }

    /**
     * 设置INPUT_PANEL视觉上是否可见
     *
     * @param pictureSendVisibility
     * @param viewpagerVisiblity
     * @param faceVisibility
     * @param videoVisibility
     */
    public void setViewpagerVisibility(int pictureSendVisibility, int viewpagerVisiblity,
                                       int faceVisibility, int videoVisibility)
    {
        // The parameters map in order to send_picture_type, viewpagerView, facechoose and
        // rl_video; callers pass View.VISIBLE or View.GONE.
        send_picture_type.setVisibility(pictureSendVisibility);
        viewpagerView.setVisibility(viewpagerVisiblity);
        facechoose.setVisibility(faceVisibility);
        rl_video.setVisibility(videoVisibility);

    }

    /**
     * 检测是否有草稿添加
     */
    public void checkExit(ExitCallback exitCallback)
    {
        // Uses the panel's own context and input box.
        checkExit(context, inputBox, exitCallback);
    }

    /**
     * 检测是否有草稿添加
     */
    public static void checkExit(Context context, EditText inputBox, final ExitCallback exitCallback)
    {

        // Any text, even spaces, asks for confirmation. OK runs onExit and then dismisses, and
        // Cancel has no listener. Empty text exits at once without a dialog.
        if (inputBox.getText().length() > 0)
        {
            Dialogs.showCommonDialog(context,
                    context.getString(R.string.mjet_exitsystem_title),
                    context.getString(R.string.exit_with_text_not_saved),
                    context.getString(R.string.mjet_ok),
                    context.getString(R.string.mjet_cancel),
                    null,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            exitCallback.onExit();
                            dialog.dismiss();
                        }
                    },
                    null,
                    null);
        }
        else
        {
            exitCallback.onExit();
        }
    }

    /**
     * 获取话题ID
     */
    public String getTopicId()
    {
        // referenceTopic must have been set through setReferenceTopic.
        return String.valueOf(referenceTopic.getTopicId());
    }

    /**
     * 获取帖子内容
     */
    public String getTopicContent()
    {
        return inputBox.getText().toString();
    }

    /**
     * 设置操作动作
     */
    public void setOperateAction(String operateAction)
    {
        this.operateAction = operateAction;
    }

    /**
     * 获取操作动作
     * @return operateAction
     */
    public String getOperateAction()
    {
        return operateAction;
    }

    public void setCommonPresenter(PresenterStub commonPresenter)
    {
        this.commonPresenter = commonPresenter;
    }

    /**
     * 设置活动按钮
     */
    public void setControlVisibility()
    {
        // Needs a non-host type, because these buttons are otherwise unbound.
        addEmoji.setVisibility(View.GONE);
        atFriend.setVisibility(View.GONE);
    }

    /**
     * 是图片或视频数量控制
     */
    private void setPictureNum()
    {
        // Fills "[ff]" with the attachment count and "[dd]" with 9 minus it; 3 files gives "3" and
        // "6". A blank first entry is still counted.
        String numContent = context.getResources().getString(R.string.topic_choose_picture_num)
                .replace("[ff]", "" + postAttachFiles.size())
                .replace("[dd]", "" + (9 - postAttachFiles.size()));
        pictureNum.setVisibility(View.VISIBLE);
        pictureNum.setText(numContent);
    }

    /**
     * 发贴，添加图片事件
     */
    private void setPagerView()
    {
        // Rebuilds the strip. Each non-blank path gets an item tagged with that path, a delete
        // listener and a thumbnail loaded from its file URI; showPictureButton then appends the
        // add tile.
        pictureView.removeAllViews();
        if (postAttachFiles != null && postAttachFiles.size() > 0)
        {
            for (int i = 0; i < postAttachFiles.size(); i++)
            {
                String filePath = postAttachFiles.get(i);
                if (StringUtils.isNoBlank(filePath))
                {
                    View view = LayoutInflater.from(context).inflate(R.layout.viewpager_item,
                            null);
                    view.setTag(filePath);
                    ImageView imageView = view.findViewById(R.id.photo);
                    ImageView delete = view.findViewById(R.id.delete);
                    delete.setOnClickListener(new PictureDeleteListener(view));
                    Uri uri = Uri.fromFile(new File(filePath));
                    ImageLoader.loadImage(context, uri.toString(), imageView,
                            R.drawable.__picker_ic_photo_black_48dp, true);
                    pictureView.addView(view);
                }
            }
        }
        showPictureButton();
    }

    /**
     * 显示添加图片按钮
     */
    private void showPictureButton()
    {
        setPictureNum();
        // A missing or blank first entry counts as no attachments, so only the count text and the
        // dot are updated.
        if (postAttachFiles.size() == 0 || postAttachFiles.get(0).equalsIgnoreCase(""))
        {
            setDotShow();
            return;
        }
        else
        {
            boolean isHave = false;
            // Items are tagged with their path and the add tile with "add", so checking the last
            // child's tag prevents a second add tile.
            View view = pictureView.getChildAt(pictureView.getChildCount() - 1);
            String tag = (String)view.getTag();
            if (tag.equals("add"))
            {
                isHave = true;
            }
            if (!isHave)
            {
                // The add tile appears only below nine attachments, matching the picker limit.
                if (postAttachFiles.size() < 9)
                {
                    View addView = LayoutInflater.from(context)
                            .inflate(R.layout.viewpager_item, null);
                    addView.setTag("add");
                    ImageView imageView = addView.findViewById(R.id.photo);
                    imageView.setImageResource(R.drawable.add_photo);
                    ImageView delete = addView.findViewById(R.id.delete);
                    delete.setVisibility(View.GONE);
                    imageView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Reopens the picture source panel to pick more.
                            setViewpagerVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        }
                    });
                    pictureView.addView(addView);
                }

            }
        }
        setDotShow();
    }

    /**
     * Keeps the strip item whose tag is its file path, so removeImage knows which entry to drop.
     */
    public class PictureDeleteListener implements View.OnClickListener
    {

        public View parent;

        public PictureDeleteListener(View parent)
        {
            this.parent = parent;
        }

        @Override
        public void onClick(View view)
        {
            removeImage(parent);
        }

    }

    private void removeImage(View parent)
    {
        // Finds the first postAttachFiles entry equal to the item's tag. For it, every
        // pictureAttachFiles entry with the same file name (folders ignored) is removed, then that
        // one post entry is removed. The view is removed even when no entry matches, then the
        // count, add tile and dot are refreshed.
        Iterator<String> it1 = pictureAttachFiles.iterator();
        Iterator<String> it2 = postAttachFiles.iterator();
        String tag = (String)parent.getTag();
        while (it2.hasNext())
        {
            String filePath = it2.next();
            if (tag.equals(filePath))
            {
                while (it1.hasNext())
                {
                    String filePath2 = it1.next();
                    String filePath2Name = ImageCompressHelper.getFileName(filePath2);
                    String filePathName = ImageCompressHelper.getFileName(tag);
                    if (filePath2Name.equals(filePathName))
                    {
                        it1.remove();
                    }
                }
                it2.remove();
                break;
            }
        }
        pictureView.removeView(parent);
        showPictureButton();
    }

    /**
     * 根据分隔点显示隐藏顶部带点图标
     */
    public void setDotShow()
    {
        // The dot is hidden only when there is no usable first attachment and no video.
        if ((postAttachFiles.size() == 0 || postAttachFiles.get(0).equalsIgnoreCase(""))
                && StringUtils.isBlank(videoPath))
        {
            send_dot.setVisibility(View.GONE);
        }
        else
        {
            send_dot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新图片列表
     */
    public void refreshViewpager()
    {
        // Rebuilds the strip, scrolls it to the end, and shows send for non-host types when any
        // attachment exists.
        setAdapterData();
        if (!activityType.equals(BBS_REPLY_HOST_TYPE) && postAttachFiles.size() > 0)
        {
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理选择图片的返回结果
     * @param data
     */
    public void onActivityResultSelectImages(Intent data)
    {
        // Reconciles the picker result with the current lists, ignoring case. Example:
        // pictureAttachFiles [A, B] and a result [b, C]: A is missing, so it is removed from both
        // lists; B matches "b", which is removed from the result; the rest [C] is added to both. A
        // null list changes nothing. data must not be null.
        List<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
        if (list != null)
        {
            List<String> tempList = new ArrayList<String>();
            List<String> deletedList = new ArrayList<String>();
            for (String filePath : pictureAttachFiles)
            {
                String findAttach = findAttachPath(list, filePath);
                if (StringUtils.isBlank(findAttach))
                {
                    deletedList.add(filePath);
                }
                else
                {
                    tempList.add(findAttach);
                }
            }

            for (String path : deletedList)
            {
                pictureAttachFiles.remove(path);
                // remove(Object) drops only the first equal entry, and postAttachFiles is matched
                // exactly, not ignoring case.
                postAttachFiles.remove(path);
            }

            for (String path : tempList)
            {
                // After this loop, the result holds only new picks.
                list.remove(path);
            }

            if (list.size() > 0)
            {
                pictureAttachFiles.addAll(list);
                postAttachFiles.addAll(list);
            }
            refreshViewpager();
        }
    }

    /**
     * 在列表中查找与路径相同（忽略大小写）的项
     * @param postAttachFiles 要查找的路径列表
     * @param path 要匹配的路径
     * @return 找到的路径，没有则为null
     */
    private String findAttachPath(List<String> postAttachFiles, String path)
    {
        // The parameter shadows the postAttachFiles field; here it is the picker's returned list.
        if (postAttachFiles == null || postAttachFiles.size() == 0 || path == null)
        {
            return null;
        }
        for (int i = 0; i < postAttachFiles.size(); i++)
        {
            String temp = postAttachFiles.get(i);
            if (temp.equalsIgnoreCase(path))
            {
                return temp;
            }
        }
        return null;
    }

    /**
     * 发帖，添加@好友事件
     * @param data
     */
    public void onAtFriendResult(Intent data)
    {
        // Inserts only the first returned name plus a space at the cursor; the "@" is already
        // typed, e.g. "hi @" becomes "hi @Tom ". After 300 ms, a one-shot Timer toggles the soft
        // keyboard and cancels itself. data must carry extras.
        Bundle bundle = data.getExtras();
        List<String> userList = bundle.getStringArrayList("dataName");
        if (userList != null && userList.size() > 0)
        {
            String mem = userList.get(0);
            inputBox.getText().insert(inputBox.getSelectionStart(), mem + " ");
        }
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                timer.cancel();
                InputMethodManager inputMethodManager = (InputMethodManager)context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 300);
    }

    public String getVideoPath()
    {
        return videoPath;
    }

    public void setVideoPath(String videoPath)
    {
        this.videoPath = videoPath;
    }

    /**
     * 帖子详情页，跳转@好友界面
     */
    private void startSelectMemActivity()
    {
        if (context != null)
        {
            // The context must be an Activity; the result returns under REQUEST_AT_FRIEND.
            Intent intent = new Intent(context, SelectMemsActivity.class); // 被请求的页面
            intent.putExtra("only", true);
            intent.putExtra("selectMemType", 1);
            String title = context.getResources().getString(R.string.select_remind_people);
            intent.putExtra("titleBar", title);
            ((Activity)this.context).startActivityForResult(intent, REQUEST_AT_FRIEND);
        }
    }

    public void setSendButtonVisibility(int visibility)
    {
        sendButton.setVisibility(visibility);
    }

    public void refreshViewpager(ImageView send_dot, List<String> pictureAttachFiles,
                                 List<String> postAttachFiles)
    {
        // The lists must really be ArrayLists, or the cast throws; the panel then edits these
        // objects instead of the ones passed to the constructor.
        this.pictureAttachFiles = (ArrayList<String>) pictureAttachFiles;
        this.postAttachFiles = (ArrayList<String>) postAttachFiles;
        this.send_dot = send_dot;
        refreshViewpager();
    }

    private void setAdapterData()
    {
        // The strip is rebuilt first so the scroll offset counts the new children.
        setPagerView();
        setViewpagerPosition();
    }

    /**
     * 保存帖子
     */
    public void saveTopicOrReplyData()
    {
        // postSaveTaskSchedule must be set first.
        postSaveTaskSchedule.saveData(true);
    }

    public void setPostSaveTaskSchedule(PostSaveTaskSchedule postSaveTaskSchedule)
    {
        this.postSaveTaskSchedule = postSaveTaskSchedule;
    }

    public void setReferenceTopic(TopicEntity tempreferenceTopic)
    {
        this.referenceTopic = tempreferenceTopic;
    }

    public void setReferencePost(TopicPost tempreferencePost)
    {
        this.referencePost = tempreferencePost;
    }

    /**
     * 跳转到最后
     */
    public void setViewpagerPosition()
    {
        // Offset = (childCount - 1) * 170 * (screen height / 800); 4 children on a 1600-pixel-high
        // screen give 3 * 170 * 2 = 1020. It is posted through handler 5 ms later.
        float heightPixels = AppUtils.getHeightPixels(context);
        int itemWidth = (int)((pictureView.getChildCount() - 1) * 170
                * (heightPixels / 800f));

        handler.postDelayed(new GridScrollTask(itemWidth), 5);
    }

    public void setSendDot(ImageView send_dot)
    {
        this.send_dot = send_dot;
    }

    public List<String> getPictureAttachFiles()
    {
        return pictureAttachFiles;
    }

    public List<String> getPostAttachFiles()
    {
        return postAttachFiles;
    }

    public String getCameraPicturePath()
    {
        return cameraPicturePath;
    }

    public void setSubmitFlags(boolean submitFlags)
    {
        this.submitFlags = submitFlags;
    }

    public void setListData(List<String> pictureAttachFiles,
                            List<String> postAttachFiles)
    {
        // The same ArrayList casts apply; the strip is not refreshed here.
        this.pictureAttachFiles = (ArrayList<String>) pictureAttachFiles;
        this.postAttachFiles = (ArrayList<String>) postAttachFiles;
    }

    public String getPostVideoMimeType()
    {
        return postVideoMimeType;
    }

    public void setPostVideoMimeType(String postVideoMimeType)
    {
        this.postVideoMimeType = postVideoMimeType;
    }

}
