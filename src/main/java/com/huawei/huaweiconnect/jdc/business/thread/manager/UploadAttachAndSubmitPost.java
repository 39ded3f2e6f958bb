/*
 * Validates and sends new topics and replies, first uploading any image or video files and then
 * posting the form through OkhttpControl. Both entry points clear the shared imageAttach buffer,
 * check the input and report rejections through callback.getExtendCallback().onFailure with code
 * -1. When there are files, an UploadTask runs, and its success handler appends [img] tags for
 * image results before calling postTopicData or submitReply. Images travel inline in the content,
 * while attachments that carry a MIME type are listed by id in the attach field.
 */
package com.huawei.huaweiconnect.jdc.business.thread.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.thread.entity.GroupPostAttachDto;
import com.huawei.huaweiconnect.jdc.business.thread.entity.GroupTopicDto;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;
import com.huawei.huaweiconnect.jdc.common.component.sendbox.SendMsgBoxHelper;
import com.huawei.huaweiconnect.jdc.common.http.upload.GSUploadHelper;
import com.huawei.huaweiconnect.jdc.common.http.upload.GSUploadParam;
import groupspace.upload.UploadResult;
import com.huawei.huaweiconnect.jdc.common.http.upload.UploadTask;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.ErrorCodeUtil;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************
 * @Description 上传图片并提交帖子
 *
 ******************************************/
public class UploadAttachAndSubmitPost {
	
    private LogUtils logUtils = LogUtils.getIns(getClass());

	/** 分享图片需要显示的配图格式 **/
	public static final String IMG_ACTTACH_FORMAT = "[img]%s[/img]";
	
	// 上传成功
	public static final int SHARE_TOPIC_POST_SUCCESS = 100200;
	
	// 上传失败
	public static final int SHARE_TOPIC_POST_FAIL = 100201;
	
	public static final int SHARE_TOPIC_POST_TIPS = 200200;
	
	// 分享权限提示
	public static final int SHARE_TOPIC_SHARE_TIPS_PERMISSION_FAIL = 200300;
	
	/**回调接口*/
	private CustomCallback callback;
	/**上下文对象*/
	private Context context;
	/**回复助手对象*/
	private ReplyHepler replyHepler;
    /**
     * Per-submission state: each entry point empties it at the start, and it is read later when
     * the request map is built.
     */
    private StringBuffer imageAttach = new StringBuffer();
    /**
     * Kept so that a dismissed progress dialog can cancel the running upload.
     */
    private UploadTask uploadTask;

    public UploadAttachAndSubmitPost(Context context, ReplyHepler replyHepler,CustomCallback callback) {
		this.context = context;
		this.replyHepler = replyHepler;
		this.callback = callback;
	}
	

