/*
 * Turns numeric server status codes into localized user-facing messages through an enum whose
 * constants each pair a status with an Android string resource id. The static toastMsg overloads
 * and getErrorMsg(int) resolve a code by scanning values() for a matching status, then fetching
 * the constant by the name "ERROR_" plus the code, so each name and status must agree. A positive
 * resource id is read through Context resources; otherwise the constant's errorMsg text is used,
 * and an empty result is logged rather than shown or is returned as null. Because enum constants
 * are singletons, the setters change state seen by every caller in the process.
 */
package com.huawei.huaweiconnect.jdc.common.utils;

import android.content.Context;
import android.util.Log;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

/**
 * 错误码映射的msg
 */
public enum ErrorCodeUtil {
    /**
     * These five constants use the one-argument constructor, so their status stays 0; a code
     * lookup for 0 rebuilds the name ERROR_0 and never returns them, so within this enum they are
     * displayed only through the overload that takes the constant itself.
     */
    FILE_NO_DISCARD(R.string.file_no_discard),
    MESSAGE_DEL_SELECTED(R.string.message_del_shoule_select),
    MESSAGE_SHARE_SELECTMEM(R.string.message_share_selectmem),
    MESSAGE_INVITE_SELECTMEM(R.string.groupspace_common_member_null_error),
    MESSAGE_POST_REPLY_TIME_LIMIT(R.string.topic_reply_time_limit),
    /**
     * A resource id of 0 marks codes with no text: both lookups then fall back to errorMsg, which
     * starts as an empty string, so toastMsg(ctx, 0) shows nothing and only logs "msg is null",
     * and getErrorMsg(0) returns null.
     */
    ERROR_0(0, 0),//成功
    ERROR_1(1, 0),//成功
    ERROR_2(2, R.string.login_date_out),//session过期
    ERROR_3(3, 0),//成功
    ERROR_301(301, R.string.user_not_exist),//用户不存在
    ERROR_30500(30500, R.string.groupspace_error_network),//网络异常
    /**
     * Several codes share one resource id, as 30605 and 30606 do here; the lookup is per code, so
     * a shared id simply yields the same text for both.
     */
    ERROR_30605(30605, R.string.topic_topicpost_requestfild),
    ERROR_30606(30606, R.string.topic_topicpost_requestfild),
    /**
     * 30607, 30609, 30610, 30612 and 30613 carry id 0 and so produce no toast, only a log entry,
     * unless setErrorMsg has given them text.
     */
    ERROR_30607(30607, 0),
    ERROR_30608(30608, R.string.groupspace_tips_conenct_timeout),
    ERROR_30609(30609, 0),
    ERROR_30610(30610, 0),
    ERROR_30612(30612, 0),
    ERROR_30613(30613, 0),
    
