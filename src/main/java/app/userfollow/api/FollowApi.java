/*
 * Declares the Retrofit endpoints for following, recommendations, star users, followers, banners,
 * industries, scan login, login records, theme subscription and column follow. Most calls come in
 * pairs: a production method and a _beta twin that differ only in path prefix, and callers choose
 * between them, as UserCountLoader does with RetrofitFactory.isBetaEnv(). Each method returns an
 * RxJava Observable that emits the parsed response body; methods typed JsonObject leave parsing to
 * the caller. The String constants hold path fragments for use outside the annotations; no
 * annotation in this interface refers to them.
 */
package app.userfollow.api;

import app.follower.model.FollowStatusResponse;
import app.follower.model.FollowerResponse;
import app.follower.model.UserListResponse;
import app.forum.model.ActivityBannerResponse;
import app.forum.model.TopicEnvelope;
import com.huawei.huaweiconnect.jdc.business.contact.entity.IndustryWrapper;
import com.huawei.huaweiconnect.jdc.business.home.bean.ThreadsBean;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FollowApi
{
    /**
     * Matches the prefix that the production following, recommendation, star-user, read-mark and
     * banner paths below spell out literally.
     */
    String JDC_EXTRA = "/jdc/extra";

    String COLUMN_URL = "/huaweiconnect/jdc/column/";

    /**
     * The beta column base is the production base without its leading segment, the same split the
     * paired methods use.
     */
    String COLUMN_URL_BETA = "/jdc/column/";

    String SIGNIN = "/usergroup/activity/signIn";

    /**
     * The query string is fixed inside the constant, so any request built from it always sends
     * these t, app and lang values unchanged.
     */
    String COMMENTED_COLUMN = "/uipthreadservice/thread/comment?t=1606290849608&app=jdc&lang=zh";

    String CANCELRECOMMEND = "/huaweiconnect/jdc/huawei/apk/clientreq.php?actionFlag=cancelRecommend";

    /**
     * Beta form of CANCELRECOMMEND; the actionFlag query is embedded in the path string rather
     * than passed as a parameter.
     */
    String CANCELRECOMMEND_BETA = "/jdc/huawei/apk/clientreq.php?actionFlag=cancelRecommend";

    String ADDRECOMMEND = "/huaweiconnect/jdc/huawei/apk/clientreq.php?actionFlag=addRecommend";

    /**
     * Beta form of ADDRECOMMEND; only the actionFlag value differs from the cancel pair.
     */
    String ADDRECOMMEND_BETA = "/jdc/huawei/apk/clientreq.php?actionFlag=addRecommend";

    String BETA_ENV = "beta";

    /**
     * The uid is substituted into the path, e.g. 7 gives /jdc/extra/usergroup/following/7. The
     * same call serves both following and cancelling, and the returned FollowStatusResponse
     * carries the outcome.
     */
    @POST("/jdc/extra/usergroup/following/{uid}")
    Observable<FollowStatusResponse> cancelOrFollowing(@Path("uid") int uid);

    /**
     * Beta twin: the same path without the /jdc/extra prefix.
     */
    @POST("/usergroup/following/{uid}")
    Observable<FollowStatusResponse> cancelOrFollowing_beta(@Path("uid") int uid);

    /*
     *获取推荐关注集合
     */
    @GET("/jdc/extra/usergroup/following/getRecommends")
    Observable<ThreadsBean> getRecommends(@Query("start") int start, @Query("size") int size, @Query("nextBatch") boolean nextBatch);

    /**
     * Paging uses start and size, and nextBatch is sent as the literal true or false.
     */
    @GET("/usergroup/following/getRecommends")
    Observable<ThreadsBean> getRecommends_beta(@Query("start") int start, @Query("size") int size, @Query("nextBatch") boolean nextBatch);

    /*
     *获取明星用户
     */
    @GET("/jdc/extra/usergroup/user/getStarUsers")
    Observable<UserListResponse> getStarUsers(@Query("start") int start
        , @Query("size") int size
    );

    /**
     * Beta twin of getStarUsers, with identical start and size paging.
     */
    @GET("/usergroup/user/getStarUsers")
    Observable<UserListResponse> getStarUsers_beta(@Query("start") int start
        , @Query("size") int size
    );

    @GET("/jdc/api/thread?")
    Observable<JsonObject> getThemeThread(@Query("groupid") String groupid, @Query("typeid") String typeid,
                                          @Query("orderBy") String orderBy,
                                          @Query("posttype") String posttype,
                                          @Query("start") int page,
                                          @Query("size") int pageSize);

    /**
     * Paging for followers uses page rather than start, unlike the recommendation endpoints.
     */
    @GET("/huaweiconnect/jdc/api/following/getFollowers")
    Observable<FollowerResponse> getFollowers(@Query("uid") int uid
        , @Query("page") int page, @Query("size") int size);

    @GET("/jdc/api/following/getFollowers")
    Observable<FollowerResponse> getFollowers_beta(@Query("uid") int uid
        , @Query("page") int page, @Query("size") int size);

    @GET("/huaweiconnect/jdc/api/following/getFollowings")
    Observable<FollowerResponse> getFollowings(@Query("uid") int uid
        , @Query("page") int page, @Query("size") int size);

    /**
     * Beta twin of getFollowings; getFollowers and getFollowings share parameters and response
     * type and differ only in path.
     */
    @GET("/jdc/api/following/getFollowings")
    Observable<FollowerResponse> getFollowings_beta(@Query("uid") int uid
        , @Query("page") int page, @Query("size") int size);

    /*
     *将新粉丝提醒标记为已读
     */
    @POST("/jdc/extra/usergroup/user/markFollowersAsRead")
    Observable<TopicEnvelope> markFollowersAsRead();

    /**
     * Takes no arguments; the response is only a TopicEnvelope confirmation.
     */
    @POST("/usergroup/user/markFollowersAsRead")
    Observable<TopicEnvelope> markFollowersAsRead_beta();

    /**
     * 获取活动Banner
     */
    @GET("/jdc/extra/uipthreadservice/api/banner")
    Observable<ActivityBannerResponse> getActivityBanner(@Query("start") int type
        ,@Query("size") int size);

    /**
     * The type argument is sent under the query name start, so it acts as a paging offset.
     */
    @GET("/uipthreadservice/api/banner")
    Observable<ActivityBannerResponse> getActivityBanner_beta(@Query("start") int type
            ,@Query("size") int size);

    @GET("/huaweiconnect/jdc/huawei/apk/clientreq.php?actionFlag=getCommonIndustry")
    Observable<IndustryWrapper> getIndustry();

    @GET("/jdc/huawei/apk/clientreq.php?actionFlag=getCommonIndustry")
    Observable<IndustryWrapper> getIndustry_beta();

    /**
     * scanstatus and confirmlogin post form fields to the same appscaninfo path. They differ only
     * in the third field: sourceTag here, uid for confirmlogin.
     */
    @POST("/jdc/api/user/appscaninfo")
    @FormUrlEncoded
    Observable<JsonObject> scanstatus_beta(@Field("info") String info,@Field("scanid") String scanid,@Field("sourceTag") String sourceTag);

    @POST("/huaweiconnect/jdc/api/user/appscaninfo")
    @FormUrlEncoded
    Observable<JsonObject> scanstatus(@Field("info") String info,@Field("scanid") String scanid,@Field("sourceTag") String sourceTag);

    @POST("/jdc/api/user/appscaninfo")
    @FormUrlEncoded
    Observable<JsonObject> confirmlogin_beta(@Field("info") String info,@Field("scanid") String scanid,@Field("uid") String uid);

    @POST("/huaweiconnect/jdc/api/user/appscaninfo")
    @FormUrlEncoded
    Observable<JsonObject> confirmlogin(@Field("info") String info,@Field("scanid") String scanid,@Field("uid") String uid);

    /**
     * This path has no leading slash, so it resolves relative to the base URL's path, whereas
     * every other path here starts with '/' and replaces the base path.
     */
    @GET("api/user/logout")
    Observable<JsonObject> logout();

    @FormUrlEncoded
    @POST("/jdc/api/user/record")
    Observable<JsonObject> loginRecord_beta(@Field("report_type") String report_type);

    @FormUrlEncoded
    @POST("/huaweiconnect/jdc/api/user/record")
    Observable<JsonObject> loginRecord(@Field("report_type") String report_type);


    /**
     * 保存订阅的主题
     */
    @FormUrlEncoded
    @POST("/jdc/api/thread/grouptype")
    Observable<JsonObject> saveThemeType(@Field("groupSpaceId") String groupSpaceId, @Field("typeIds") String typeIds);


    /**
     * 关注取消关注专栏
     */
    @FormUrlEncoded
    @POST("/huaweiconnect/jdc/api/follow")
    Observable<JsonObject> followAndCancelColumn(@Field("action") String action,@Field("objectId") int objectId,
                                             @Field("type") String type,@Field("objectType") String objectType);

    /**
     * The same form fields go to both paths; the action value sent by the caller decides whether
     * the column is followed or unfollowed.
     */
    @FormUrlEncoded
    @POST("/jdc/api/follow")
    Observable<JsonObject> followAndCancelColumn_beta(@Field("action") String action,@Field("objectId") int objectId,
                                             @Field("type") String type,@Field("objectType") String objectType);

    /**
     * 获取某用户的关注数
     */
    @GET("/huaweiconnect/jdc/api/following/getUserCount")
    Observable<JsonObject> getUserCount(@Query("uid") String uid);

    /**
     * Beta twin of getUserCount; the uid is a String here, unlike the int uids of the follower
     * endpoints.
     */
    @GET("/jdc/api/following/getUserCount")
    Observable<JsonObject> getUserCount_beta(@Query("uid") String uid);
}