	/**
	 * 上传图片并提交帖子
	 * @param inputReply 要提交的内容
	 * @param TopicCategory 帖子类型
	 * @param jsonParams 提交帖子的一些参数
	 * @param mTemplateData 模板
	 */
	public void uploadAttachAndSubmitPost(final String inputReply, final TextView TopicCategory,
                                          Map<String, Object> jsonParams, final Map<String, String> mTemplateData){
		String tips;
		imageAttach.setLength(0);
		// jsonParams must carry these four keys; isAllowForward is unboxed, so a missing value
		// would throw a NullPointerException.
		final ArrayList<String> postAttachFiles = (ArrayList<String>) jsonParams.get("postAttachFiles");
		String groupSpaceId = (String) jsonParams.get("groupSpaceId");
		final String title = (String) jsonParams.get("title");
		int isAllowForward = (int) jsonParams.get("isAllowForward");
		// A title is required only when no template data is given; template posts may have an
		// empty title and content.
		if(StringUtils.isBlank(title) && mTemplateData == null) {
			tips = context.getString(R.string.bbs_tips_topic_title_empty);
			callback.getExtendCallback().onFailure(-1, tips);
			return;
		}
		//模板发帖，自由编辑无论标题和内容是否为空，都可以成功
		if (StringUtils.isBlank(inputReply.toString().trim()) && mTemplateData == null) {
			tips = context.getString(R.string.bbs_tips_topic_content_empty_post);
			callback.getExtendCallback().onFailure(-1, tips);
			return;
		}
		//标题长度不能超过80个字节
		int mTopicTitleLength = 0;
		// The limit counts UTF-8 bytes, not characters: 80 ASCII letters pass, while 27 CJK
		// characters of 3 bytes each make 81 and are rejected. If the encoding call fails, the
		// length stays 0 and the check passes.
		try {
			mTopicTitleLength = title.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
            logUtils.e("private void uploadAttachAndSubmitPost() : UnsupportedEncodingException");
		}
		if (mTopicTitleLength > 80) {
			tips = context.getString(R.string.bbs_groupspace_topic_title_long_tip);
			callback.getExtendCallback().onFailure(-1, tips);
			return;
		}
		//过滤emojj表情
		if(SendMsgBoxHelper.containsEmojiCharacter(inputReply.toString().trim())){
			tips = context.getString(R.string.bbs_tips_content_unknow_unsupported_character);
			callback.getExtendCallback().onFailure(-1, tips);
			return;
		}

		if(StringUtils.isBlank(groupSpaceId)) {
			tips = context.getString(R.string.bbs_tips_topic_groupspace_empty);
			callback.getExtendCallback().onFailure(-1, tips);
			return;
		}
		final GroupTopicDto groupTopic = new GroupTopicDto();
		groupTopic.setContent(inputReply.toString().trim());
		groupTopic.setTopicTitle(title);
		groupTopic.setGroupSpaceId(groupSpaceId);

		// The category id is read from the TextView's tag and is set only when it is not blank.
		String catId = (String) TopicCategory.getTag();
		if (StringUtils.isNoBlank(catId)) {
			groupTopic.setTclass(catId);
		}
		final ArrayList<GroupPostAttachDto> postImageAttachs = new ArrayList<GroupPostAttachDto>();
		List<GSUploadParam> uploadParams = new ArrayList<GSUploadParam>();
		//视频上传
		if(!StringUtils.isBlank(replyHepler.getVideoPath())) {
			if (Commons.isMaxLengthOfVideoFile(replyHepler.getVideoPath())) {
				//视频不能超出大小限制
				tips = context.getString(R.string.bbs_tips_topic_video_max_size);
				callback.getExtendCallback().onFailure(-1, tips);
				return;
			}
			GSUploadHelper.addGSUploadParam(uploadParams, replyHepler.getVideoPath(), "GroupSpace.Video", replyHepler.getPostVideoMimeType());
		}
		//图片上传
		if (postAttachFiles.size() > 0) {
			GSUploadHelper.addGSUploadParams(uploadParams, postAttachFiles, "GroupSpace.Image");
		}
		
		final Map<String, String> templateData = mTemplateData;
		// With no files the topic is posted at once with an empty attachment list, so no ids are
		// sent.
		if (uploadParams.size() == 0) {
			//没有上传任何附件
			postTopicData(groupTopic, templateData, postImageAttachs, isAllowForward, 0, 0, callback);
		} else {
			uploadTask = new UploadTask(uploadParams);
			uploadTask.upload(new UploadTask.UploadCallBack() {
				
				@Override
				protected void onUploading(String fileName, long currentBytes, long contentLength, boolean done) {
				}
				
				@Override
				protected void onUpLoadSuccess(UploadResult result) {
					//更新附件id
					postImageAttachs.addAll(result.getResult());
					for(GroupPostAttachDto dto : postImageAttachs){
						if(dto.getMimeType() == null){
							imageAttach.append(String.format(IMG_ACTTACH_FORMAT, dto.getUrl()));
						}
					}
					
					postTopicData(groupTopic, templateData, postImageAttachs, isAllowForward, 0, 0, callback);
				}
				
				@Override
				protected void onUpLoadFail(int errorCode) {
					// Upload failure shows a toast and passes the error code on to the callback.
					ErrorCodeUtil.toastMsg(context,errorCode);
					callback.getExtendCallback().onFailure(errorCode, "未知错误");
				}
			});
		}
	}