    /**
     * Each constant name must be ERROR_ followed by exactly its status digits, because the lookups
     * rebuild the name from the code and Enum.valueOf throws IllegalArgumentException when no
     * constant has that name.
     */
    ERROR_3101(3101, R.string.get_forum_display_para_error),//（获取论坛列表(/post/getForumList)）获取用户有权访问的论坛列表传入参数错误
    ERROR_3102(3102, R.string.get_forum_hot_error),//（获取热门论坛列表(/post/getHotForumList)）获取热门论坛列表传入参数错误
    ERROR_3103(3103, R.string.viewperm_none_nopermission),// 当前浏览用户的用户组没有查看权限
    ERROR_3201(3201, R.string.cannot_find_topic),//（获取帖子数据(/post/getThreadContent)）无法找到主题
    ERROR_3202(3202, R.string.favorite_fail),//（收藏帖子(/post/favoriteThread)）收藏失败，该主题已经在收藏中，无法添加
    ERROR_3203(3203, R.string.favorite_repid_error),//（收藏回复(/post/favoritePost)）收藏主题回复，要收藏的主题回复不存在
    ERROR_3204(3204, R.string.post_new_reply_failed),//（回复帖子(/post/replyPost)）回复帖子失败，你的帖子被判断为广告，系统拒绝发布
    ERROR_3205(3205, R.string.post_new_reply_msg_error),//（回复帖子(/post/replyPost)）回复帖子失败，系统字符串检查错误
    ERROR_3206(3206, R.string.post_new_reply_thread_no_exist),//（回复帖子(/post/replyPost)）回复帖子失败，要回复的主题不存在
    ERROR_3207(3207, R.string.post_new_reply_no_permission),//（回复帖子(/post/replyPost)）回复帖子失败，您无权回复主题
    ERROR_3208(3208, R.string.post_new_reply_pid_error),//（回复帖子(/post/replyPost)）回复帖子失败，要回复的回复id错误
    ERROR_3210(3210, R.string.post_new_reply_failed),//（回复帖子(/post/replyPost)）回复帖子失败，系统出错未捕获
    ERROR_3211(3211, R.string.post_new_reply_forum_no_permission),//（回复帖子(/post/replyPost)）回复帖子失败，您无权在当前版块回复
    ERROR_3212(3212, R.string.thread_no_permission),//（发表主题(/post/newThread)）发表主题失败，您无权访问当前版块
    ERROR_3213(3213, R.string.post_thread_closed),//（发表主题(/post/newThread)）发表主题失败，主题已经被关闭
    ERROR_3214(3214, R.string.thread_no_permission),//（发表主题(/post/newThread)）发表失败，您无权访问当前版块
    ERROR_3215(3215, R.string.replyperm_none_nopermission),//（发表主题(/post/newThread)）发表失败，您无权访问当前版块
    ERROR_3216(3216, R.string.replyperm_nopermission),//（发表主题(/post/newThread)）发表失败，您无权在当前版块发表主题
    ERROR_3217(3217, R.string.post_forum_newreply_nopermission),//（发表主题(/post/newThread)）发表失败，您无权在当前版块发表主题
    ERROR_3218(3218, R.string.thread_nonexistence),//（发表主题(/post/newThread)）发表失败，此主题已不存在
    ERROR_3219(3219, R.string.post_flood_ctrl),//（发表主题(/post/newThread)）发表失败，您两次发表的间隔时间需在<line arg1="|" arg2="flood_ctrl"/>秒以上，请稍候再发表
    ERROR_3220(3220, R.string.post_flood_ctrl_posts_per_hour),//（发表主题(/post/newThread)）发表失败，您每小时只能发表<line arg1="|" arg2="group_postpermission"/>次主题
    ERROR_3221(3221, R.string.favorite_no_privilege),//（收藏主题(/post/favoriteThread)）收藏主题失败，权限不足，无法收藏主题
    ERROR_3222(3222, R.string.favorite_cannot),//（收藏主题(/post/favoriteThread)）收藏主题失败，主题已不存在，无法收藏
    ERROR_3223(3223, R.string.favorite_delete_fail),//（删除收藏(/post/deleteFavorite)）删除收藏失败，权限不足，您无法删除此收藏
    ERROR_3230(3230, R.string.topic_view_no_permission),//（获取帖子数据(/post/getThreadContent)）获得主题内容，您无权查看当前版块
    ERROR_3231(3231, R.string.group_special_goods_detial_fail),//（获取商品详情(/post/getThreadAttachment)）获取商品详情失败，数据已被删除
    ERROR_3301(3301, R.string.upload_img_error),//（上传图片（头像）(/user/avatar)）上传失败，不是合法的图片文件
    ERROR_3303(3303, R.string.upload_imgtype_error),//（上传图片（头像）(/user/avatar)）上传失败，该图片类型不支持头像使用
    /**
     * 3301 and 3304 share upload_img_error, so the user sees the same text whether the file is
     * invalid or too large.
     */
    ERROR_3304(3304, R.string.upload_img_error),//（上传图片（头像）(/user/avatar)）上传失败，上传的图片大小超过300KB
    ERROR_3305(3305, R.string.post_sm_is_null),//（用户签到(/user/sign)）生成表情错误
    ERROR_3306(3306, R.string.post_subject_too_long),//（发表新帖(/post/newThread)）发表新帖失败，主题字数不能大于80个字符（40个汉字）
    ERROR_3307(3307, R.string.post_fid_null),//（发表新帖(/post/newThread)）发表新帖失败，FID不存在
    ERROR_3308(3308, R.string.post_type_id_null),//（发表新帖(/post/newThread)）发表新帖失败，主题分类数据不存在
    ERROR_3310(3310, R.string.forum_disable_post),//（获取帖子数据(/post/getThreadContent)）该版块已关闭，无法进行帖子操作
    ERROR_3311(3311, R.string.forum_access_disallow),//（获取帖子数据(/post/getThreadContent)）用户禁止对该版块访问
    ERROR_3312(3312, R.string.forum_access_view_disallow),//（获取帖子数据(/post/getThreadContent)）用户禁止对该版块查看
    ERROR_3313(3313, R.string.post_perm_none_permission),//（获取帖子数据(/post/getThreadContent)）用户无任何权限
    ERROR_3314(3314, R.string.forum_no_existence),//（获取帖子数据(/post/getThreadContent)）FID参数指定的版块不存在
    ERROR_3315(3315, R.string.no_privilege_newbiespan),//（发表新帖(/post/newThread)）在新手时段内，您无权发表主题
    ERROR_3316(3316, R.string.no_privilege_avatar),//（发表新帖(/post/newThread)）您尚未上传头像，无法进行发帖操作
    ERROR_3317(3317, R.string.no_privilege_email),//（发表新帖(/post/newThread)）您尚未进行验证Email，无法进行发帖操作
    ERROR_3318(3318, R.string.no_privilege_friendnum),//（发表新帖(/post/newThread)）您需要有<line arg1="|" arg2="friendnum"/>个好友才可以进行发帖操作
    ERROR_3319(3319, R.string.group_nopermission),//（个人的默认所在的群/user/groupList）您无权访问该板块,仅群成员可以访问
    ERROR_3320(3320, R.string.forum_passwd),//（获取帖子数据(/post/getThreadContent)）输入密码不正确
    ERROR_3321(3321, R.string.posto_not_special),//（获取帖子数据(/post/getThreadContent)）内容类型不是特殊主题，无法获取该主题内容
    ERROR_3322(3322, R.string.thread_flood_ctrl_threads_per_hour),//（发表新贴(/post/newThread)）您每小时只能发表<line arg1="|" arg2="groupspace_postpermission"/>个主题
    ERROR_3323(3323, R.string.typeid_nonexistence),//（发表主题(/post/newThread)）所指定的主题分类不存在
    ERROR_3324(3324, R.string.forum_not_group),//（发表主题(/post/newThread)）版块类型不是群组，无法发布主题
    ERROR_3325(3325, R.string.forum_group_status_off),//（发表主题(/post/newThread)）本群组禁止公开，仅限内部成员访问
    ERROR_3326(3326, R.string.forum_group_noallowed),//（发表主题(/post/newThread)）本群组已经禁止发言，淹死也不让说话
    ERROR_3327(3327, R.string.forum_group_moderated),//（发表主题(/post/newThread)）本群组激活审核后才能发表主题
    ERROR_3328(3328, R.string.forum_group_not_groupmember),//（发表主题(/post/newThread)）您不是本群组的成员，仅限成员发表主题
    ERROR_3401(3401, R.string.search_error),//（本地帖子搜索(/search/search)）搜索参数无效,参数为空
    ERROR_3402(3402, R.string.search_error),//（本地帖子搜索(/search/search)）搜索关键字无效,参数为空
    ERROR_3403(3403, R.string.group_no_permission),//（本地帖子搜索(/search/search)）群组请求错误,非群成员
    ERROR_3404(3404, R.string.search_ctrl),//（本地帖子搜索(/search/search)）间隔时间需在<line arg1="|" arg2="search_ctrl"/>秒以上，请稍后再搜索
    ERROR_3405(3405, R.string.search_forum_invalid),//（获取搜索结果(/search/getResult)）无效的FID参数
    ERROR_3406(3406, R.string.search_ctrl),//（全局帖子搜索(/search/localSearch)）间隔时间需在<line arg1="|" arg2="search_ctrl"/>秒以上，请稍后再搜索
    ERROR_3407(3407, R.string.search_id_invalid),//（获取搜索结果(/search/getResult)）无效的SearchID参数
    ERROR_4101(4101, R.string.message_fail_send),//（（发送信息(/message/sendMessage)）不可以向自己发送聊天信息
    ERROR_4102(4102, R.string.no_privilege_sendpm),//（发送信息(/message/sendMessage)）你的权限不足，无法发送信息
    ERROR_4103(4103, R.string.is_blacklist),//（发送信息(/message/sendMessage)）在对方的黑名单中，无法向对方发送信息
    ERROR_4104(4104, R.string.unable_to_send_air_news),//（发送信息(/message/sendMessage)）不能发空消息
    ERROR_4105(4105, R.string.message_can_not_send_onlyfriend),//（发送信息(/message/sendMessage)）您只能向好友发送信息
    ERROR_4106(4106, R.string.message_bad_touid),//（发送信息(/message/sendMessage)）接收信息的用户ID不存在
    ERROR_4107(4107, R.string.message_can_not_send),//（发送信息(/message/sendMessage)）已禁止发送信息
    /**
     * Declaration order does not affect lookup: ERROR_41006 sits among the 41xx codes, but the
     * scan covers every value before valueOf selects by name.
     */
    ERROR_41006(41006,R.string.message_fail_send),
    /**
     * Although this code reports a successful upload, its id is positive, so toastMsg(ctx, 4110)
     * displays that resource text through the same path as any error.
     */
    ERROR_4110(4110, R.string.api_uploaduseravatar_success),//（上传用户头像(/user/uploadUserAvatar)）头像上传成功
    ERROR_4111(4111, R.string.uploaduseravatar_unusable_image),//（上传用户头像(/user/uploadUserAvatar)）不合法的图片文件
    ERROR_4112(4112, R.string.api_uploaduseravatar_uc_error),//（上传用户头像(/user/uploadUserAvatar)）上传UC服务器错误
    ERROR_4113(4113, R.string.api_uploaduseravatar_uc_error),//（上传用户头像(/user/uploadUserAvatar)）写UC服务器错误
    ERROR_4114(4114, R.string.api_uploaduseravatar_uc_error),//（上传用户头像(/user/uploadUserAvatar)）其它UC服务器错误
    ERROR_4303(4303, R.string.mysetting_sign_can_not_sign), //（用户签到(/user/sign)）您不在签到列表内
    ERROR_4305(4305, R.string.mysetting_sign_in_black), //（用户签到(/user/sign)）对方在你的黑名单中，无法签到
    ERROR_4306(4306, R.string.mysetting_sign_already), //（用户签到(/user/sign)）重复签到，您已签到过
    ERROR_4902(4902, R.string.favorite_does_not_exist),//（取消收藏(/user/deleteFavorite)）收藏数据不存在
    ERROR_6203(6203, R.string.no_privilege_addfriend),//（加好友(/friendship/add)）你没有加好友默认组
    ERROR_6204(6204, R.string.friend_self_error),//（加好友(/friendship/add)）自己不能加自己
    ERROR_6205(6205, R.string.you_have_friends),//（加好友(/friendship/add)）你们是好友，无需再加
    ERROR_6206(6206, R.string.is_blacklist),//（加好友(/friendship/add)）在黑名单中，无法加好友
    ERROR_6207(6207, R.string.enough_of_the_number_of_friends_with_magic),//（加好友(/friendship/add)）好友数已达到<line arg1="|" arg2="maxfriendnum"/>个，不能继续添加，请删除部分好友后再进行添加
    ERROR_6208(6208, R.string.enough_of_the_number_of_friends),//（加好友(/friendship/add)）好友数已达到系统设置的最大值，不能继续添加
    ERROR_6209(6209, R.string.waiting_for_the_other_test),//（加好友(/friendship/add)）等待其它人验证
    ERROR_6210(6210, R.string.request_has_been_sent),//（加好友(/friendship/add)）请求已经发送
    ERROR_6211(6211, R.string.accept_request),//（验证加好友(/friendship/acceptRequest)）已经同意请求
    ERROR_6212(6212, R.string.request_does_not_exist),//（验证加好友(/friendship/acceptRequest)）请求不存在
    ERROR_6213(6213, R.string.request_ignore),//（加好友(/friendship/add)）请求已忽略
    ERROR_6214(6214, R.string.accept_request_fail),//（验证加好友(/friendship/acceptRequest)）已经同意请求，但好友添加失败
    ERROR_6215(6215, R.string.delete_friend_fail),//（删除好友(/friendship/delete)）删除好友失败，没有删除好友默认组
    ERROR_7999(7999, R.string.group_cannot_post),//（创建群前权限检测接口(/group/groupCreatePrecondition)）您暂无访问权限
    ERROR_8000(8000, R.string.invite_group_para_fail),//（好友邀请加入群(/group/inviteFriendJoinGroup)）该用户状态异常，无法加入
    ERROR_8001(8001, R.string.invite_group_para_fail),//（好友邀请加入群(/group/inviteFriendJoinGroup)）传入参数不正确
    ERROR_8002(8002, R.string.invite_group_not_member),//（好友邀请加入群(/group/inviteFriendJoinGroup)）邀请人不在本群
    ERROR_8003(8003, R.string.group_membernum_over),//（好友邀请加入群(/group/inviteFriendJoinGroup)）这个群超过了用户的部分限制（如成员数量或Interest Group（兴趣群）的成员
    ERROR_8004(8004, R.string.invite_group_para_fail),//（好友邀请加入群(/group/inviteFriendJoinGroup)）传入邀请人的uid不正确
    ERROR_8005(8005, R.string.invite_group_para_fail),//（好友邀请加入群(/group/inviteFriendJoinGroup)）传入被邀请人的uid不正确
    ERROR_8006(8006, R.string.get_check_userlist_not_moderator),//（获取待审核人员名单的接口(/group/getWaitFordoRegistUserList)）你不是审核人
    ERROR_8007(8007, R.string.adopt_fail),//（批准申请加入(/group/adoptJoinGroup)）你没有传入申请人uid
    ERROR_8008(8008, R.string.adopt_fail),//（批准申请加入(/group/adoptJoinGroup)）显示您在当前群里已经有申请人信息了
    /**
     * ERROR_8009, like ERROR_8203 and ERROR_8211, holds id 0 and stays silent in toastMsg apart
     * from the log line.
     */
    ERROR_8009(8009, 0),//（批准加入群(/group/approveJoinGroup)）成功 9（旧的接口，废弃）审核通过失败
    ERROR_8011(8011, R.string.invite_group_para_fail),//（好友邀请加入群(/group/inviteFriendJoinGroup)）传入的用户用户数量为0
    ERROR_8012(8012, R.string.invite_group_para_fail),//（好友邀请加入群(/group/inviteFriendJoinGroup)）传入的被邀请人用户名为空
    ERROR_8013(8013, R.string.invite_group_is_member),//（好友邀请加入群(/group/inviteFriendJoinGroup)）被邀请人存在于本群中
    ERROR_8014(8014, R.string.invite_group_check),//（好友邀请加入群(/group/inviteFriendJoinGroup)）该群组要求审核，会员发出的邀请请等待审核
    ERROR_8015(8015, R.string.invite_group_have_inivited),//（好友邀请加入群(/group/inviteFriendJoinGroup)）该用户已被邀请，等待审核
    ERROR_8016(8016, R.string.invite_group_not_friend),//（好友邀请加入群(/group/inviteFriendJoinGroup)）有被邀请人不是邀请人的好友
    ERROR_8017(8017, R.string.have_no_permission),//（获取邀请黑名单(/group/getInviteBlackList)）无权限获取邀请黑名单
    ERROR_8100(8100, R.string.invite_friend_para_error),//（邀请好友加入活动(/group/inviteGroup)）邀请加入活动的联系人参数错误
    ERROR_8110(8110, R.string.get_group_memberlist_para_error),//（获取店群活动成员列表(/group/getGroupMemberList)）获取店群成员数据失败
    ERROR_8120(8120, R.string.get_group_info_para_error),//（获取存在的活动信息(/group/getGroupInfo)）获取群组数据失败
    ERROR_8121(8121, R.string.group_closed),//（获取存在的活动信息(/group/getGroupInfo)）群组已经关闭
    ERROR_8130(8130, R.string.get_group_thread_para_error),//（根据群主题获取其所在群的信息(/group/getGroupInfoThread)）获取店群主题参数有误，非法访问的参数
    ERROR_8131(8131, R.string.group_not_exist),//（根据群主题获取其所在群的信息(/group/getGroupInfoThread)）根据群主题，找不到其所在群
    ERROR_8132(8132, R.string.not_join_group),//（根据群主题获取其所在群的信息(/group/getGroupInfoThread)）获取主题时，发现主题所属的群组您没有加入
    ERROR_8133(8133, R.string.quit_groupspace_fail),//（退出群组(/group/levelGroup)）您不是店群的成员或无有效请求
    ERROR_8201(8201, R.string.group_name_empty),//（群组创建接口(/group/createGroup)）否)群名称不能为空
    ERROR_8202(8202, R.string.group_category_empty),//（群组创建接口(/group/createGroup)）（否）大分类不能为空
    ERROR_8203(8203, 0),//（群组创建接口(/group/createGroup)）（否）小分类为0，群类型参数为空或非法访问的参数
    ERROR_8206(8206, R.string.group_has_joined),//（申请加入群组(/group/joinGroup)）您已经加入这个群组，无需重复申请
    ERROR_8207(8207, R.string.can_not_out),//（申请加入群组(/group/joinGroup)）禁止加入该类型的群组
    ERROR_8208(8208, R.string.not_the_group_member),//（退出群组(/group/levelGroup)）您不是店群的成员或无有效请求
    ERROR_8209(8209, R.string.get_join_fid_error),//（申请加入群组(/group/joinGroup)）获取群组数据失败，非合法的FID
    ERROR_8210(8210, R.string.group_join_need_check),//（申请加入群组(/group/joinGroup)）加入此群组需要管理员批准，请等待审核
    ERROR_8211(8211, 0),//（申请加入群组(/group/joinGroup)）由管理员邀请，您已经自动加入群组，无需审核
    ERROR_8212(8212, R.string.get_out_fid_error),//（退出群组(/group/levelGroup)）获取群组数据失败，无法找到相关数据
    ERROR_8213(8213, R.string.get_thread_class_fid_error),//（创建群组主题分类(/group/createGroupThreadClass)）分类路径有误,获取群组数据失败
    ERROR_8214(8214, R.string.group_category_error),//（创建群组主题分类(/group/createGroupThreadClass)）之前从未有过此大分类,此大分类为测试服数据,价属于无效数据
    ERROR_8218(8218, R.string.group_is_checking),//（申请加入群组(/group/joinGroup)）您已提交审核请求，正在等待管理员批准
    ERROR_8219(8219, R.string.group_join_need_invite),//（申请加入群组(/group/joinGroup)）此群组要求必须被邀请才可加入
    ERROR_8220(8220, R.string.join_group_checking),//（申请加入群组(/group/joinGroup)）加入群已被禁止，等待审核
    ERROR_8222(8222, R.string.error_join_group_verification),//（申请加入大会议(/group/groupLink)）大会议不存在验证码
    ERROR_8223(8223, R.string.error_regist_email_fix),//（发送HDC注册邮件(/group/sendHDCRegistEmail)）邮箱不是有效地址
    ERROR_8224(8224, R.string.error_regist_email_fix),//（发送HDC注册邮件(/group/sendHDCRegistEmail)）发送邮件失败
    ERROR_8301(8301, R.string.get_group_thread_para_error),//（获取群组的结构(/group/getGroupThreadClass)）获取群组主题分类失败，非合法FID
    ERROR_8302(8302, R.string.no_my_group),//（获取我的群组列表(/group/getMyGroupList)）访问用户没有加入任何群组
    ERROR_8303(8303, R.string.srchtxt_para_error),//（根据输入关键字搜索群组(/group/search)）读取所有群组信息错误
    ERROR_8304(8304, R.string.search_param_null),//（根据输入关键字搜索群组(/group/search)）搜索关键字不存在
    ERROR_8404(8404, R.string.get_recommend_num_para_faild),//（获取推荐的群组(/group/getRecommendGroups)）获取推荐群组时，参数非法
    ERROR_8408(8408, R.string.get_hot_number_faild),//（获取最热群组(/group/getHotGroups)）获取热门群组时，第二个参数非法
    ERROR_8409(8409, R.string.get_hot_group_thread_para_faild),//（获取最热群组(/group/getHotGroups)）获取热门群组时，第一个参数非法
    ERROR_8501(8501, R.string.share_post_faild),//（分享数据到微博(/group/sharePost)）分享数据到微博失败
    ERROR_8503(8503, R.string.add_recommend_duplcate),//（添加推荐(/group/addRecosFace)）添加推荐失败，重复推荐同一条数据
    ERROR_8504(8504, R.string.recommend_self_disallow),//（添加推荐(/group/addRecosFace)）不能执行该操作，自己不能对自己数据进行点赞
    ERROR_8505(8505, R.string.get_thread_types_failed),//（获取群内主题分类(/group/getGroupThreadClass)）获取群内主题分类失败，非合法的FID
    ERROR_8901(8901, R.string.add_recommend_faild),//（添加推荐(/group/addRecosFace)）添加推荐失败
    ERROR_8902(8902, R.string.add_recommend_out_of_times),//（添加推荐(/group/addRecosFace)）添加推荐失败，超出推荐次数
    ERROR_8903(8903, R.string.bbs_groupspace_topic_detail_good_self),//（取消推荐(/group/deleteRecos)）访问参数传递错误，自己不能取消自己的赞
    ERROR_8904(8904, R.string.bbs_groupspace_topic_detail_good_self_replay),//（取消推荐(/group/deleteRecos)）访问参数传递错误，自己不能取消自己的赞
    ERROR_9100(9100, R.string.group_already_subscripted),//（订阅群组(/subscription/addSubscription)）操作成功,但已经被订阅过
    ERROR_9101(9101, R.string.cancel_subscript_fail),//（取消订阅群组(/subscription/cancelSubscription)）没订阅过，不能取消订阅
    
