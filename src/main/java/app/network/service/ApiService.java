/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable. Most
 * endpoints take a query map, so each map entry becomes a URL query parameter. getDubbingSave
 * instead posts its map as form fields and sends the access token in the query string. Methods
 * declared as Observable<String> hand the raw body to the caller to parse, while those returning
 * BaseEntity are parsed into typed data. Which host a call reaches depends on the Retrofit
 * instance that created the proxy.
 */
package app.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path segment the base URL carries.
 */
public interface ApiService {

    // 意见反馈
    @POST("/Feedback")
    Observable<BaseEntity<String>> submitFeedback(
            @QueryMap Map<String, String> params);

    /**视频配音 **/
    @GET("/videodub/upload/getcloudstoragetoken")
    Observable<String> getCloudStorageToken(@QueryMap Map<String, String> params);

    /**视频配音 **/
    @GET("/videodub/upload/getcloudstoragelist")
    Observable<String> getCloudStorageList(@QueryMap Map<String, String> params);


    @GET("/videodub/video/related")
    Observable<String> videoRelated(@QueryMap Map<String, String> parMap);

    @GET("/videodub/dubbing/content")
    Observable<String> videoDubbingContent(@QueryMap Map<String, String> parMap);


    /**
     * 配音完成,并保存
     */
    @FormUrlEncoded
    @POST("/videodub/dubbing/save")
    Observable<String> getDubbingSave(@Query("access-token") String token,
                                         @FieldMap Map<String, String> parMap);

    @GET("/videodub/dubrecord/index")
    Observable<BaseEntity<List<VideoDubrecordEntity>>> videoDubrecordIndex(@QueryMap Map<String, String> parMap);

    @GET("/videodub/dubrecord/content")
    Observable<String> videoDubrecordContent(@QueryMap Map<String, String> parMap);


    @GET("/videodub/video/today-recomm")
    Observable<BaseEntity<List<DubbingVideoData>>> todayRecomm(@QueryMap Map<String, String> parMap);

    /**
     * Hits the same path with the same return type as getHome, so the two methods are
     * interchangeable.
     */
    @GET("/videodub/video/index")
    Observable<BaseEntity<DubbingVideoListData>> videoIndexList(@QueryMap Map<String, String> parMap);


    @GET("/videodub/video/content")
    Observable<BaseEntity<VideoInfoEntity>> videoContentInfo(@QueryMap Map<String, String> parMap);

    @GET("/videodub/video/get-query")
    Observable<BaseEntity<StudySectionEntity>> videoGetQuery(@QueryMap Map<String, String> parMap);


    /**
     * 获取配音主页信息
     */
    @GET("/videodub/video/index")
    Observable<BaseEntity<DubbingVideoListData>> getHome(@QueryMap Map<String, String> parMap);

    /**
     * 获取用户信息
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(
            @QueryMap Map<String, String> params);


    /**
     * 获取基础信息
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(
            @QueryMap Map<String, String> params);


    /**
     * 改变班级接口
     */
    @GET("/student/info/changeclass")
    Observable<BaseEntity<ChangeClassEntity>> getChangeClass(
            @QueryMap Map<String, String> pars);


}
