/*
 * Validates and submits new topics and replies to a thread. The public entry points check the
 * input and report problems through the callback's extended callback with code -1. When files are
 * attached they first go through an Uploader. Its success callback turns results without a mime
 * type into [img] markup in the shared imageAttach buffer, and only then is the post or reply
 * request built. Without files the request is sent at once. Plain posts and replies put untyped
 * attachments inline as markup and send typed ones as a comma-separated attach id list.
 */
package app.bbs.topic.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.GroupPostAttachDto;
import com.huawei.huaweiconnect.jdc.business.thread.entity.GroupTopicDto;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;

import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;
import app.net2.OkHttpManager;
import app.fragment.base.callback.OkHttpResponseCallback;
import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;
import text.richhtml.HtmlRenderer;
import groupspace.upload.UploadParam;
import groupspace.upload.UploadParams;
import groupspace.upload.UploadResult;
import groupspace.upload.Uploader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicPoster {

    /**
     * Wraps an uploaded image URL: a URL u becomes [img]u[/img], which is appended after the post
     * text.
     */
    public static final String IMG_ACTTACH_FORMAT = "[img]%s[/img]";
    public static final int SHARE_TOPIC_POST_SUCCESS = 100200;
    public static final int SHARE_TOPIC_POST_FAIL = 100201;
    public static final int SHARE_TOPIC_POST_TIPS = 200200;
    public static final int SHARE_TOPIC_SHARE_TIPS_PERMISSION_FAIL = 200300;
    public PostInputPanel replyHepler;
    public LogUtils logUtils = LogUtils.getIns(TopicPoster.class);
    /**
     * Upload callbacks append to this, and the submit methods read it. In postTopicData, whether
     * it is empty also decides whether "attach" is sent for trade posts.
     */
    public StringBuffer imageAttach = new StringBuffer();
    public Context context;
    public Uploader uploadTask;
    public OkHttpResponseCallback callback;

    public TopicPoster(Context context, PostInputPanel replyHepler, OkHttpResponseCallback callback) {
        this.context = context;
        this.replyHepler = replyHepler;
        this.callback = callback;
    }

    private void readUpload(final String content, final String title, final String groupSpaceId, final TextView typeClass, Map<String, Object> sparsePostData,
            Map<String, String> extParams) {


        // The map must hold isAllowForward. The cast unboxes it, so a missing entry throws rather
        // than defaulting.
        final int isAllowForward = (int) sparsePostData.get("isAllowForward");
        final ArrayList<String> postAttachFiles = (ArrayList<String>) sparsePostData.get("postAttachFiles");
        final GroupTopicDto imgGalleryDto = new GroupTopicDto();
        imgGalleryDto.setContent(content.trim());
        imgGalleryDto.setTopicTitle(title);
        imgGalleryDto.setGroupSpaceId(groupSpaceId);
        // The category id travels as the TextView's tag. A blank tag leaves tclass unset, which
        // postTopicData then sends as typeid 0.
        String tclass = (String) typeClass.getTag();
        if (StringUtils.isNoBlank(tclass)) {
            imgGalleryDto.setTclass(tclass);
        }

        ArrayList<GroupPostAttachDto> files = new ArrayList<GroupPostAttachDto>();
        List<UploadParam> uploadParams = new ArrayList<UploadParam>();
        // The video is checked for size before anything is queued, so an oversized video aborts
        // the whole post, images included.
        if (!StringUtils.isBlank(replyHepler.getVideoPath())) {

            if (AppUtils.isMaxLengthOfVideoFile(replyHepler.getVideoPath())) {
                String msg = context.getString(R.string.bbs_tips_topic_video_max_size);
                callback.getExtendCallback().onFailure(-1, msg);
                return;
            }
            UploadParams.addGSUploadParam(uploadParams, replyHepler.getVideoPath(), "GroupSpace.Video", replyHepler.getPostVideoMimeType());
        }
        if (postAttachFiles != null && postAttachFiles.size() > 0) {
            UploadParams.addGSUploadParams(uploadParams, postAttachFiles, "GroupSpace.Image");
        }

        // With nothing to upload, the post goes out at once with an empty attachment list.
        // isRequirement and domainId are always 0 from this path.
        if (uploadParams.size() == 0) {
            postTopicData(imgGalleryDto, extParams, files, isAllowForward, 0, 0, callback);
        } else {
            doUpload(uploadParams, files, imgGalleryDto, extParams, isAllowForward);
        }


    }


    /**
     * Fills files with the attachment records the upload returns and then posts them. The Uploader
     * is kept in uploadTask so the dismiss listener set by setProgressDialog can cancel it.
     */
    private void doUpload(List<UploadParam> uploadParams, final ArrayList<GroupPostAttachDto> files, final GroupTopicDto imgGalleryDto,
            final Map<String, String> extParams, final int isAllowForward) {
        uploadTask = new Uploader(uploadParams);
        uploadTask.upload(new Uploader.UploadCallback() {
            @Override
            public void onUpLoadSuccess(UploadResult uploadResult) {
                files.addAll(uploadResult.getResult());
                for (GroupPostAttachDto file : files) {
                    // A null mime type puts the file inline as markup. Files with a mime type are
                    // instead sent by id in postTopicData.
                    if (file.getMimeType() == null) {
                        imageAttach.append(String.format(IMG_ACTTACH_FORMAT, file.getUrl()));
                    }
                }

                postTopicData(imgGalleryDto, extParams, files, isAllowForward, 0, 0, callback);
            }

            @Override
            public void onUpLoadFail(int error) {
                // The callback is told, so the caller shows the error for the code and can post again.
                callback.getExtendCallback().onFailure(error, "");
            }

            @Override
            public void onUploading(String key, long uploadedSize, long totalSize, boolean isUpLoadFinish) {
            }
        });
    }

    /**
     * Ties the dismissal of a progress dialog to cancelling the running upload. If the dialog is
     * null, or no upload has started, nothing is cancelled.
     */
    private void setProgressDialog(IProgressDialog tempProg) {
        if (tempProg != null) {
            tempProg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (uploadTask != null) {
                        uploadTask.cancelTask();
                    }
                }
            });
        }
    }

    /**
     * Builds the reply request. Group and title fall back to empty strings, the buffered image
     * markup is appended to the text, and typed attachments become the attach id list.
     */
    private void submitReply(TopicEntity mTopicDetail, String text, int pid, final List<GroupPostAttachDto> attachFiles, OkHttpResponseCallback callback) {
        String attachIds = "";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupSpaceId", StringUtils.isNoBlank(mTopicDetail.getGroupSpaceId()) ? mTopicDetail.getGroupSpaceId() : "");
        params.put("title", StringUtils.isNoBlank(mTopicDetail.getTopicTitle()) ? mTopicDetail.getTopicTitle() : "");

        // A positive pid replies to that post with isfirst 0. A pid of 0 replies to the topic
        // itself with isfirst 1.
        if (pid > 0) {
            params.put("pid", pid);
            params.put("isfirst", 0);
        } else {
            params.put("isfirst", 1);
        }
        params.put("tid", mTopicDetail.getTopicId());

        if (imageAttach.length() != 0) {
            text += imageAttach;
        }
        params.put("content", text);

        // With no uploads (null) the attach key is left out. With uploads but none typed, it is
        // sent as an empty string.
        if (attachFiles != null) {
            if (attachFiles != null && attachFiles.size() > 0) {
                for (GroupPostAttachDto file : attachFiles) {
                    if (TextUtils.isEmpty(file.getMimeType())) {
                        continue;
                    }
                    attachIds += file.getAttachId() + ",";
                }
                if (attachIds.length() > 0) {
                    // Trims the trailing comma, so ids 11 and 12 give "11,12".
                    attachIds = attachIds.substring(0, attachIds.length() - 1);
                }
            }
            params.put("attach", attachIds);
        }
        // The extended callback receives the final content text before the request is sent,
        // whatever the request's outcome.
        try {
            JSONObject statusCodeMsg = new JSONObject();
            statusCodeMsg.put("contentText", text);
            callback.getExtendCallback().onSuccess(statusCodeMsg);
        } catch (JSONException e1) {
            LogUtils.getIns(TopicPoster.class).e(e1.getMessage());
        }

        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD_REPLY", null, params, true, callback, context.getClass().getName());
    }

    /** 非回复帖子的提交 */
    public void postTopicData(GroupTopicDto imgGalleryDto, Map<String, String> tradeMap, List<GroupPostAttachDto> attachFiles, int isAllowForward, int isRequirement,
            int domainId, OkHttpResponseCallback callback) {
        // A non-empty tradeMap marks a trade post. Its entries replace content and title in the
        // request, and attachment ids are gathered differently below.
        boolean tradeType = false;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupid", imgGalleryDto.getGroupSpaceId());
        params.put("isAllowForward", isAllowForward);
        params.put("isRequirement", isRequirement);
        params.put("domainid", domainId);
        if (tradeMap != null && tradeMap.size() > 0) {
            tradeType = true;
            if (imageAttach.length() > 0) {
                // The image markup is appended to whichever key comes last in the map's iteration
                // order. For keys iterated as a then b, b's value gains the markup.
                List<String> keyList = new ArrayList<String>(tradeMap.keySet());
                String lastKey = keyList.get(keyList.size() - 1);
                String contentValue = tradeMap.get(lastKey);
                tradeMap.put(lastKey, contentValue + imageAttach);
            }
            params.putAll(tradeMap);
        } else {
            if (imageAttach.length() == 0) {
                params.put("content", imgGalleryDto.getContent());
            } else {
                String strEndContent = imgGalleryDto.getContent();
                strEndContent += imageAttach.toString();
                params.put("content", strEndContent);
            }
        }
        // Only plain posts send a title key. Trade posts send none from here.
        if (tradeMap == null || tradeMap.size() == 0) {
            params.put("title", imgGalleryDto.getTopicTitle());
        }

        // A blank category, or "all" in any letter case, is sent as typeid 0.
        if (StringUtils.isNoBlank(imgGalleryDto.getTclass()) && !"all".equalsIgnoreCase(imgGalleryDto.getTclass())) {
            params.put("typeid", imgGalleryDto.getTclass());
        } else {
            params.put("typeid", 0);
        }
        String strImgIds = "";
        if (attachFiles != null && attachFiles.size() > 0) {
            for (GroupPostAttachDto groupPostAttachDto : attachFiles) {
                // Plain posts skip untyped attachments because those are already inline as markup.
                // Trade posts list every attachment id.
                if (tradeType == false && groupPostAttachDto.getMimeType() == null) {
                    continue;
                }
                strImgIds += groupPostAttachDto.getAttachId() + ",";
            }
            if (strImgIds.length() > 0) {
                strImgIds = strImgIds.substring(0, strImgIds.length() - 1);
            }
        }
        // Plain posts always send "attach"; trade posts send it only when no image markup was built.
        if (!tradeType || imageAttach.length() == 0) {
            params.put("attach", strImgIds);
        }
        OkHttpManager.getInstance().post("URL_RESTFUL_THREAD", null, params, true, callback, context.getClass().getName());
    }

    /**
     * 非回复发帖提交
     */
    public void uploadAttachAndSubmitPost(final String content, final TextView tvClass, Map<String, Object> sparsePostData, Map<String, String> extParams) {
        // Validation runs in a fixed order and stops at the first failure: title, content, title
        // length, emoji, then group space.
        final String groupSpaceId = (String) sparsePostData.get("groupSpaceId");
        final String title = (String) sparsePostData.get("title");
        // Title and content are required only when extParams is null.
        if (StringUtils.isBlank(title) && extParams == null) {
            String msg = context.getString(R.string.bbs_tips_topic_title_empty);
            callback.getExtendCallback().onFailure(-1, msg);
            return;
        }

        if (StringUtils.isBlank(content.toString().trim()) && extParams == null) {
            String msg = context.getString(R.string.bbs_tips_topic_content_empty_post);
            callback.getExtendCallback().onFailure(-1, msg);
            return;
        }
        int titleLength = 0;
        try {
            // The limit counts UTF-8 bytes, not characters. Eighty ASCII letters pass, but 27
            // three-byte characters (81 bytes) fail. If encoding throws, the length stays 0 and
            // the check passes.
            titleLength = title.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            logUtils.e("private void uploadAttachAndSubmitPost() : UnsupportedEncodingException");
        }
        if (titleLength > 80) {
            String msg = context.getString(R.string.bbs_groupspace_topic_title_long_tip);
            callback.getExtendCallback().onFailure(-1, msg);
            return;
        }
        if (HtmlRenderer.containsEmojiCharacter(content.toString().trim())) {
            String msg = context.getString(R.string.bbs_tips_content_unknow_unsupported_character);
            callback.getExtendCallback().onFailure(-1, msg);
            return;
        }
        if (StringUtils.isBlank(groupSpaceId)) {
            String msg = context.getString(R.string.bbs_tips_topic_groupspace_empty);
            callback.getExtendCallback().onFailure(-1, msg);
            return;
        }
        readUpload(content, title, groupSpaceId, tvClass, sparsePostData, extParams);
    }


    /**
     * 提交回复
     */
    public void uploadAttachAndSubmitPost(final EditText etReplyContent, final TopicPost item, final TopicEntity topicEntity, final ArrayList<String> list, final OkHttpResponseCallback callback) {
        final String content = etReplyContent.getText().toString();
        // Empty text is allowed when images are picked. Only a reply with neither text nor images
        // is rejected.
        if (StringUtils.isBlank(content) && (list == null || list.size() == 0)) {
            String msg = context.getString(R.string.bbs_tips_topic_content_empty_reply);
            callback.getExtendCallback().onFailure(-1, msg);
            return;
        }

        if (HtmlRenderer.containsEmojiCharacter(content)) {
            String msg = context.getString(R.string.bbs_tips_content_unknow_unsupported_character);
            callback.getExtendCallback().onFailure(-1, msg);
            return;
        }


        final int pid;
        // A null item means replying to the topic itself, which gives pid 0 and therefore isfirst
        // 1 in submitReply.
        if (item == null) {
            pid = 0;
        } else {
            pid = item.getPostId();
        }

        // Uploads start only when the first path is non-blank. Otherwise the reply goes out as
        // text alone, after a network check that only this branch performs.
        if (list != null && list.size() != 0 && !StringUtils.isBlank(list.get(0))) {
            ArrayList<UploadParam> uploadParams = new ArrayList<UploadParam>();
            UploadParams.addGSUploadParams(uploadParams, list, "GroupSpace.Image");
            uploadTask = new Uploader(uploadParams);
            uploadTask.upload(new Uploader.UploadCallback() {
                @Override
                public void onUpLoadSuccess(UploadResult uploadResult) {
                    // Markup is built from the results before submitReply runs, because
                    // submitReply appends imageAttach to the content.
                    for (GroupPostAttachDto file : uploadResult.getResult()) {
                        if (file.getMimeType() == null) {
                            imageAttach.append(String.format(IMG_ACTTACH_FORMAT, file.getUrl()));
                        }
                    }
                    submitReply(topicEntity, content, pid, uploadResult.getResult(), callback);
                }

                @Override
                public void onUpLoadFail(int error) {
                    callback.getExtendCallback().onFailure(error, "未知错误");
                }

                @Override
                public void onUploading(String key, long uploadedSize, long totalSize, boolean isUpLoadFinish) {
                }

            });
        } else {
            if (!ConnState.isNetworkAvailable(context)) {
                String msg = context.getString(R.string.groupspace_error_network);
                callback.getExtendCallback().onFailure(-1, msg);
                return;
            }
            submitReply(topicEntity, content, pid, null, callback);
        }
    }


}