    /**
     * The three video codes 47002, 47003 and 47004 share one timeout message.
     */
    ERROR_47002(47002, R.string.mjet_videotimeout),//（视频调用仲裁失败）超时
    ERROR_47003(47003, R.string.mjet_videotimeout),//（视频开始发起请求无效）无此调用FROM
    ERROR_47004(47004, R.string.mjet_videotimeout),//（视频开始接听请求无效）无此调用TO
    /**
     * ERROR_47007 is declared before ERROR_47006; as with 41006, the name-based lookup makes the
     * order irrelevant.
     */
    ERROR_47007(47007, R.string.username_exist),//(用户名已存在)
    ERROR_47006(47006,R.string.username_illegal),//(用户提交修改用户名传入参数非法)
    ERROR_41007(41007,R.string.chat_sendMessage_fail),
    ERROR_41008(41008,R.string.chat_sendMessage_fail_frequent),
    /**
     * The lone semicolon closes the constant list so the constructors, fields and methods can
     * follow.
     */
    ;

    /**
     * Used by the first five constants; status is not assigned and keeps the int default 0, and
     * errorMsg starts empty so a zero id would yield no text.
     */
    private ErrorCodeUtil(int _errorMsgId) {
        errorMsgId = _errorMsgId;
        errorMsg = "";
    }