	/**
	 * 发表帖子
	 * @param groupTopic 发表的帖子内容
	 * @param templateData 模板
	 * @param postAttachData 帖子附件
	 * @param isRequirement 是否是需求帖
	 * @param domainId 领域
	 * @param callback 发送请求后接收请求结果回调
	 */
	public void postTopicData(GroupTopicDto groupTopic, Map<String, String> templateData, List<GroupPostAttachDto> postAttachData,
                              int isAllowForward, int isRequirement, int domainId, CustomCallback callback) {
		// Builds the form for a new topic; uploadAttachAndSubmitPost passes isRequirement and
		// domainId as 0.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("groupid", groupTopic.getGroupSpaceId());
		map.put("isAllowForward", isAllowForward);
		map.put("isRequirement", isRequirement);
		map.put("domainid", domainId);

		boolean isTemplate = false;
		// 模板结构化数据重构
		if (templateData != null && templateData.size() > 0) {
			map.putAll(templateData);
			isTemplate = true;
		} else {
			map.put("content", imageAttach.length() == 0 ? groupTopic.getContent() : groupTopic.getContent()+imageAttach);
			map.put("title", groupTopic.getTopicTitle());
		}
		
		// A blank category or "all" is sent as typeid 0.
		if(StringUtils.isNoBlank(groupTopic.getTclass()) && !"all".equalsIgnoreCase(groupTopic.getTclass())) {
			map.put("typeid", groupTopic.getTclass());
		}else {
			map.put("typeid", 0);
		}
		String ids = "";
		if (postAttachData != null && postAttachData.size() > 0) {
			for(GroupPostAttachDto groupPostAttachDto : postAttachData) {
				// Outside templates, image results are skipped because they are already inline, so
				// only attachments with a MIME type, such as the video, are listed. Ids 12 and 34
				// end up as "12,34" once the trailing comma is cut.
				if(!isTemplate && groupPostAttachDto.getMimeType() == null) {
					continue;
				}
				ids += groupPostAttachDto.getAttachId() + ",";
			}
			if (ids.length() > 0) {
				ids = ids.substring(0, ids.length() - 1);
			}
		}
		map.put("attach", ids);
        OkhttpControl.getInstance().post("URL_RESTFUL_THREAD", null,
                map, true, callback, context.getClass().getName());
	}

