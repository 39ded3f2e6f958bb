/*
 * Drives the compose panel of a reply or post screen: an input box, a paged emoji picker, a strip
 * of chosen pictures, one video slot and @-mention highlighting. The constructor finds views under
 * a parent view according to activityType, builds one emoji grid and one indicator dot per page,
 * installs listeners and turns emoji tokens already in the text into images. The picture lists are
 * the caller's own list objects, so changes made here show up for the caller. The host Activity
 * must pass picture, video and @-friend results on to onActivityResultSelectImages,
 * setVideoPathByUri and onAtFriendResult.
 */
package com.huawei.huaweiconnect.jdc.business.thread.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.OnActivityExitListener;
import com.huawei.huaweiconnect.jdc.business.base.presenter.CommonPresenter;
import com.huawei.huaweiconnect.jdc.business.contact.ui.SelectMemsActivity;
import com.huawei.huaweiconnect.jdc.business.thread.controller.FailCallbackListener;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import com.huawei.huaweiconnect.jdc.business.thread.presenter.ReplyPresenter;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.PostSaveTaskSchedule;
import com.huawei.huaweiconnect.jdc.common.camara.ImageCompressHelper;
import com.huawei.huaweiconnect.jdc.common.component.sendbox.emoji.EmojiEntity;
import com.huawei.huaweiconnect.jdc.common.component.sendbox.emoji.EmojiHelper;
import com.huawei.huaweiconnect.jdc.common.component.sendbox.emoji.FaceAdapter;
import com.huawei.huaweiconnect.jdc.common.component.sendbox.emoji.ViewPagerAdapter;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DialogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.PatternUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.iwf.photopicker.PhotoPicker;

/**
 * Reply helper.
 *
 */
public class ReplyHepler
{
    
    /**
     * Values of activityType, always compared with equals. REPLY_TYPE and POST_TYPE turn the send
     * button into a "complete" button that only closes panels, and POST_TYPE also adds the video
     * slot.
     */
    public static final String REPLY_TYPE = "REPLY_TYPE";
    
    public static final String POST_TYPE = "POST_TYPE";
    
    /**
     * BBS_REPLY_HOST_TYPE skips the toolbar: setView leaves addPicture, addEmoji, sendButton,
     * send_dot, atFriend and the related fields null, and initListener_1, refreshViewpager and the
     * touch listener check for this type before touching them.
     */
    public static final String BBS_REPLY_HOST_TYPE = "BBS_REPLY_HOST_TYPE";
    
    /**
     * Any activityType other than REPLY_TYPE, POST_TYPE and BBS_REPLY_HOST_TYPE, this one
     * included, gets a back arrow and a "send" label in setView, and its send button submits
     * through the presenter.
     */
    public static final String BBS_REPLY_SCALE_TYPE = "BBS_REPLY_SCALE_TYPE";
    
    private CommonPresenter commonPresenter;
    
    private String videoPath;
    
    private String postVideoMimeType;
    
    /**
     * One GridView per emoji page, built by initViewPager and handed to the ViewPager adapter; its
     * size fixes the number of dots in pointViews.
     */
    private ArrayList<View> pageViews;
    
    /**
     * Emoji pages from EmojiHelper, one inner list per page. The field is static, so each new
     * instance reloads it in the constructor and every instance sees the latest load.
     */
    private static List<List<EmojiEntity>> emojis = null;
    
    /**
     * Column count of every emoji grid.
     */
    private final int MAX_FACE_HOR = 7;
    
    /**
     * Page indicator dots, where index i belongs to page i; drawable d2 marks the current page and
     * d1 the others.
     */
    private ImageView[] pointViews;
    
    /**
     * Adapters in page order, so the one shared click listener can find the tapped emoji with
     * faceAdapters.get(current).
     */
    private ArrayList<FaceAdapter> faceAdapters;
    
    /**
     * Index of the selected emoji page, kept in step by onPageSelected; it must match the page the
     * user taps, or the wrong adapter is read.
     */
    private int current = 0;
    
    /**
     * Request codes for startActivityForResult that the host Activity matches in onActivityResult.
     * This class itself starts TOPIC_CHOOSE_VIDEO in openVideoFile and REQUEST_AT_FRIEND in
     * startSelectMemActivity.
     */
    public static final int TOPIC_CHOOSE_CAMERA = 7;
    
    public static final int TOPIC_CHOOSE_PICTURE = 9;
    
    public static final int TOPIC_CHOOSE_VIDEO = 11;
    
    public static final int REQUEST_AT_FRIEND = 111;
    
    /**
     * Set through setPostSaveTaskSchedule; saveTopicOrReplyData needs it set first.
     */
    private PostSaveTaskSchedule postSaveTaskSchedule;
    
    /**
     * Pictures as the user picked them. It is kept in step with postAttachFiles by
     * onActivityResultSelectImages and removeImage, and both fields refer to the caller's own list
     * objects.
     */
    private ArrayList<String> pictureAttachFiles;

    /**
     * Paths shown in the picture strip, one tile each. Checks across the class treat the list as
     * empty when it has no items or its first item is blank, so a single "" entry counts as no
     * pictures.
     */
    private ArrayList<String> postAttachFiles;
    
    private Context context;
    
    private View parentView;
    
    private EditText inputBox;
    
    /**
     * True while a send through ReplyPresenter is pending; the send button ignores taps until
     * setSubmitFlags(false) clears it.
     */
    private boolean submitFlags;
    
    /**
     * Only stored here, handed out by getCameraPicturePath and cleared by destoryData.
     */
    private String cameraPicturePath = null;
    
    /**
     * Passed together with referenceTopic to ReplyPresenter.replyTopic when sending; getTopicId
     * needs referenceTopic to be set.
     */
    private TopicPost referencePost;
    
    private TopicEntity referenceTopic;
    
    private String activityType = BBS_REPLY_HOST_TYPE;
    
    private LinearLayout pictureView;
    
    /**
     * Gates the emoji and @ buttons. POST_TYPE starts with it false, and the first finished tap on
     * the input box sets it true.
     */
    private boolean canAddOperate = true;
    
    /**
     * Set by ACTION_DOWN on the input box and cleared when the box loses focus; the ACTION_UP
     * handler acts only while it is set.
     */
    private boolean hasFocused = false;
    
    /**
     * One instance shared by every emoji page; it tells the pages apart through current.
     */
    private GridViewOnItemClickListener gridViewOnItemClickListener = new GridViewOnItemClickListener();
    
    /**
     * Only stored and returned here, starting at PostSaveTaskSchedule.IGNORE_DATA.
     */
    private String operateAction = PostSaveTaskSchedule.IGNORE_DATA;
    
    /**
     * Lets anonymous listeners pass this helper to replyTopic, where a bare this would refer to
     * the listener.
     */
    private ReplyHepler replyHepler = this;
    
    /**
     * Built in initData but attached only by addDefaultTextWatcher; setTextWatcher detaches it
     * again.
     */
    private TextWatcher defaultWatcher;
    
    /**
     * Runs the delayed scroll of the picture strip, and destoryData drops its pending work. A
     * no-arg Handler binds to the Looper of the creating thread, so the helper must be built on a
     * Looper thread such as the main thread.
     */
    private Handler handler = new MyHandler();
    
    private ImageView send_dot;
    
    /**
     * Emoji panel, driven by the third flag of setViewpagerVisibility.
     */
    private RelativeLayout facechoose;
    
    /**
     * Video panel, driven by the fourth flag.
     */
    private LinearLayout rl_video;
    
    /**
     * Picture strip panel, driven by the second flag.
     */
    private LinearLayout viewpagerView;
    