    /**
     * Used by every ERROR_ constant: status is the server code the lookups compare against, and
     * errorMsgId is an Android string resource id, or 0 for none.
     */
    private ErrorCodeUtil(int _status, int _errorMsgId) {
        status = _status;
        errorMsgId = _errorMsgId;
        errorMsg = "";
    }

    /**
     * Server status code matched by toastMsg(Context, int) and getErrorMsg(int); for each ERROR_
     * constant it equals the digits in the constant's name.
     */
    private int status;

    /**
     * String resource id; only values above 0 are passed to getString, and anything else selects
     * errorMsg instead.
     */
    private int errorMsgId;

    /**
     * Fallback text used when errorMsgId is not positive; both constructors set it to "", so it
     * stays empty until setErrorMsg is called.
     */
    private String errorMsg;

    /**
     * @return 返回 status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status 对status进行赋值
     */
    public void setStatus(int status) {
        // Changes a singleton shared by all callers: afterwards the old code no longer matches
        // this constant, and a lookup of the new value calls valueOf with ERROR_ plus that value,
        // which throws IllegalArgumentException if no constant bears that name.
        this.status = status;
    }

    /**
     * @return 返回 errorMsgId
     */
    public int getErrorMsgId() {
        // Read by all three message paths to choose between a resource lookup and the stored
        // errorMsg.
        return errorMsgId;
    }

