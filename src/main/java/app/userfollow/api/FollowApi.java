package app.userfollow.api;

import app.follower.model.FollowStatusResponse;
import app.follower.model.FollowerResponse;
import app.follower.model.UserListResponse;
import app.forum.model.ActivityBannerResponse;
import app.forum.model.TopicEnvelope;
import com.huawei.huaweiconnect.jdc.business.contact.entity.IndustryWrapper;
import com.huawei.huaweiconnect.jdc.business.home.bean.ThreadsBean;

import f.e.b.o;

import g.a.e_2;

import k.b0.b;
import k.b0.d_2;
import k.b0.l;
import k.b0.p;
import k.b0.q;

public interface FollowApi
{
    /**
     * Prefix carried by the non-beta usergroup and uipthreadservice paths below. Their _beta
     * partners omit it.
     */
    String JDC_EXTRA = "/jdc/extra";

    /**
     * COLUMN_URL_BETA is this path without the /huaweiconnect prefix. The same pattern holds for
     * the clientreq.php constants.
     */
    String COLUMN_URL = "/huaweiconnect/jdc/column/";

    String COLUMN_URL_BETA = "/jdc/column/";

    String SIGNIN = "/usergroup/activity/signIn";

    String COMMENTED_COLUMN = "/uipthreadservice/thread/comment?t=1606290849608&app=jdc&lang=zh";

    /**
     * The action is chosen by the actionFlag query value embedded in the path itself.
     */
    String CANCELRECOMMEND = "/huaweiconnect/jdc/huawei/apk/clientreq.php?actionFlag=cancelRecommend";

    String CANCELRECOMMEND_BETA = "/jdc/huawei/apk/clientreq.php?actionFlag=cancelRecommend";

    String ADDRECOMMEND = "/huaweiconnect/jdc/huawei/apk/clientreq.php?actionFlag=addRecommend";

    String ADDRECOMMEND_BETA = "/jdc/huawei/apk/clientreq.php?actionFlag=addRecommend";

    String BETA_ENV = "beta";

    /**
     * Each _beta method targets the same endpoint as its partner, with the environment prefix
     * removed. UserCountLoader picks between them with RetrofitFactory.isBetaEnv(), and other
     * callers must pair them the same way.
     */
    @l("/jdc/extra/usergroup/following/{uid}")
    e_2<FollowStatusResponse> cancelOrFollowing(@p("uid") int uid);

    @l("/usergroup/following/{uid}")
    e_2<FollowStatusResponse> cancelOrFollowing_beta(@p("uid") int uid);

    /*
     *获取推荐关注集合
     */
    @k.b0.e_2("/jdc/extra/usergroup/following/getRecommends")
    e_2<ThreadsBean> getRecommends(@q("start") int start, @q("size") int size, @q("nextBatch") boolean nextBatch);

    @k.b0.e_2("/usergroup/following/getRecommends")
    e_2<ThreadsBean> getRecommends_beta(@q("start") int start, @q("size") int size, @q("nextBatch") boolean nextBatch);

    /*
     *获取明星用户
     */
    @k.b0.e_2("/jdc/extra/usergroup/user/getStarUsers")
    e_2<UserListResponse> getStarUsers(@q("start") int start
        , @q("size") int size
    );

    @k.b0.e_2("/usergroup/user/getStarUsers")
    e_2<UserListResponse> getStarUsers_beta(@q("start") int start
        , @q("size") int size
    );

    /**
     * This method has no _beta partner. The argument named page is sent as the start query
     * parameter.
     */
    @k.b0.e_2("/jdc/api/thread?")
    e_2<o> getThemeThread(@q("groupid") String groupid, @q("typeid") String typeid,
                                          @q("orderBy") String orderBy,
                                          @q("posttype") String posttype,
                                          @q("start") int page,
                                          @q("size") int pageSize);

    /**
     * Follower lists are paged by page number, whereas getRecommends and getStarUsers take a start
     * offset.
     */
    @k.b0.e_2("/huaweiconnect/jdc/api/following/getFollowers")
    e_2<FollowerResponse> getFollowers(@q("uid") int uid
        , @q("page") int page, @q("size") int size);

