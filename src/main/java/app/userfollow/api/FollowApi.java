package app.userfollow.api;

import app.follower.model.FollowStatusResponse;
import app.follower.model.FollowerResponse;
import app.follower.model.UserListResponse;
import app.forum.model.ActivityBannerResponse;
import app.forum.model.TopicEnvelope;
import com.huawei.huaweiconnect.jdc.business.contact.entity.IndustryWrapper;
import com.huawei.huaweiconnect.jdc.business.home.bean.ThreadsBean;

import f.e.b.o;

import io.reactivex.rxjava3.core.Observable;

import k.b0.b;
import retrofit2.http.FormUrlEncoded;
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
    Observable<FollowStatusResponse> cancelOrFollowing(@p("uid") int uid);

    @l("/usergroup/following/{uid}")
    Observable<FollowStatusResponse> cancelOrFollowing_beta(@p("uid") int uid);

    /*
     *获取推荐关注集合
     */
    @k.b0.e_2("/jdc/extra/usergroup/following/getRecommends")
    Observable<ThreadsBean> getRecommends(@q("start") int start, @q("size") int size, @q("nextBatch") boolean nextBatch);

    @k.b0.e_2("/usergroup/following/getRecommends")
    Observable<ThreadsBean> getRecommends_beta(@q("start") int start, @q("size") int size, @q("nextBatch") boolean nextBatch);

    /*
     *获取明星用户
     */
    @k.b0.e_2("/jdc/extra/usergroup/user/getStarUsers")
    Observable<UserListResponse> getStarUsers(@q("start") int start
        , @q("size") int size
    );

    @k.b0.e_2("/usergroup/user/getStarUsers")
    Observable<UserListResponse> getStarUsers_beta(@q("start") int start
        , @q("size") int size
    );

    /**
     * This method has no _beta partner. The argument named page is sent as the start query
     * parameter.
     */
    @k.b0.e_2("/jdc/api/thread?")
    Observable<o> getThemeThread(@q("groupid") String groupid, @q("typeid") String typeid,
                                          @q("orderBy") String orderBy,
                                          @q("posttype") String posttype,
                                          @q("start") int page,
                                          @q("size") int pageSize);

    /**
     * Follower lists are paged by page number, whereas getRecommends and getStarUsers take a start
     * offset.
     */
    @k.b0.e_2("/huaweiconnect/jdc/api/following/getFollowers")
    Observable<FollowerResponse> getFollowers(@q("uid") int uid
        , @q("page") int page, @q("size") int size);

    @k.b0.e_2("/jdc/api/following/getFollowers")
    Observable<FollowerResponse> getFollowers_beta(@q("uid") int uid
        , @q("page") int page, @q("size") int size);

    @k.b0.e_2("/huaweiconnect/jdc/api/following/getFollowings")
    Observable<FollowerResponse> getFollowings(@q("uid") int uid
        , @q("page") int page, @q("size") int size);

    @k.b0.e_2("/jdc/api/following/getFollowings")
    Observable<FollowerResponse> getFollowings_beta(@q("uid") int uid
        , @q("page") int page, @q("size") int size);

    /*
     *将新粉丝提醒标记为已读
     */
    @l("/jdc/extra/usergroup/user/markFollowersAsRead")
    Observable<TopicEnvelope> markFollowersAsRead();

    @l("/usergroup/user/markFollowersAsRead")
    Observable<TopicEnvelope> markFollowersAsRead_beta();

    /**
     * 获取活动Banner
     */
    @k.b0.e_2("/jdc/extra/uipthreadservice/api/banner")
    Observable<ActivityBannerResponse> getActivityBanner(@q("start") int type
        ,@q("size") int size);

    @k.b0.e_2("/uipthreadservice/api/banner")
    Observable<ActivityBannerResponse> getActivityBanner_beta(@q("start") int type
            ,@q("size") int size);

    @k.b0.e_2("/huaweiconnect/jdc/huawei/apk/clientreq.php?actionFlag=getCommonIndustry")
    Observable<IndustryWrapper> getIndustry();

    @k.b0.e_2("/jdc/huawei/apk/clientreq.php?actionFlag=getCommonIndustry")
    Observable<IndustryWrapper> getIndustry_beta();

    /**
     * scanstatus and confirmlogin post to the same endpoint and differ only in the third field,
     * sourceTag versus uid.
     */
    @l("/jdc/api/user/appscaninfo")
    @FormUrlEncoded
    Observable<o> scanstatus_beta(@b("info") String info,@b("scanid") String scanid,@b("sourceTag") String sourceTag);

    @l("/huaweiconnect/jdc/api/user/appscaninfo")
    @FormUrlEncoded
    Observable<o> scanstatus(@b("info") String info,@b("scanid") String scanid,@b("sourceTag") String sourceTag);

    @l("/jdc/api/user/appscaninfo")
    @FormUrlEncoded
    Observable<o> confirmlogin_beta(@b("info") String info,@b("scanid") String scanid,@b("uid") String uid);

    @l("/huaweiconnect/jdc/api/user/appscaninfo")
    @FormUrlEncoded
    Observable<o> confirmlogin(@b("info") String info,@b("scanid") String scanid,@b("uid") String uid);

    /**
     * This path has no leading slash and no _beta partner, unlike the other methods here.
     */
    @k.b0.e_2("api/user/logout")
    Observable<o> logout();

    @FormUrlEncoded
    @l("/jdc/api/user/record")
    Observable<o> loginRecord_beta(@b("report_type") String report_type);

    @FormUrlEncoded
    @l("/huaweiconnect/jdc/api/user/record")
    Observable<o> loginRecord(@b("report_type") String report_type);


    /**
     * 保存订阅的主题
     */
    @FormUrlEncoded
    @l("/jdc/api/thread/grouptype")
    Observable<o> saveThemeType(@b("groupSpaceId") String groupSpaceId, @b("typeIds") String typeIds);


    /**
     * 关注取消关注专栏
     */
    @FormUrlEncoded
    @l("/huaweiconnect/jdc/api/follow")
    Observable<o> followAndCancelColumn(@b("action") String action,@b("objectId") int objectId,
                                             @b("type") String type,@b("objectType") String objectType);

    @FormUrlEncoded
    @l("/jdc/api/follow")
    Observable<o> followAndCancelColumn_beta(@b("action") String action,@b("objectId") int objectId,
                                             @b("type") String type,@b("objectType") String objectType);

    /**
     * 获取某用户的关注数
     */
    @k.b0.e_2("/huaweiconnect/jdc/api/following/getUserCount")
    Observable<o> getUserCount(@q("uid") String uid);

    @k.b0.e_2("/jdc/api/following/getUserCount")
    Observable<o> getUserCount_beta(@q("uid") String uid);
}