    /**
     * Scroller around the picture strip, moved by ScrollRunable.
     */
    private HorizontalScrollView hsv_viewpager;
    
    private ViewPager containsViewPager;
    
    private LinearLayout pageTabView;
    
    private ImageView addPicture;
    
    private ImageView returnback;
    
    private TextView tv_picture;
    
    private TextView tv_video;
    
    private TextView sendButton;
    
    private ImageView addEmoji;
    
    /** selected picture count */
    private TextView pictureNum;
    
    /** add @ friend from member */
    private ImageView atFriend;
    
    /**
     * Video slot, looked up only in POST_TYPE; createVideoThumbnail and videoListener rely on it.
     */
    private ImageView videoView;
    
    /**
     * Remove icon of the video slot, also looked up only in POST_TYPE.
     */
    private ImageView deleteView;
    
    /**
     * Picture source chooser, driven by the first flag of setViewpagerVisibility.
     */
    private RelativeLayout send_picture_type;

    /**
     * constructor.
     *
     * @param context Context
     * @param parent parent view
     * @param inputBox edit text
     * @param activityType reply type
     * @param attachFiles image list
     * @param postAttachFiles image path list
     * @param cameraPicturePath image from camera
     */
    public ReplyHepler(Context context, View parent, EditText inputBox, String activityType, ArrayList<String> attachFiles,
        ArrayList<String> postAttachFiles, String cameraPicturePath)
    {
        // Fields are assigned before setView because setView reads activityType and
        // postAttachFiles. emojis is loaded before initControl because initViewPager builds one
        // page per entry.
        this.parentView = parent;
        this.inputBox = inputBox;
        this.context = context;
        this.activityType = activityType;
        this.pictureAttachFiles = attachFiles;
        this.postAttachFiles = postAttachFiles;
        this.cameraPicturePath = cameraPicturePath;
        emojis = EmojiHelper.getInstance().getEmojiLists();
        setView();
        initControl();
        
    }
    
    private void initControl()
    {
        // Order matters: initViewPager fills pageViews, which initPoint sizes its dot array from
        // and initData hands to the adapter; initData also creates defaultWatcher. The text
        // conversion runs last, on whatever the input box already holds.
        initViewPager(context);
        initPoint(context);
        initData(context);
        initListener();
        changeTextToEmoji(inputBox);
    }
    
    /**
     * destorySource.
     */
    public void destoryData()
    {
        // The lists are cleared in place, so the caller's own lists end up empty too. Removing
        // every tile also drops the add tile.
        cameraPicturePath = null;
        pictureAttachFiles.clear();
        postAttachFiles.clear();
        pictureView.removeAllViews();
        if (handler != null)
        {
            // Passing null removes every queued callback and message, including a ScrollRunable
            // that has not run yet.
            handler.removeCallbacksAndMessages(null);
        }
        
    }

    /**
     * get cameraPicturePath.
     *
     * @return cameraPicturePath
     */
    public String getCameraPicturePath()
    {
        return this.cameraPicturePath;
    }
    
    /**
     * get video file mime type.
     * @return video mime string
     */
    public String getPostVideoMimeType()
    {
        return this.postVideoMimeType;
    }
    
    /**
     * get video path.
     * @return video File
     */
    public String getVideoPath()
    {
        return this.videoPath;
    }

    /**
     * get pictureAttachFiles.
     *
     * @return pictureAttachFiles
     */
    public List<String> getPictureAttachFiles()
    {
        // Returns the live list and not a copy, so changes the caller makes affect this helper.
        return this.pictureAttachFiles;
    }

    /**
     * get postAttachFiles.
     *
     * @return postAttachFiles
     */
    public List<String> getPostAttachFiles()
    {
        return this.postAttachFiles;
    }
    
    /**
     * set commonPresenter.
     *
     * @param commonPresenter CommonPresenter
     */
    public void setCommonPresenter(CommonPresenter commonPresenter)
    {
        // The send button uses the presenter only when it is a ReplyPresenter.
        this.commonPresenter = commonPresenter;
    }

    /**
     * set list data.
     *
     * @param attachFiles file List
     * @param postAttachFiles file List
     */
    public void setListData(List<String> attachFiles, List<String> postAttachFiles)
    {
        // The arguments are cast, so they must be ArrayLists or a ClassCastException follows. The
        // strip is not redrawn until refreshViewpager runs.
        this.pictureAttachFiles = (ArrayList<String>)attachFiles;
        this.postAttachFiles = (ArrayList<String>)postAttachFiles;
    }
    
    public void setPostSaveTaskSchedule(PostSaveTaskSchedule postSaveTaskSchedule)
    {
        this.postSaveTaskSchedule = postSaveTaskSchedule;
    }
    