    @k.b0.e_2("/jdc/api/following/getFollowers")
    e_2<FollowerResponse> getFollowers_beta(@q("uid") int uid
        , @q("page") int page, @q("size") int size);

    @k.b0.e_2("/huaweiconnect/jdc/api/following/getFollowings")
    e_2<FollowerResponse> getFollowings(@q("uid") int uid
        , @q("page") int page, @q("size") int size);

    @k.b0.e_2("/jdc/api/following/getFollowings")
    e_2<FollowerResponse> getFollowings_beta(@q("uid") int uid
        , @q("page") int page, @q("size") int size);

    /*
     *将新粉丝提醒标记为已读
     */
    @l("/jdc/extra/usergroup/user/markFollowersAsRead")
    e_2<TopicEnvelope> markFollowersAsRead();

    @l("/usergroup/user/markFollowersAsRead")
    e_2<TopicEnvelope> markFollowersAsRead_beta();

    /**
     * 获取活动Banner
     */
    @k.b0.e_2("/jdc/extra/uipthreadservice/api/banner")
    e_2<ActivityBannerResponse> getActivityBanner(@q("start") int type
        ,@q("size") int size);

    @k.b0.e_2("/uipthreadservice/api/banner")
    e_2<ActivityBannerResponse> getActivityBanner_beta(@q("start") int type
            ,@q("size") int size);

    @k.b0.e_2("/huaweiconnect/jdc/huawei/apk/clientreq.php?actionFlag=getCommonIndustry")
    e_2<IndustryWrapper> getIndustry();

    @k.b0.e_2("/jdc/huawei/apk/clientreq.php?actionFlag=getCommonIndustry")
    e_2<IndustryWrapper> getIndustry_beta();

    /**
     * scanstatus and confirmlogin post to the same endpoint and differ only in the third field,
     * sourceTag versus uid.
     */
    @l("/jdc/api/user/appscaninfo")
    @d_2
    e_2<o> scanstatus_beta(@b("info") String info,@b("scanid") String scanid,@b("sourceTag") String sourceTag);

    @l("/huaweiconnect/jdc/api/user/appscaninfo")
    @d_2
    e_2<o> scanstatus(@b("info") String info,@b("scanid") String scanid,@b("sourceTag") String sourceTag);

    @l("/jdc/api/user/appscaninfo")
    @d_2
    e_2<o> confirmlogin_beta(@b("info") String info,@b("scanid") String scanid,@b("uid") String uid);

    @l("/huaweiconnect/jdc/api/user/appscaninfo")
    @d_2
    e_2<o> confirmlogin(@b("info") String info,@b("scanid") String scanid,@b("uid") String uid);

    /**
     * This path has no leading slash and no _beta partner, unlike the other methods here.
     */
    @k.b0.e_2("api/user/logout")
    e_2<o> logout();

    @d_2
    @l("/jdc/api/user/record")
    e_2<o> loginRecord_beta(@b("report_type") String report_type);

    @d_2
    @l("/huaweiconnect/jdc/api/user/record")
    e_2<o> loginRecord(@b("report_type") String report_type);


    /**
     * 保存订阅的主题
     */
    @d_2
    @l("/jdc/api/thread/grouptype")
    e_2<o> saveThemeType(@b("groupSpaceId") String groupSpaceId, @b("typeIds") String typeIds);


    /**
     * 关注取消关注专栏
     */
    @d_2
    @l("/huaweiconnect/jdc/api/follow")
    e_2<o> followAndCancelColumn(@b("action") String action,@b("objectId") int objectId,
                                             @b("type") String type,@b("objectType") String objectType);

    @d_2
    @l("/jdc/api/follow")
    e_2<o> followAndCancelColumn_beta(@b("action") String action,@b("objectId") int objectId,
                                             @b("type") String type,@b("objectType") String objectType);

    /**
     * 获取某用户的关注数
     */
    @k.b0.e_2("/huaweiconnect/jdc/api/following/getUserCount")
    e_2<o> getUserCount(@q("uid") String uid);

    @k.b0.e_2("/jdc/api/following/getUserCount")
    e_2<o> getUserCount_beta(@q("uid") String uid);
}
