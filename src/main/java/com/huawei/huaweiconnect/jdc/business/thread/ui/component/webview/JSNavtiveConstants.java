package com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview;

/**
 * WebView JS相关参数
 */
public class JSNavtiveConstants {

    /**
     * js唤醒原生全屏显示。
     */
    public final static String JS_NATIVE_OPEN_FULLSCREEN = "openFullScreen:";

    /**
     * js退出原生全屏显示。
     */
    public final static String JS_NATIVE_OPEN_NORMALSCREEN = "openNormalScreen:";

    /**
     * js唤醒原生发表 评论/帖子 界面。
     */
    public final static String JS_NATIVE_OPEN_COMMENT = "openComment:";

    /**
     * js唤醒原生链接。
     */
    public final static String JS_NATIVE_OPEN_LINK = "openLink:";

    /**
     * js唤醒原生发表 评分 界面。
     */
    public final static String JS_NATIVE_OPEN_RATE = "openRate:";

    /**
     * js唤醒原生发表 投票 界面。
     */
    public final static String JS_NATIVE_OPEN_VOTE = "openVote:";

    /**
     * js唤醒原生发表 查看投票人 界面。
     */
    public final static String JS_NATIVE_OPEN_VOTERS = "openVoters:";

    /**
     * js唤醒原生发表 查看回复 界面。
     */
    public final static String JS_NATIVE_OPEN_REPLY = "openReply:";

    /**
     * js唤醒原生发表举报回复 界面。
     */
    public final static String JS_NATIVE_OPEN_REPORT = "openReport:";

    /**
     * js唤醒原生展示视频 界面。
     */
    public final static String JS_NATIVE_OPEN_VIDEO = "openVideo:";

    /**
     * js唤醒原生展示文件 界面。
     */
    public final static String JS_NATIVE_OPEN_FILE = "openFile:";

    /**
     * js唤醒原生展示图片 界面。
     */
    public final static String JS_NATIVE_OPEN_IMAGE = "openImage:";

    /**
     * js唤醒原生搜索二维码。
     */
    public final static String JS_NATIVE_OPEN_QRCODE = "openQrcode:";

    /**
     * js缓存下载图片。
     */
    public final static String JS_NATIVE_DOWNLOAD_CACHE_IMAGE = "downloadCacheImage:";

    /**
     * js唤醒原生删除评论 界面。
     */
    public final static String JS_NATIVE_OPEN_DELETE = "openDelete:";

    /**
     * JS告知原生设置底部导航栏显示状态
     */
    public final static String JS_NATIVE_SET_NAV_STATUS = "setBottomNavStatus:";

    /**
     * js唤醒原生购买插件。
     */
    public final static String JS_NATIVE_CREDIT_BUY = "openBuy:";

    /**
     * js唤醒原生展示购买历史交易 界面。
     */
    public final static String JS_NATIVE_OPEN_TRADE_HISTORY = "openTradeHistory:";

    /**
     * js唤醒原生展示用户资料 界面。
     */
    public final static String JS_NATIVE_OPEN_USER_INFO = "openuserinfo:";

    /**
     * js唤醒原生展示帖子。
     */
    public final static String JS_NATIVE_OPEN_TOPIC = "openTopic:";

    /**
     * js唤醒原生展示楼层。
     */
    public final static String JS_NATIVE_OPEN_FLOOR = "openFloor:";

    /**
     * js文章自定义回复时，跳转至原生编辑界面。
     */
    public final static String JS_NATIVE_OPEN_QUOTE_REPLY = "openquotereply:";

    /**
     * js两级跳转网页。
     */
    public final static String JS_NATIVE_OPEN_GOTO_LINK = "opengotolink:";

    /**
     * js打开群组帖子列表。
     */
    public final static String JS_NATIVE_OPEN_GROUPTOPICLIST = "openGroupTopicList:";

    /**
     * js唤醒原生展示放大图片 界面。
     */
    public final static String JS_NATIVE_OPEN_VIEW_IMAGE = "openviewimage:";

    /**
     * js 获取文章js数据（CN）。
     */
    public final static String JS_NATIVE_GET_POST_REPLY = "getpostreply:";

    /**
     * js 跳转到身份信息界面（CN）。
     */
    public final static String JS_NATIVE_OPEN_TO_IDENTITY_USERINFO = "toIdentityUserInfo:";

    /**
     * js 初始化用于刷新的页面（CN）。
     */
    public final static String JS_NATIVE_OPEN_RELOADPAGE = "reloadPage:";

    /**
     * js 响应超管（CN）。
     */
    public final static String JS_NATIVE_RESP_SUPER_USER = "respSuperUser:";

    /**
     * js 排序帖子（CN）。
     */
    public final static String JS_NATIVE_SORTTOPIC = "sortTopic:";

    /**
     * js 第一页或者跳转某页（CN）。
     */
    public final static String JS_NATIVE_REQUEST_TOPIC = "requesttopic:";

    /**
     * js 回到上一页。
     */
    public final static String JS_NATIVE_LAST_PAGE = "lastPage:";

    /**
     * js 到下一页。
     */
    public final static String JS_NATIVE_NEXT_PAGE = "nextPage:";

    /**
     * js 到 Mall。
     */
    public final static String JS_NATIVE_OPEN_Mall = "openMall:";

    /**
     * js保存图片
     */
    public final static String JS_NATIVE_SAVE_IMAGE = "saveImage:";

    /**
     * js保存图片缓存
     */
    public final static String JS_NATIVE_SAVE_IMAGE_CACHE = "saveImageCache:";

    /**
     * js 到 Wechat。
     */
    public final static String JS_NATIVE_OPEN_WECHAT = "openWechat:";

    /**
     * js 到 Moments。
     */
    public final static String JS_NATIVE_OPEN_MOMENTS = "openMoments:";

    /**
     * js 到 分享。
     */
    public final static String JS_NATIVE_ADD_SHARE = "addShare:";

    /**
     * js 收藏。
     */
    public final static String JS_NATIVE_ADD_FAVORITE = "addFavorite:";

    /**
     * js 发送消息。
     */
    public final static String JS_NATIVE_ADD_MESSAGE = "openSendMessage:";

    /**
     * js 点赞。
     */
    public final static String JS_NATIVE_ADD_LIKE = "addLike:";

    /**
     * js图片审核
     */
    public final static String JS_NATIVE_AUDIT_IMAGE = "auditImage:";

    /**
     * js视频审核
     */
    public final static String JS_NATIVE_AUDIT_VIDEO = "auditVideo:";

    /**
     * js删除回复
     */
    public final static String JS_NATIVE_DELETE_REPLY = "openDeleteReply:";

    /**
     * js回复标记"已采纳"
     */
    public final static String JS_NATIVE_ADOPT = "adopt:";

}