    private void setView()
    {
        // These three emoji-pager views are looked up for every activityType.
        this.facechoose = (RelativeLayout)parentView.findViewById(R.id.rl_facechoose);
        this.containsViewPager = (ViewPager)parentView.findViewById(R.id.vp_contains);
        this.pageTabView = (LinearLayout)parentView.findViewById(R.id.ll_page_dot);
        
        // For BBS_REPLY_HOST_TYPE the toolbar fields below stay null.
        if (!activityType.equals(BBS_REPLY_HOST_TYPE))
        {
            this.addPicture = (ImageView)parentView.findViewById(R.id.iv_add_picture);
            this.addEmoji = (ImageView)parentView.findViewById(R.id.iv_add_emoji);
            this.returnback = (ImageView)parentView.findViewById(R.id.iv_returnback);
            this.send_dot = (ImageView)parentView.findViewById(R.id.iv_dot);
            this.sendButton = (TextView)parentView.findViewById(R.id.tv_sendButton);
            this.atFriend = (ImageView)parentView.findViewById(R.id.iv_add_at);
            this.tv_video = (TextView)parentView.findViewById(R.id.tv_video);
            
            if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
            {
                // In REPLY_TYPE and POST_TYPE the button reads "complete" and only closes panels,
                // as sendButtonListener shows.
                this.sendButton.setText(context.getResources().getString(R.string.common_complete));
                this.atFriend.setVisibility(View.VISIBLE);
                
                if (activityType.equals(POST_TYPE))
                {
                    
                    // POST_TYPE disables emoji and @ until the input box gets a tap, and hides
                    // both of those buttons below.
                    canAddOperate = false;
                    
                    // In POST_TYPE the video slot is the view with id photo in the parent, showing
                    // the add-photo image until a video is picked.
                    this.videoView = (ImageView)parentView.findViewById(R.id.photo);
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.add_photo);
                    this.videoView.setImageBitmap(bitmap);
                    
                    this.deleteView = (ImageView)parentView.findViewById(R.id.delete);
                    
                    this.addEmoji.setVisibility(View.GONE);
                    this.atFriend.setVisibility(View.GONE);
                    this.deleteView.setVisibility(View.GONE);
                    this.tv_video.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // Every other type outside the host type: back arrow shown, "send" label, no @ and
                // no video.
                this.returnback.setVisibility(View.VISIBLE);
                this.sendButton.setText(context.getResources().getString(R.string.contact_send));
                this.atFriend.setVisibility(View.GONE);
                this.tv_video.setVisibility(View.GONE);
            }
        }
        
        // Looked up for every type, since setViewpagerVisibility and the picture strip need them
        // in all modes.
        this.tv_picture = (TextView)parentView.findViewById(R.id.tv_picture);
        this.viewpagerView = (LinearLayout)parentView.findViewById(R.id.re_viewpager);
        this.rl_video = (LinearLayout)parentView.findViewById(R.id.rl_video);
        send_picture_type = (RelativeLayout)parentView.findViewById(R.id.send_picture_type);
        
        this.hsv_viewpager = (HorizontalScrollView)parentView.findViewById(R.id.hsv_viewpager);
        this.pictureNum = (TextView)parentView.findViewById(R.id.tv_picture_num);
        this.pictureView = (LinearLayout)parentView.findViewById(R.id.ll_viewpager_picture);
        // All four panels start hidden.
        setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
        
        // With a non-blank first attachment, the dot and the send button show at once. The host
        // type is excluded because both fields are null there.
        if (postAttachFiles != null && postAttachFiles.size() > 0
            && StringUtils.isNoBlank(postAttachFiles.get(0)) && !activityType.equals(BBS_REPLY_HOST_TYPE))
        {
            this.send_dot.setVisibility(View.VISIBLE);
            this.sendButton.setVisibility(View.VISIBLE);
        }
        else if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
        {
            
            // REPLY_TYPE and POST_TYPE hide the button until text or an attachment appears.
            this.sendButton.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * sendButton exists only outside BBS_REPLY_HOST_TYPE, so callers use this in the toolbar
     * modes.
     */
    public void setSendButtonVisibility(int flag)
    {
        this.sendButton.setVisibility(flag);
    }
    
    /**
     * Flags in order: picture chooser, picture strip, emoji panel, video panel, each a View
     * visibility constant. Every call in this class passes VISIBLE for at most one of them, so
     * only one panel shows at a time.
     */
    public void setViewpagerVisibility(int flag1, int flag2, int flag3, int flag4)
    {
        send_picture_type.setVisibility(flag1);
        this.viewpagerView.setVisibility(flag2);
        this.facechoose.setVisibility(flag3);
        this.rl_video.setVisibility(flag4);
    }

    private boolean checkViewpagerVisibility(View view)
    {
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window, so a hidden parent makes the panel count as closed.
        boolean flag = view.isShown();
        return flag;
    }
    
    /**
     * 控件隐藏
     */
    public void setControlVisibility()
    {
        // Only usable outside BBS_REPLY_HOST_TYPE, where both buttons exist.
        this.addEmoji.setVisibility(View.GONE);
        this.atFriend.setVisibility(View.GONE);
    }

    /**
     * set send dot.
     *
     * @param send_dot ImageView
     */
    public void setSendDot(ImageView send_dot)
    {
        this.send_dot = send_dot;
    }
    
    public void setDotShow()
    {
        
        // The dot shows when the first attachment is non-blank or a video path is set. Example:
        // postAttachFiles [""] with videoPath null gives GONE, and the same list with videoPath
        // "/v.mp4" gives VISIBLE.
        if (postAttachFiles.size() == 0 || postAttachFiles.get(0).equalsIgnoreCase(""))
        {
            if (!StringUtils.isBlank(videoPath))
            {
                this.send_dot.setVisibility(View.VISIBLE);
            }
            else
            {
                this.send_dot.setVisibility(View.GONE);
            }
        }
        else
        {
            this.send_dot.setVisibility(View.VISIBLE);
        }
        
    }

    /**
     * refresh viewpager.
     *
     * @param send_dot sendDot
     * @param attachFiles image file
     * @param postAttachFiles image path list
     */
    public void refreshViewpager(ImageView send_dot, List<String> attachFiles, List<String> postAttachFiles)
    {
        // Swaps in the caller's new lists and dot before redrawing; the casts need ArrayList
        // arguments.
        this.pictureAttachFiles = (ArrayList<String>)attachFiles;
        this.postAttachFiles = (ArrayList<String>)postAttachFiles;
        this.send_dot = send_dot;
        refreshViewpager();
        
    }

    /**
     * refresh viewpager.
     */
    public void refreshViewpager()
    {
        setAdapterData();
        // The send button is shown once any attachment exists but is never hidden here; the text
        // watchers and toolbar buttons hide it.
        if (!activityType.equals(BBS_REPLY_HOST_TYPE))
        {
            if (postAttachFiles.size() > 0)
            {
                this.sendButton.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private void setAdapterData()
    {
        // The strip is rebuilt first, so setViewpagerPosition sees the new child count.
        setPagerView();
        setViewpagerPosition();
        
    }
    
    private void setPagerView()
    {
        // Rebuilds from scratch: every tile is recreated and blank paths are skipped, so the strip
        // holds only real paths plus the add tile that showPictureButton may append.
        pictureView.removeAllViews();
        if (postAttachFiles != null && postAttachFiles.size() > 0)
        {
            
            for (int i = 0; i < postAttachFiles.size(); i++)
            {
                String path = postAttachFiles.get(i);
                if (StringUtils.isNoBlank(path))
                {
                    // This local is the tile view, and it hides the parentView field inside the
                    // loop.
                    View parentView = (View)LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
                    // The path tag is the key removeImage uses to find the list entries to delete.
                    parentView.setTag(path);
                    ImageView photoView = (ImageView)parentView.findViewById(R.id.photo);
                    ImageView deleteView = (ImageView)parentView.findViewById(R.id.delete);
                    deleteView.setOnClickListener(new DeletePictureOnClickListener(parentView));
                    Uri uri = Uri.fromFile(new File(path));
                    GlideUtils.loadImage(context, uri.toString(), photoView, R.drawable.__picker_ic_photo_black_48dp, true);
                    pictureView.addView(parentView);
                }
            }
        }
        
        showPictureButton();
    }
    
    private void removeImage(View parent)
    {
        //remove src pictures,remove attach,
        Iterator<String> it1 = pictureAttachFiles.iterator();
        Iterator<String> it2 = postAttachFiles.iterator();
        // Matching uses the tile's path tag. The first equal entry in postAttachFiles is removed,
        // and before that every pictureAttachFiles entry whose ImageCompressHelper.getFileName
        // result equals the tag's is removed, so entries in other folders with the same resulting
        // name go too.
        String attachName = (String)parent.getTag();
        String pictureName = "";
        while (it2.hasNext())
        {
            String postAttachName = it2.next();
            if (attachName.equals(postAttachName))
            {
                while (it1.hasNext())
                {
                    pictureName = it1.next();
                    pictureName = ImageCompressHelper.getFileName(pictureName);
                    postAttachName = ImageCompressHelper.getFileName(attachName);
                    if (pictureName.equals(postAttachName))
                    {
                        it1.remove();
                    }
                }
                it2.remove();
                // break stops after the first match, so with duplicate paths one tap removes one
                // entry.
                break;

            }
        }
        
        // The tile is removed even when no list entry matched.
        pictureView.removeView(parent);
        showPictureButton();
        
    }
    
    private void showPictureButton()
    {
        //show picture num
        setPictureNum();
        // With nothing attached, only the dot is refreshed and no add tile is appended.
        if (postAttachFiles.size() == 0 || postAttachFiles.get(0).equalsIgnoreCase(""))
        {
            setDotShow();
            
        }
        else
        {
            // An add tile goes at the end unless the last tile already is one, and only below 9
            // pictures. Example: deleting one of 9 pictures leaves 8 path tiles and no add tile,
            // so one is appended; with 9 pictures no add tile is appended.
            if (!((String)pictureView.getChildAt(pictureView.getChildCount() - 1).getTag()).equals("add")
                && postAttachFiles.size() < 9)
            {
                View addView = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
                addView.setTag("add");
                ImageView addButton = (ImageView)addView.findViewById(R.id.photo);
                addButton.setImageResource(R.drawable.add_photo);
                ImageView deleteView = (ImageView)addView.findViewById(R.id.delete);
                deleteView.setVisibility(View.GONE);
                addButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Tapping the add tile opens the picture source chooser.
                        setViewpagerVisibility(View.VISIBLE, View.GONE,
                            View.GONE,
                            View.GONE);
                    }
                });
                pictureView.addView(addView);
                
            }
            setDotShow();
        }
        
    }
    
    private void setPictureNum()
    {
        String numStr = context.getResources().getString(R.string.topic_choose_picture_num);
        // [ff] becomes the picture count and [dd] the room left out of 9. Example: with 3 pictures
        // they become 3 and 6.
        numStr = numStr.replace("[ff]", "" + postAttachFiles.size()).replace("[dd]", "" + (9 - postAttachFiles.size()));
        this.pictureNum.setVisibility(View.VISIBLE);
        this.pictureNum.setText(numStr);
    }
    
    /**
     * set video path.
     *
     * @param data Intent
     */
    @SuppressLint("NewApi")
    public void setVideoPathByUri(Intent data)
    {
        // Returns with no change when the result carries no data URI.
        if (data == null || data.getData() == null)
        {
            return;
        }

        final String fileProviders = "file://";
        final String mediaProviders = "content://";
        Uri uri = data.getData();
        String path = uri.toString();

        if (uri != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (DocumentsContract.isDocumentUri(context, uri)))
            {
                setVideoPathByDocument(uri);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && path.startsWith(fileProviders))
            {
                setVideoPathBySdkN(uri);
            }
            else if (path.startsWith(mediaProviders))
            {
                setVideoPathByCursor(uri);
            }
            else if (path.startsWith(fileProviders))
            {
                setVideoPathByUri(uri.getPath());
            }
        }
    }

    /**
     * set video path.
     *
     * @param path videoPath
     */
    public void setVideoPath(String path)
    {
        this.videoPath = path;
    }
    
    /**
     * set video mimeType.
     *
     * @param strType video mime
     */
    public void setPostVideoMimeType(String strType)
    {
        this.postVideoMimeType = strType;
    }
    
    /**
     * Accepts the path only when it is non-blank and PatternUtils.isVideoAttach passes, then
     * derives the MIME type from the extension: "/sd/clip.mp4" gives "video/mp4". A rejected path
     * shows an error and clears videoPath.
     */
    private void setVideoPathByUri(String path)
    {
        videoPath = path;

        if (StringUtils.isNoBlank(videoPath) && PatternUtils.isVideoAttach(videoPath))
        {
            String fix = videoPath.substring(videoPath.lastIndexOf(".") + 1);
            postVideoMimeType = "video/" + fix;
            createVideoThumbnail();
        }
        else
        {
            Commons.showMsg(context, context.getResources().getString(R.string.upload_vediotype_error));
            this.videoPath = null;
        }
    }
    
    /**
     * create Video thumbnail.
     */
    public void createVideoThumbnail()
    {
        // Falls back to the play image when FileUtils.createVideoThumbnail returns null. Either
        // way the remove icon shows and the dot is refreshed, and both videoView and deleteView
        // exist only in POST_TYPE.
        Bitmap bitmap = FileUtils.createVideoThumbnail(videoPath);
        if (bitmap != null)
        {
            this.videoView.setImageBitmap(bitmap);
        }
        else
        {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play);
            this.videoView.setImageBitmap(bitmap);
        }
        this.deleteView.setVisibility(View.VISIBLE);
        setDotShow();
    }
    