    /**
     * @param errorMsgId 对errorMsgId进行赋值
     */
    public void setErrorMsgId(int errorMsgId) {
        // Setting this to 0 or less makes every later lookup of this constant use errorMsg instead
        // of a resource string.
        this.errorMsgId = errorMsgId;
    }

    /**
     * @return 返回 errorMsg
     */
    public String getErrorMsg() {
        // Returns only the stored fallback text, not the resolved resource string; the static
        // getErrorMsg(int) does the resolving.
        return errorMsg;
    }

    /**
     * @param errorMsg 对errorMsg进行赋值
     */
    public void setErrorMsg(String errorMsg) {
        // The text set here is process-wide and is read only while errorMsgId is not positive,
        // which among the shown constants means the id-0 codes.
        this.errorMsg = errorMsg;
    }

    /**
     * Shows the message for a server code through Commons.showMsg, and does nothing for a null
     * context. Trace: 3201 matches ERROR_3201, whose positive id is resolved through the context's
     * resources and shown; 1 matches ERROR_1 with id 0 and empty errorMsg, so only a log line is
     * written; 9999 matches nothing, error stays null and both Log.e and LogUtils record the
     * missing code.
     */
    public static void toastMsg(Context context, int errorCode) {
        if (context != null) {
            String errorMsg;
            ErrorCodeUtil error = null;
            // The scan does not stop at the first match; each match calls valueOf with the same
            // rebuilt name, so the result is the constant named after the code, not necessarily
            // the one whose status matched, e.g. code 0 matches the first five constants too but
            // yields ERROR_0.
            for (ErrorCodeUtil ec : ErrorCodeUtil.values()) {
                if (ec.status == errorCode) {
                    error = ErrorCodeUtil.valueOf("ERROR_" + errorCode);
                }
            }
            // Null resources are handled the same way as an unknown code and logged as "msgId not
            // exists".
            if (error != null && context.getResources() != null) {
                if (error.getErrorMsgId() > 0) {
                    errorMsg =
                            context.getResources()
                                    .getString(error.getErrorMsgId());
                }
                else {
                    errorMsg = error.getErrorMsg();
                }
                // A null or empty text is never passed to showMsg; it is recorded through LogUtils
                // only.
                if (errorMsg != null && errorMsg.length() > 0) {
                    Commons.showMsg(context, errorMsg);
                }
                else {
                    LogUtils.getIns(ErrorCodeUtil.class).e("GroupSpace ERROR" + "erorrCode=" + errorCode + " msg is null");
                }
            }
            else {
                Log.e("GroupSpace ERROR", "erorrCode=" + errorCode + " msgId not exists");
                LogUtils.getIns(ErrorCodeUtil.class).e("GroupSpace ERROR" + " erorrCode=" + errorCode + " msgId not exists");
            }
        }
    }
    