	/**
	 * Reply entry point: the content may be blank if files are attached, and referencePost, when
	 * present, makes the reply quote that post.
	 */
	public void uploadAttachAndSubmitPost(final EditText inputReply, final TopicPost referencePost,
                                          final TopicEntity topicEntity, ArrayList<String> postAttachFiles, final CustomCallback callback){
		String tips;
		imageAttach.setLength(0);
    	final String inputContent = inputReply.getText().toString();
		if (StringUtils.isBlank(inputContent) && (postAttachFiles==null || postAttachFiles.size() == 0)) {
			tips = context.getString(R.string.bbs_tips_topic_content_empty_reply);
			callback.getExtendCallback().onFailure(-1,tips);
			return;
		}
		if(SendMsgBoxHelper.containsEmojiCharacter(inputContent)) {
			tips = context.getString(R.string.bbs_tips_content_unknow_unsupported_character);
			callback.getExtendCallback().onFailure(-1,tips);
			return;
		}
		int quotePostId;
		if (referencePost == null) {
			quotePostId = 0;
		} else {
			quotePostId = referencePost.getPostId();
		}
		//如果有图片
		if (postAttachFiles != null && postAttachFiles.size() != 0 && !StringUtils.isBlank(postAttachFiles.get(0))) {
			List<GSUploadParam> uploadParams = new ArrayList<>();
			GSUploadHelper.addGSUploadParams(uploadParams, postAttachFiles, "GroupSpace.Image");

			uploadTask = new UploadTask(uploadParams);
			// A final copy of the quote id for the anonymous callback.
			final int i = quotePostId;
			uploadTask.upload(new UploadTask.UploadCallBack() {
				
				@Override
				protected void onUploading(String fileName, long currentBytes, long contentLength, boolean done) {
					int progress = (int) (currentBytes * 1.0f / contentLength * 100);
				}
				
				@Override
				protected void onUpLoadSuccess(UploadResult result) {
					// Same inline embedding as for topics: results with a null MIME type become
					// [img] tags before the reply is submitted.
					for (GroupPostAttachDto groupPostAttachDto : result.getResult()) {
						if (groupPostAttachDto.getMimeType() == null) {
							imageAttach.append(String.format(IMG_ACTTACH_FORMAT, groupPostAttachDto.getUrl()));
						}
					}
					submitReply(topicEntity, inputContent, i, result.getResult(), callback);
				}
				
				@Override
				protected void onUpLoadFail(int errorCode) {
					// Unlike the topic path, an upload failure here shows no toast.
					callback.getExtendCallback().onFailure(errorCode, "未知错误");					
				}
			});
		}else {//没有图片附件
			// Network availability is checked only on this path; the upload path has no such
			// check.
			if(!ConnState.isNetworkAvailable(context)){
				tips = context.getString(R.string.groupspace_error_network);
				callback.getExtendCallback().onFailure(-1,tips);
			} else {
				submitReply(topicEntity, inputContent, quotePostId, null, callback);
			}
		}
	}
	
	private void submitReply(final TopicEntity groupTopic, final String content, int quotePostId, 
                             List<GroupPostAttachDto> postAttachData,final  CustomCallback callback) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("groupSpaceId", StringUtils.isNoBlank(groupTopic.getGroupSpaceId()) ? groupTopic.getGroupSpaceId(): "");
		paramsMap.put("title", StringUtils.isNoBlank(groupTopic.getTopicTitle()) ? groupTopic.getTopicTitle(): "");
		// A positive quote id sends pid with isfirst 0; otherwise isfirst is 1.
		if (quotePostId > 0) {
			paramsMap.put("pid", quotePostId);
			paramsMap.put("isfirst", 0);
		} else {
			paramsMap.put("isfirst", 1);
		}
		paramsMap.put("tid", groupTopic.getTopicId());
		String contentText = (imageAttach.length() == 0 ? content : content+imageAttach);
		paramsMap.put("content", contentText);

		// attach is sent only when upload results exist. Only results with a non-empty MIME type
		// are listed here, so a null or empty type leaves the id out.
		if(postAttachData != null) {
			String ids = "";
			if(postAttachData != null && postAttachData.size() > 0) {
				for(GroupPostAttachDto groupPostAttachDto : postAttachData) {
					if(!TextUtils.isEmpty(groupPostAttachDto.getMimeType())) {
						ids += groupPostAttachDto.getAttachId() + ",";
					}
				}
				if (ids.length() > 0) {
					ids = ids.substring(0, ids.length() - 1);
				}
			}
			paramsMap.put("attach", ids);
		}
		try{
			// The callback's success handler receives the final content text before the request is
			// posted with that same callback.
			JSONObject result = new JSONObject();
			result.put("contentText", contentText);
			callback.getExtendCallback().onSuccess(result);
		}catch (JSONException ex){
            LogUtils.getIns(getClass()).e(ex.getMessage());
		}

        OkhttpControl.getInstance().post("URL_RESTFUL_THREAD_REPLY", null,
                paramsMap, true, callback, context.getClass().getName());
	}
	/**
	 * Ties cancellation to the dialog: dismissing it cancels the current uploadTask, if there is
	 * one.
	 */
	private void setProgressDialog(IProgressDialog progressDialog) {
		if(progressDialog != null) {
			progressDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dlg) {
					if (uploadTask != null) {
						uploadTask.cancelTask();
					}
				}
			});
		}
	}

}