    private void setVideoPathByCursor(Uri contentUri)
    {
        // Queries every column of the content URI; setVideoPathAndCreateThumbnail closes the
        // cursor.
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        setVideoPathAndCreateThumbnail(cursor);
    }
    
    @SuppressLint("NewApi")
    private void setVideoPathByDocument(Uri contentUri)
    {
        try
        {
            // Document ids take the form type:id, so the part after the colon is the row id in the
            // video table. An id with no colon throws ArrayIndexOutOfBoundsException, which is
            // caught below.
            String wholeID = DocumentsContract.getDocumentId(contentUri);
            String id = wholeID.split(":")[1];
            // The Images and Audio constants name the shared MediaStore columns _data, mime_type
            // and _id, which the video table uses as well.
            String[] column = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
            String sel = MediaStore.Audio.Media._ID + "=?";
            
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                column, sel, new String[] {id}, null);
            setVideoPathAndCreateThumbnail(cursor);
        }
        catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e)
        {
            // A failed lookup clears videoPath without showing a message.
            videoPath = null;
        }
    }
    
    private void setVideoPathAndCreateThumbnail(Cursor cursor)
    {
        try
        {
            // Columns are found by name, and getColumnIndex gives -1 for an absent column.
            String[] column = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
            
            if (null != cursor)
            {
                int column_index = cursor.getColumnIndex(column[0]);
                int column_index1 = cursor.getColumnIndex(column[1]);
                
                // An empty result or a path that is not a video shows the error and clears
                // videoPath; the finally block still closes the cursor on these early returns.
                if (cursor.moveToFirst())
                {
                    videoPath = cursor.getString(column_index);
                    if (!PatternUtils.isVideoAttach(videoPath))
                    {
                        Commons.showMsg(context, context.getResources().getString(R.string.upload_vediotype_error));
                        videoPath = null;
                        return;
                    }
                }
                else
                {
                    videoPath = null;
                    Commons.showMsg(context, context.getResources().getString(R.string.upload_vediotype_error));
                    return;
                }
                
                // The MIME type comes from the column when it exists, else from the file extension
                // as in the string overload.
                if (column_index1 >= 0)
                {
                    postVideoMimeType = cursor.getString(column_index1);
                }
                else
                {
                    String fix = videoPath.substring(videoPath.lastIndexOf(".") + 1);
                    postVideoMimeType = "video/" + fix;
                }
                
                //缩略图
                createVideoThumbnail();
            }
            else
            {
                Commons.showMsg(context, context.getResources().getString(R.string.upload_vediotype_error));
            }
        }
        catch (IllegalArgumentException e)
        {
            // Each of these failures clears videoPath and logs the message, and no thumbnail is
            // built.
            videoPath = null;
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
        catch (NullPointerException e)
        {
            videoPath = null;
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
        catch (Resources.NotFoundException e)
        {
            videoPath = null;
            LogUtils.getIns(this.getClass()).e(e.getMessage());
        }
        finally
        {
            // Runs on every path out of the try, early returns included.
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    
    private void setVideoPathBySdkN(Uri contentUri)
    {
        //        compatible SDK 24
        File outfile = new File(contentUri.getPath());
        // FileProvider builds its URI path as a configured root name followed by the path under
        // that root. When that name is external_files, the remainder is appended to the external
        // storage directory. Example: path /external_files/DCIM/a.mp4 becomes that directory plus
        // /DCIM/a.mp4.
        Uri fileUri = FileProvider
            .getUriForFile(context, context.getPackageName() + ".fileprovider", outfile);
        String sdFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
        String newfilePath = fileUri.getPath();
        
        if (newfilePath.contains("external_files"))
        {
            String sdcard2 = newfilePath
                .substring(newfilePath.indexOf("external_files") + "external_files".length());
            String realPath = sdFolder + sdcard2;
            setVideoPathByUri(realPath);
        }
        else
        {
            // Any other root name is rejected with the error message.
            videoPath = null;
            Commons.showMsg(context.getResources().getString(R.string.upload_vediotype_error));
        }
    }
    
    /**
     * set view pager GridView width.
     */
    public void setViewpagerPosition()
    {
        //od的屏幕高度是800
        float ratio = 0.0f;//当前屏幕分辨率和od的800的比例
        // Scales a 170-pixel tile step by screen height over 800. Example: a 1600-pixel screen
        // with 3 pictures plus the add tile gives ratio 2.0 and (4 - 1) * 170 * 2.0 = 1020, so the
        // strip scrolls to x 1020.
        ratio = Commons.getHeightPixels(context) / 800.0f;
        int gridviewWidth = (int)((pictureView.getChildCount() - 1) * (170) * ratio);
        // Posted with a 5 ms delay, so the scroll runs after the current pass, once the tiles just
        // added can be laid out. HorizontalScrollView clamps the target, so an empty strip's
        // negative width ends at 0.
        handler.postDelayed(new ScrollRunable(
            gridviewWidth), 5);
        
    }
    
    /**
     * onActivityResult SELECT_IMGS only.
     *
     * @param data Intent
     */
    public void onActivityResultSelectImages(Intent data)
    {
        // SELECTED_PHOTOS holds the whole new selection from the photo picker; a null list leaves
        // everything unchanged. data itself must be non-null.
        List<String> imgList = data.getStringArrayListExtra("SELECTED_PHOTOS");
        if (imgList != null)
        {
            List<String> delete = new ArrayList<>();
            List<String> unDelete = new ArrayList<>();

            // Reconciles the old selection with the new one. Example: old [a, b] and new [b, c]
            // put a into delete and b into unDelete, so imgList shrinks to [c] and both lists end
            // as [b, c].
            for (String S : pictureAttachFiles)
            {
                String attachPath = findAttachPath(imgList, S); //参数2是文件路径，可能是网络，也有可能是本地
                if (StringUtils.isBlank(attachPath))
                {
                    delete.add(S);
                }
                else
                {
                    // Keeps the selection's own spelling of the path, so imgList.remove below
                    // matches it exactly even when the case differs.
                    unDelete.add(attachPath);
                }
            }

            //delete
            for (String s : delete)
            {
                // Removal from postAttachFiles relies on the same path string being in both lists.
                pictureAttachFiles.remove(s);
                postAttachFiles.remove(s);
            }
            //delete same
            for (String s : unDelete)
            {
                imgList.remove(s);
            }
            //add no same
            if (imgList.size() > 0)
            {
                pictureAttachFiles.addAll(imgList);
                postAttachFiles.addAll(imgList);
            }
            // Redraws the strip and the count from the updated lists.
            refreshViewpager();
        }
    }
    
    private String findAttachPath(List<String> data, String str)
    {
        // Returns the first entry equal to str ignoring case, or null when nothing matches or an
        // input is null or empty.
        if (data == null || data.size() == 0 || str == null)
        {
            return null;
        }

        String findSrc;
        for (int i = 0; i < data.size(); i++)
        {
            findSrc = data.get(i);
            if (findSrc.equalsIgnoreCase(str))
            {
                return findSrc;
            }
        }
        return null;
    }
    
    private void initViewPager(Context context)
    {
        pageViews = new ArrayList<View>();
        faceAdapters = new ArrayList<FaceAdapter>();
        // One GridView per emoji page, all sharing gridViewOnItemClickListener, with a transparent
        // selector and stretched columns.
        for (int i = 0; i < emojis.size(); i++)
        {
            GridView view = new GridView(context);
            FaceAdapter adapter = new FaceAdapter(context, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            view.setOnItemClickListener(gridViewOnItemClickListener);
            view.setNumColumns(MAX_FACE_HOR);
            view.setBackgroundColor(0);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            int padding = (int)context.getResources().getDimension(R.dimen.normall_5_dp) + 1;
            view.setPadding(padding, 0, padding, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
    }
    
    private void initPoint(Context context)
    {
        // One dot per page, so dots and pages share their indices.
        pointViews = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++)
        {
            ImageView imageView = new ImageView(context);
            // Each dot gets horizontal margins from normall_5_dp and a square size from
            // normall_8_dp, each truncated to whole pixels plus one.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); int leftAndRightPadding = (int)context.getResources().getDimension(R.dimen.normall_5_dp) + 1; int topAndBottomPadding = (int)context.getResources().getDimension(R.dimen.normall_8_dp) + 1; params.leftMargin = leftAndRightPadding; params.rightMargin = leftAndRightPadding;
            params.width = topAndBottomPadding;
            params.height = topAndBottomPadding;
            pageTabView.addView(imageView, params);
            // Page 0 starts highlighted, matching setCurrentItem(0) in initData.
            if (i == 0)
            {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            else
            {
                imageView.setBackgroundResource(R.drawable.d1);
            }
            pointViews[i] = imageView;
        }
    }
    
    private void initData(Context context)
    {
        // current is reset together with the pager, since the click listener reads the adapter at
        // that index.
        containsViewPager.setAdapter(new ViewPagerAdapter(pageViews));
        containsViewPager.setCurrentItem(0);
        current = 0;
        containsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            
            // Updates current and redraws every dot, so only the new page's dot shows d2.
            @Override
            public void onPageSelected(int arg0)
            {
                current = arg0;
                draw_Point(arg0);
                containsViewPager.setCurrentItem(arg0);
                pointViews[current].setBackgroundResource(R.drawable.d2);
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
        
        // Runs @ detection on every change and, in REPLY_TYPE and POST_TYPE, keeps the send button
        // in step: visible with any text, hidden only when there are no pictures and no video.
        defaultWatcher = new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                int count)
            {
                onAtInputTextChanged(context, s, start, before, count);
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // beforeTextChanged sees the text before the edit, so deleting the last character
                // leaves the button shown here; afterTextChanged then sees the empty text and
                // hides it.
                if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                {
                    if (s.length() > 0)
                    {
                        sendButton.setVisibility(View.VISIBLE);
                    }
                    
                    else if ((postAttachFiles.size() == 0 || postAttachFiles.get(0).equalsIgnoreCase(""))
                        && StringUtils.isBlank(videoPath))
                    {
                        sendButton.setVisibility(View.GONE);
                    }
                }
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                {
                    
                    if (s.length() > 0)
                    {
                        sendButton.setVisibility(View.VISIBLE);
                    }
                    else if ((postAttachFiles.size() == 0 || postAttachFiles.get(0).equalsIgnoreCase(""))
                        && StringUtils.isBlank(videoPath))
                    {
                        sendButton.setVisibility(View.GONE);
                    }
                }
            }
        };
    }
    
    /**
     * initListener_2 and initListener_3 apply to every activityType.
     */
    private void initListener()
    {
        //BBS_REPLY_HOST_TYPE not need follow listener
        initListener_1();
        initListener_2();
        initListener_3();
    }
    
    private void initListener_1()
    {
        // Only the toolbar modes get these: @ for REPLY_TYPE and POST_TYPE, and video for
        // POST_TYPE alone, since only it has videoView and deleteView.
        if (!activityType.equals(BBS_REPLY_HOST_TYPE))
        {
            if (activityType.equals(POST_TYPE) || activityType.equals(REPLY_TYPE))
            {
                atFriendListener();
            }
            
            if (activityType.equals(POST_TYPE))
            {
                videoListener();
            }
            addPictureListener();
            addEmojiListener();
            sendButtonListener();
        }
    }
    
    private void initListener_2()
    {
        inputBox.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    // Losing focus clears hasFocused, so a later ACTION_UP without a fresh
                    // ACTION_DOWN does nothing.
                    if (!hasFocus)
                    {
                        hasFocused = false;
                    }
                }
            });
        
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
                            // A finished tap closes all panels, re-enables emoji and @, and shows
                            // the send button when the box holds non-blank text.
                            if (hasFocused)
                            {
                                canAddOperate = true;
                                if (!activityType.equals(BBS_REPLY_HOST_TYPE))
                                {
                                    addEmoji.setVisibility(View.VISIBLE);
                                    if (activityType.equals(POST_TYPE))
                                    {
                                        // REPLY_TYPE already shows @ from setView; POST_TYPE hid
                                        // it there and shows it here.
                                        atFriend.setVisibility(View.VISIBLE);
                                    }
                                    
                                }
                                setViewpagerVisibility(View.GONE,
                                    View.GONE, View.GONE,
                                    View.GONE);
                                if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                                {
                                    if (StringUtils.isNoBlank(inputBox.getText().toString()))
                                    {
                                        sendButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            break;
                    }
                    // Returning false lets the EditText still handle the touch, so the cursor
                    // moves and the keyboard can open.
                    return false;
                }
            });
    }
    
    private void initListener_3()
    {
        
        tv_picture.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Commons.closeInputMethod(context);
                // Picking from the gallery first switches to the picture strip panel.
                setViewpagerVisibility(View.GONE, View.VISIBLE,
                    View.GONE,
                    View.GONE);
                // PhotoPicker opens with at most 9 pictures in 4 columns and the current paths
                // preselected, and its result arrives in the Activity's onActivityResult for the
                // host to pass to onActivityResultSelectImages. The context must be an Activity.
                PhotoPicker.builder().setPhotoCount(9).setGridColumnCount(4).setSelected(postAttachFiles)
                    .start((Activity)context);
                
            }
            
        });
    }
    
    private void atFriendListener()
    {
        atFriend.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // Appending @ fires the text watchers, and with defaultWatcher attached,
                    // onAtInputTextChanged sees the trailing @ and opens the member picker.
                    if (canAddOperate)
                    {
                        Commons.closeInputMethod(context);
                        setViewpagerVisibility(View.GONE, View.GONE,
                            View.GONE,
                            View.GONE);
                        
                        if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                        {
                            sendButton.setVisibility(View.GONE);
                        }
                        inputBox.append("@");
                        
                    }
                    
                }
            });
    }
    
    private void openVideoFile()
    {
        setViewpagerVisibility(View.GONE, View.GONE, View.GONE,
            View.VISIBLE);
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        innerIntent.setType("video/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // On N and later the read-URI grant flag is set on the request.
            innerIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // createChooser shows the app chooser even when only one app could answer.
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        ((Activity)context).startActivityForResult(wrapperIntent, TOPIC_CHOOSE_VIDEO);
    }
    
    private void videoListener()
    {
        tv_video.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    openVideoFile();
                }
            });
        
        // Tapping the slot itself opens the picker again, and a newly chosen video replaces the
        // old path.
        videoView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openVideoFile();
                    
                }
            });
        
        deleteView.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // Removing the video clears the path, restores the add image and updates the
                    // dot.
                    videoPath = null;
                    deleteView.setVisibility(View.GONE);
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.add_photo);
                    videoView.setImageBitmap(bitmap);
                    setDotShow();
                }
            });
    }
    
    private void addPictureListener()
    {
        addPicture.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Commons.closeInputMethod(context);
                    
                    // The button toggles: while the strip or the chooser is showing, everything
                    // closes; otherwise the strip opens when pictures exist and the chooser when
                    // none do.
                    if (checkViewpagerVisibility(viewpagerView) || checkViewpagerVisibility(send_picture_type))
                    {
                        setViewpagerVisibility(View.GONE, View.GONE, View.GONE,
                            View.GONE);
                        if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                        {
                            sendButton.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        if (postAttachFiles != null && postAttachFiles.size() > 0 && StringUtils
                            .isNoBlank(postAttachFiles.get(0)))
                        {
                            setViewpagerVisibility(View.GONE,
                                View.VISIBLE, View.GONE,
                                View.GONE);
                        }
                        else
                        {
                            setViewpagerVisibility(View.VISIBLE,
                                View.GONE, View.GONE,
                                View.GONE);
                        }
                        if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                        {
                            // The send button appears when there is trimmed text or a non-blank
                            // first picture.
                            if (StringUtils.isNoBlank(inputBox.getText().toString().trim())
                                || (postAttachFiles.size() > 0 && StringUtils.isNoBlank(postAttachFiles.get(0))))
                            {
                                sendButton.setVisibility(View.VISIBLE);
                            }
                        }
                        // The selected states mark which toolbar button owns the open panel.
                        addPicture.setSelected(true);
                        addEmoji.setSelected(false);
                        
                    }
                }
            });
    }

    private void addEmojiListener()
    {
        addEmoji.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Ignored while canAddOperate is false, as in POST_TYPE before the input box
                    // is tapped.
                    if (canAddOperate)
                    {
                        Commons.closeInputMethod(context);
                        // Toggles the emoji panel the same way the picture button toggles its
                        // panels.
                        if (checkViewpagerVisibility(facechoose))
                        {
                            setViewpagerVisibility(View.GONE, View.GONE,
                                View.GONE,
                                View.GONE);
                            if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                            {
                                sendButton.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            setViewpagerVisibility(View.GONE, View.GONE,
                                View.VISIBLE,
                                View.GONE);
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

    private void sendButtonListener()
    {
        sendButton.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    
                    // In REPLY_TYPE and POST_TYPE this button only finishes editing: panels close,
                    // it hides itself and the keyboard closes, and nothing is sent from here.
                    if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                    {
                        setViewpagerVisibility(View.GONE, View.GONE,
                            View.GONE,
                            View.GONE);
                        if (activityType.equals(REPLY_TYPE) || activityType.equals(POST_TYPE))
                        {
                            sendButton.setVisibility(View.GONE);
                        }
                        Commons.closeInputMethod(context);
                    }
                    else
                    {
                        // submitFlags is set before the call, so repeated taps send once;
                        // setSubmitFlags(false) or the callback field re-enables sending.
                        if (!submitFlags)
                        {
                            submitFlags = true;
                            // Only a ReplyPresenter can send; the helper, input box, reference
                            // topic, reference post and postAttachFiles go with the call.
                            if (commonPresenter != null && commonPresenter instanceof ReplyPresenter)
                            {
                                ((ReplyPresenter)commonPresenter)
                                    .replyTopic(replyHepler, inputBox, referenceTopic, referencePost,
                                        postAttachFiles);
                            }
                        }
                    }
                    
                }
            });
    }
    
    /**
     * 设置是否允许表情和@操作.
     *
     * @param flag 是否允许
     */
    public void setCanAddOperate(boolean flag)
    {
        // false blocks emoji and @ until a finished tap on the input box sets it back to true.
        this.canAddOperate = flag;
    }
    
    /**
     * 设置回复按钮标志.
     *
     * @param flag 是否失效
     */
    public void setSubmitFlags(boolean flag)
    {
        this.submitFlags = flag;
    }

    /**
     * set reference topic.
     *
     * @param referenceTopic topic
     */
    public void setReferenceTopic(TopicEntity referenceTopic)
    {
        this.referenceTopic = referenceTopic;
    }

    /**
     * set reference post.
     *
     * @param referencePost topicPost
     */
    public void setReferencePost(TopicPost referencePost)
    {
        this.referencePost = referencePost;
    }
    
    private void draw_Point(int index)
    {
        // Marks the dot at index with d2 and every other dot with d1.
        for (int i = 0; i < pointViews.length; i++)
        {
            if (index == i)
            {
                pointViews[i].setBackgroundResource(R.drawable.d2);
            }
            else
            {
                pointViews[i].setBackgroundResource(R.drawable.d1);
            }
        }
    }
    
    /**
     * change Emoji to Text .
     *
     * @param context Context
     * @param content content String
     * @return String Text Data
     */
    public static String changeEmojiToText(Context context, String content)
    {
        //{:)ª_ª}
        String text = content;
        // Builds a plain-text preview: each {...} token matching a known emoji character becomes
        // the image placeholder string, text between tokens is copied, and a "{" with no closing
        // "}" is copied as is. Example: "ab{x}c" with {x} a known emoji gives "ab", then the
        // placeholder, then "c" from the final branch.
        String textTemp = content;
        String result = "";
        int length = 0;
        
        int start, end;
        
        //把{:)ª_ª}这样的表情替换为图片提示文字
        while (length < content.length())
        {
            // textTemp holds the rest of content after offset length, so start and end are
            // relative to length.
            start = textTemp.indexOf("{");
            end = textTemp.indexOf("}", start);
            
            if (start >= 0 && end >= 0)
            {
                // A token closing at the very end of the text is taken to the end of the string;
                // otherwise it is cut at its "}".
                if (length + start < text.length() && length + end + 1 >= text.length())
                {
                    textTemp = text.substring(length + start);
                }
                else
                {
                    textTemp = text.substring(length + start, length + end + 1);
                }
                result += text.substring(length, length + start);
                if (checkEmojiText(textTemp) != null)
                {
                    result += context.getResources().getString(R.string.groupspace_common_image);
                }
                // Moves past the "}", so scanning resumes right after the token.
                length = length + end + 1;
                
                if (length < content.length())
                {
                    textTemp = content.toString().substring(length);
                }
            }
            else
            {
                result += text.substring(length, content.length());
                break;
            }
        }
        
        return result;
    }
    
    /**
     * change Text to Emoji.
     *
     * @param inputBoxTmp String
     */
    public void changeTextToEmoji(EditText inputBoxTmp)
    {
        // Same scan as changeEmojiToText, but each matching token in the input box is deleted and
        // replaced by the image span from EmojiHelper.addFace. Offsets come from the snapshot
        // text, so they stay aligned only while each inserted span has the same length as the
        // token it replaces.
        int start, end;
        int length = 0;
        String text = inputBoxTmp.getText().toString();
        String textTemp = inputBoxTmp.getText().toString();
        
        //显示{:)ª_ª}这样的图片
        while (length < text.length())
        {
            start = textTemp.indexOf("{");
            end = textTemp.indexOf("}", start);
            
            if (start >= 0 && end >= 0)
            {
                if (length + start < text.length() && length + end + 1 >= text.length())
                {
                    textTemp = text.substring(length + start);
                }
                else
                {
                    textTemp = text.substring(length + start, length + end + 1);
                }
                EmojiEntity imgText = checkEmojiText(textTemp);
                if (imgText != null)
                {
                    inputBoxTmp.getText().delete(length + start, length + end + 1);
                    SpannableString sbs = EmojiHelper.getInstance().addFace(context, imgText.getId(),
                        imgText.getCharacter());
                    if (sbs != null)
                    {
                        inputBoxTmp.getText().insert(length + start, sbs);
                    }
                }
                length = length + end + 1;
                
                if (length < text.length())
                {
                    textTemp = text.substring(length);
                }
            }
            else
            {
                break;
            }
        }
    }
    
    /**
     * changeTextToEmoji.
     *
     * @param context Context
     * @param spannableStringBuilder SpannableStringBuilder
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder changeTextToEmoji(Context context, SpannableStringBuilder spannableStringBuilder)
    {
        // Static variant on a SpannableStringBuilder: matching tokens are replaced in place with
        // addFace spans, and the same builder is returned. Unlike the EditText version, the
        // remainder is re-read from the builder after each step.
        int start, end;
        int length = 0;
        String text = spannableStringBuilder.toString();
        String textTemp = spannableStringBuilder.toString();
        
        //显示{:)ª_ª}这样的图片
        while (length < spannableStringBuilder.length())
        {
            start = textTemp.indexOf("{");
            end = textTemp.indexOf("}", start);
            if (start >= 0 && end >= 0)
            {
                if (length + start < text.length() && length + end + 1 >= text.length())
                {
                    textTemp = text.substring(length + start);
                }
                else
                {
                    textTemp = text.substring(length + start, length + end + 1);
                }
                EmojiEntity imgText = checkEmojiText(textTemp);
                
                if (imgText != null)
                {
                    SpannableString sbs = EmojiHelper.getInstance().addFace(context, imgText.getId(),
                        imgText.getCharacter());
                    if (sbs != null)
                    {
                        spannableStringBuilder.replace(length + start, length + end + 1, sbs);
                        
                    }
                    
                }
            }
            else
            {
                break;
            }
            // Advances past the token as measured in the snapshot text.
            length = length + end + 1;
            
            if (length < spannableStringBuilder.length())
            {
                textTemp = spannableStringBuilder.toString().substring(length);
            }
            
        }
        
        return spannableStringBuilder;
    }
    
    public static EmojiEntity checkEmojiText(String emoji)
    {
        // Linear search over all emojis for an exact, case-sensitive match with a non-blank
        // character; null when none matches.
        EmojiEntity emojiEntity = null;
        for (EmojiEntity entity : EmojiHelper.getInstance().getEmojis())
        {
            if (StringUtils.isNoBlank(entity.getCharacter()))
            {
                if (entity.getCharacter().equals(emoji))
                {
                    emojiEntity = entity;
                    break;
                }
            }
        }
        
        return emojiEntity;
    }
    
    /**
     * findEmojiCode.
     *
     * @param emojiName Emoji String
     * @return String
     */
    public static String findEmojiCode(String emojiName)
    {
        // Maps a face name to its token text; null when EmojiHelper has no list or nothing
        // matches.
        String toPutText = null;
        if (null == EmojiHelper.getInstance().getEmojis())
        {
            return toPutText;
        }
        for (EmojiEntity entity : EmojiHelper.getInstance().getEmojis())
        {
            if (emojiName.equals(entity.getFaceName()))
            {
                toPutText = entity.getCharacter();
                break;
            }
        }
        
        return toPutText;
    }
    
    /**
     * Handle a @ text change.
     *
     * @param context Context
     * @param s CharSequence
     * @param start int
     * @param before int
     * @param count int
     */
    public void onAtInputTextChanged(Context context, CharSequence s, int start, int before, int count)
    {
        // A change ending at the text end can report start equal to the length, and stepping back
        // one keeps charAt in range.
        if (start == s.length())
        {
            start -= 1;
        }
        
        // Opens the member picker only for a pure insertion (before is 0) at the last character,
        // when that character is @. Example: typing "hi@" gives start 2 and length 3, so 2 >= 2
        // and charAt(2) is @; an @ typed mid-text, as in "h@i", has start 1 and is ignored.
        if (s.length() > 0 && start >= s.length() - 1 && before == 0)
        {
            if (s.charAt(start) == Character.valueOf('@'))
            {
                startSelectMemActivity();
                Commons.closeInputMethod(context);
            }
        }
        
        // The highlight is recomputed after every change, not only after @ input.
        updateState(context);
    }
    
    /**
     * update @ person name status style.
     *
     * @param context Context
     */
    public void updateState(Context context)
    {
        // Removes every ForegroundColorSpan in the box, whatever set it, and then colours each @
        // run. The pattern takes @ followed by CJK ideographs, ASCII letters, digits, _, . or *,
        // so a space ends a run and "hi @Tom ok" colours "@Tom".
        ForegroundColorSpan[] spans = inputBox.getText()
            .getSpans(0, inputBox.getText().length(), ForegroundColorSpan.class);
        if (spans != null && spans.length > 0)
        {
            for (ForegroundColorSpan span : spans)
            {
                inputBox.getText().removeSpan(span);
            }
        }
        String at = "@[\u4e00-\u9fa5A-Za-z0-9_.*]+";
        Pattern pat = Pattern.compile(at);
        Matcher m = pat.matcher(inputBox.getText().toString());
        while (m.find())
        {
            ForegroundColorSpan atSpan = new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.title_bar_base_color));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after a name from taking
            // its colour.
            inputBox.getText().setSpan(atSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    
    /**
     * Handle a @ friend result.
     *
     * @param data Intent
     */
    public void onAtFriendResult(Intent data)
    {
        // Expects extras holding a dataName list. The first name and a space go in at the cursor,
        // right after the @ typed earlier.
        List<String> dataNameList = data.getExtras().getStringArrayList("dataName");
        if (dataNameList != null && dataNameList.size() > 0)
        {
            String atName = dataNameList.get(0);
            inputBox.getText().insert(inputBox.getSelectionStart(), atName + " ");
        }
        
        // The soft keyboard state is toggled 300 ms later; run cancels the Timer first, so its
        // background thread ends after this single task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                timer.cancel();
                InputMethodManager im = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            
        }, 300);
    }
    
    private void startSelectMemActivity()
    {
        // Opens the member picker with only=true, selectMemType 1 and a title. The host Activity
        // receives REQUEST_AT_FRIEND and passes the data to onAtFriendResult, and the context must
        // be an Activity.
        Intent selectMemIntent = new Intent(context, SelectMemsActivity.class);
        selectMemIntent.putExtra("only", true);
        selectMemIntent.putExtra("selectMemType", 1);
        String title = context.getResources().getString(R.string.select_remind_people);
        selectMemIntent.putExtra("titleBar", title);
        
        ((Activity)context).startActivityForResult(selectMemIntent, REQUEST_AT_FRIEND);
    }
    
    /**
     * addDefaultTextWatcher
     */
    public void addDefaultTextWatcher()
    {
        // TextView keeps every watcher added, so calling this twice runs defaultWatcher twice per
        // edit.
        inputBox.addTextChangedListener(defaultWatcher);
    }

    /**
     * setTextWatcher.
     *
     * @param textWatcher TextWatcher
     */
    public void setTextWatcher(TextWatcher textWatcher)
    {
        // The replacement gets no @ detection or send-button handling unless it calls
        // onAtInputTextChanged itself.
        inputBox.removeTextChangedListener(defaultWatcher);
        inputBox.addTextChangedListener(textWatcher);
    }

    /**
     * save topic or reply datas.
     */
    public void saveTopicOrReplyData()
    {
        // Needs setPostSaveTaskSchedule to have been called first.
        postSaveTaskSchedule.saveData(true);
    }
    
    public void setOperateAction(String newOperateAction)
    {
        this.operateAction = newOperateAction;
    }
    
    public String getOperateAction()
    {
        return operateAction;
    }
    
    public String getTopicId()
    {
        // Needs setReferenceTopic to have been called first.
        return String.valueOf(referenceTopic.getTopicId());
    }
    
    public String getTopicContent()
    {
        String topicContent = inputBox.getText().toString();
        return topicContent;
    }
    
    /**
     * Exit, asking for confirmation first when the input box has text.
     *
     * @param onBackPressListener exit listener
     */
    public void checkExit(OnActivityExitListener onBackPressListener)
    {
        // Uses this helper's own context and input box.
        checkExit(context, inputBox, onBackPressListener);
    }
    
    /**
     * Exit, asking for confirmation first when the input box has text.
     *
     * @param context Context
     * @param inputBox edit text
     * @param onBackPressListener exit listener
     */
    public static void checkExit(Context context, EditText inputBox, OnActivityExitListener onBackPressListener)
    {
        // Only the text length is checked, so an empty box with pictures or a video exits without
        // asking.
        if (inputBox.getText().length() > 0)
        {
            String titleText = context.getString(R.string.mjet_exitsystem_title);
            String content = context.getString(R.string.exit_with_text_not_saved);
            String confirmText = context.getString(R.string.mjet_ok);
            String cancelText = context.getString(R.string.mjet_cancel);
            DialogUtils.showCommonDialog(context, titleText, content, confirmText, cancelText, null,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The one listener supplied calls onExit and then dismisses the dialog.
                        onBackPressListener.onExit();
                        dialog.dismiss();
                    }
                }, null, null);
            
        }
        else
        {
            onBackPressListener.onExit();
        }
    }
    
    /**
     * Hands every message to Handler's default handling; the class only uses it for postDelayed
     * and for removing callbacks.
     */
    private class MyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    }
    
    //表情点击监听器
    private class GridViewOnItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
        {
            // Reads the emoji from the adapter of the current page, since all pages share this
            // listener.
            EmojiEntity entity = (EmojiEntity)faceAdapters.get(current).getItem(
                position);
            int selection = inputBox.getSelectionStart();
            // For the delete key, text.substring(selection - 1) equals "}" only when the cursor is
            // at the very end right after a "}". In that case, if the text holds a "{", everything
            // from the last "{" to the cursor is removed. Otherwise, one character before the
            // cursor is deleted.
            if (entity.getId() == R.drawable.face_del_icon)
            {
                String text = inputBox.getText().toString();
                // With the cursor at 0 there is nothing before it to delete.
                if (selection > 0)
                {
                    String text2 = text.substring(selection - 1);
                    if ("}".equals(text2) && text.lastIndexOf("{") >= 0)
                    {
                        int start = text.lastIndexOf("{");
                        int end = selection;
                        inputBox.getText().delete(start, end);
                        setViewpagerVisibility(View.GONE, View.GONE,
                            View.VISIBLE,
                            View.GONE);
                        return;
                    }
                    inputBox.getText().delete(selection - 1, selection);
                }
            }
            // Entities with a character insert their span at the cursor and keep the emoji panel
            // open.
            if (!TextUtils.isEmpty(entity.getCharacter()))
            {
                SpannableString spannableString = EmojiHelper.getInstance().addFace(context, entity.getId(),
                    entity.getCharacter());
                if (spannableString != null)
                {
                    inputBox.getText().insert(selection, spannableString);
                    setViewpagerVisibility(View.GONE, View.GONE,
                        View.VISIBLE,
                        View.GONE);
                }
                
            }
        }
    }
    
    private class DeletePictureOnClickListener implements View.OnClickListener
    {
        
        /**
         * The tile this delete icon belongs to, handed to removeImage.
         */
        private View parent;
        
        public DeletePictureOnClickListener(View parent)
        {
            this.parent = parent;
        }
        
        @Override
        public void onClick(View v)
        {
            removeImage(parent);
        }
        
    }
    
    private class ScrollRunable implements Runnable
    {
        private int gridviewWidth = 0;
        
        public ScrollRunable(int gridViewWidth)
        {
            this.gridviewWidth = gridViewWidth;
        }
        
        @Override
        public void run()
        {
            // Scrolls horizontally to the precomputed x, keeping y at 0.
            hsv_viewpager.scrollTo(gridviewWidth, 0);
        }
        
    }
    
    /**
     * Passes its flag to setSubmitFlags; false lets the send button submit again.
     */
    private FailCallbackListener callback = new FailCallbackListener()
    {
        @Override
        public void failCallback(boolean flag)
        {
            setSubmitFlags(flag);
        }
    };
    
}