    /**
     * Displays a given constant directly, skipping the code lookup. Callers must pass a non-null
     * context and error, since both are dereferenced without checks, and when the resolved text is
     * empty the call returns without showing or logging anything.
     */
    public static void toastMsg(Context context, ErrorCodeUtil error) {
        String errorMsg;
        if (error.getErrorMsgId() > 0) {
            errorMsg =
                    context.getResources().getString(error.getErrorMsgId());
        }
        else {
            errorMsg = error.getErrorMsg();
        }
        if (errorMsg != null && errorMsg.length() > 0) {
            Commons.showMsg(context, errorMsg);
        }
    }

    /**
     * Prefers the text sent with the response: when StringUtils.isNoBlank accepts resultmsg it is
     * shown as is, even if the code has its own mapping; otherwise the message comes from the
     * two-argument lookup by errorCode. A null context makes the call do nothing.
     */
    public static void toastMsg(Context context, int errorCode, String resultmsg) {
        if (context != null) {
            if(StringUtils.isNoBlank(resultmsg)){
                Commons.showMsg(context, resultmsg);
            }else{
                toastMsg(context,errorCode);
            }
        }
    }

    /**
     * Resolves a code the same way toastMsg does, but reads resources from
     * GroupSpaceApplication.getCtx() and returns the text instead of showing it; it is a static
     * method taking an int, separate from the instance getter of the same name. It returns null
     * both for an unknown code and for a code whose text is empty, so callers must handle null;
     * e.g. 3202 gives the favorite_fail string while 0 gives null.
     */
    public static String getErrorMsg(int errorCode) {
        String errorMsg;
        ErrorCodeUtil error = null;
        // Same name-based resolution as in toastMsg: every matching status leads to valueOf on
        // ERROR_ plus the code.
        for (ErrorCodeUtil ec : ErrorCodeUtil.values()) {
            if (ec.status == errorCode) {
                error = ErrorCodeUtil.valueOf("ERROR_" + errorCode);
            }
        }
        if (error != null) {
            // Positive ids are resolved to resource text; otherwise the stored errorMsg is used,
            // which is empty unless setErrorMsg was called.
            if (error.getErrorMsgId() > 0) {
                errorMsg =
                        GroupSpaceApplication.getCtx().getResources()
                                .getString(error.getErrorMsgId());
            }
            else {
                errorMsg = error.getErrorMsg();
            }
            if (errorMsg != null && errorMsg.length() > 0) {
                return errorMsg;
            }
            else {
                // An empty text is logged through LogUtils only, and the caller receives null
                // rather than an empty string.
                LogUtils.getIns(ErrorCodeUtil.class).e("GroupSpace ERROR" + "erorrCode=" + errorCode + " msg is null");
                return null;
            }
        }
        else {
            // Unknown codes are written both to the Android log and to LogUtils, matching the
            // behavior of toastMsg.
            Log.e("GroupSpace ERROR", "erorrCode=" + errorCode + " msgId not exists");
            LogUtils.getIns(ErrorCodeUtil.class).e("GroupSpace ERROR" + " erorrCode=" + errorCode + " msgId not exists");
            return null;
        }
    }
}
