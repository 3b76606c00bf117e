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

import k.a.b0;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every path starts with "/", so Retrofit resolves it from the host root and drops any path part
 * of the base URL.
 */
public interface ApiService {

    // 意见反馈
    @POST("/Feedback")
    b0<BaseEntity<String>> submitFeedback(
            @QueryMap Map<String, String> params);

    /**视频配音 **/
    @GET("/videodub/upload/getcloudstoragetoken")
    b0<String> getCloudStorageToken(@QueryMap Map<String, String> params);

    /**视频配音 **/
    @GET("/videodub/upload/getcloudstoragelist")
    b0<String> getCloudStorageList(@QueryMap Map<String, String> params);


    @GET("/videodub/video/related")
    b0<String> videoRelated(@QueryMap Map<String, String> parMap);

    @GET("/videodub/dubbing/content")
    b0<String> videoDubbingContent(@QueryMap Map<String, String> parMap);


    /**
     * 配音完成,并保存
     */
    @FormUrlEncoded
    @POST("/videodub/dubbing/save")
    b0<String> getDubbingSave(@Query("access-token") String token,
                                         @FieldMap Map<String, String> parMap);

    /**
     * This is the only dubbing-record call typed as BaseEntity; the content call below returns a
     * plain String.
     */
    @GET("/videodub/dubrecord/index")
    b0<BaseEntity<List<VideoDubrecordEntity>>> videoDubrecordIndex(@QueryMap Map<String, String> parMap);

    @GET("/videodub/dubrecord/content")
    b0<String> videoDubrecordContent(@QueryMap Map<String, String> parMap);


    @GET("/videodub/video/today-recomm")
    b0<BaseEntity<List<DubbingVideoData>>> todayRecomm(@QueryMap Map<String, String> parMap);

    /**
     * Same path and result type as getHome, so the two calls are interchangeable.
     */
    @GET("/videodub/video/index")
    b0<BaseEntity<DubbingVideoListData>> videoIndexList(@QueryMap Map<String, String> parMap);


    @GET("/videodub/video/content")
    b0<BaseEntity<VideoInfoEntity>> videoContentInfo(@QueryMap Map<String, String> parMap);

    @GET("/videodub/video/get-query")
    b0<BaseEntity<StudySectionEntity>> videoGetQuery(@QueryMap Map<String, String> parMap);


    /**
     * 获取配音主页信息
     */
    @GET("/videodub/video/index")
    b0<BaseEntity<DubbingVideoListData>> getHome(@QueryMap Map<String, String> parMap);

    /**
     * 获取用户信息
     */
    @GET("/student/info/getinfo")
    b0<BaseEntity<UserInfoSettingEntity>> requestUserInfo(
            @QueryMap Map<String, String> params);


    /**
     * 获取基础信息
     */
    @GET("/business/app/baseInfo")
    b0<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(
            @QueryMap Map<String, String> params);


    /**
     * 改变班级接口
     */
    @GET("/student/info/changeclass")
    b0<BaseEntity<ChangeClassEntity>> getChangeClass(
            @QueryMap Map<String, String> pars);


}
