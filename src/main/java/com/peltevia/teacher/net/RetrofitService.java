/*
 * Declares the app's server API for Retrofit with RxJava Observables. Every call is a POST to api/
 * plus the call's name, and each response is wrapped in BaseBean, whose data type states what the
 * call returns. Ordinary calls take a prebuilt RequestBody, so the caller decides the parameter
 * names. The three upload calls send one multipart file and pass the token as a query parameter.
 */
package com.peltevia.teacher.net;

import android.content.Context;

import com.peltevia.teacher.R;
import com.peltevia.teacher.beans.BannerBean;
import com.peltevia.teacher.beans.BaseBean;
import com.peltevia.teacher.beans.CollectionBean;
import com.peltevia.teacher.beans.FileBean;
import com.peltevia.teacher.beans.IntegralRankBean;
import com.peltevia.teacher.beans.MainListBean;
import com.peltevia.teacher.beans.Message;
import com.peltevia.teacher.beans.MessageHistoryBean;
import com.peltevia.teacher.beans.StudentInfoBean;
import com.peltevia.teacher.beans.UpdateBean;
import com.peltevia.teacher.beans.UserBean;
import com.peltevia.teacher.utils.RetrofitUtils;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 服务器接口，每个请求都是POST api/方法名，JSON请求体
 */
public interface RetrofitService {

    /**
     * Creates an implementation through RetrofitUtils.newInstance using the base_url string
     * resource. As with any Retrofit Observable, a request is sent only when it is subscribed.
     */
    static RetrofitService init(Context context) {
        return RetrofitUtils.newInstance(context.getString(R.string.base_url)).create(RetrofitService.class);
    }

    //检查更新
    @POST("api/checkUpdate")
    Observable<BaseBean<List<UpdateBean>>> checkUpdate(@Body RequestBody body);

    //获取验证码
    @POST("api/getCode")
    Observable<BaseBean<String>> getCode(@Body RequestBody body);

    /**
     * data is the full UserBean, including appToken.
     */
    @POST("api/login")
    Observable<BaseBean<UserBean>> login(@Body RequestBody body);

    @POST("api/logout")
    Observable<BaseBean<String>> logout(@Body RequestBody body);

    //首页轮播图
    @POST("api/getBannerList")
    Observable<BaseBean<List<BannerBean>>> getBannerList(@Body RequestBody body);

    //首页班级列表
    @POST("api/getAllClass")
    Observable<BaseBean<List<MainListBean>>> getAllClass(@Body RequestBody body);

    /**
     * data lists the students of one class, each with the clock and appraise flags that
     * StudentAdapter turns into button states.
     */
    @POST("api/getStudentInfoList")
    Observable<BaseBean<List<StudentInfoBean>>> getStudentInfoList(@Body RequestBody body);

    //考勤
    @POST("api/addStudentClock")
    Observable<BaseBean<String>> addStudentClock(@Body RequestBody body);

    //评价
    @POST("api/addAppraise")
    Observable<BaseBean<String>> addAppraise(@Body RequestBody body);

    /**
     * data holds one MessageHistoryBean per conversation, each with its new message count.
     */
    @POST("api/getMessageHistoryList")
    Observable<BaseBean<List<MessageHistoryBean>>> getMessageHistoryList(@Body RequestBody body);

    /**
     * Messages parsed from this response have no voice object or videoUrl until Message.getMessage
     * copies them from content.
     */
    @POST("api/getChatList")
    Observable<BaseBean<List<Message>>> getChatList(@Body RequestBody body);

    //发送聊天消息，data为新消息id
    @POST("api/addChatMessage")
    Observable<BaseBean<String>> addChatMessage(@Body RequestBody body);

    /**
     * Weekly content uses the same Message type as chat, so the same getMessage step applies
     * before display.
     */
    @POST("api/getWeekInfoList")
    Observable<BaseBean<List<Message>>> getWeekInfoList(@Body RequestBody body);

    @POST("api/addWeekInfo")
    Observable<BaseBean<String>> addWeekInfo(@Body RequestBody body);

    @POST("api/addCollect")
    Observable<BaseBean<String>> addCollect(@Body RequestBody body);

    @POST("api/cancelCollect")
    Observable<BaseBean<String>> cancelCollect(@Body RequestBody body);

    @POST("api/getCollectionList")
    Observable<BaseBean<List<CollectionBean>>> getCollectionList(@Body RequestBody body);

    //积分排行
    @POST("api/getIntegralRankingList")
    Observable<BaseBean<List<IntegralRankBean>>> getIntegralRankingList(@Body RequestBody body);

    //自己的排名
    @POST("api/getUserScoreRank")
    Observable<BaseBean<String>> getUserScoreRank(@Body RequestBody body);

    //上传图片
    @Multipart
    @POST("api/uploadImg")
    Observable<BaseBean<FileBean>> uploadImg(@Part MultipartBody.Part file, @Query("token") String token);

    //上传语音、视频
    @Multipart
    @POST("api/uploadMedia")
    Observable<BaseBean<FileBean>> uploadMedia(@Part MultipartBody.Part file, @Query("token") String token);

    //上传头像
    @Multipart
    @POST("api/uploadAvatar")
    Observable<BaseBean<FileBean>> uploadAvatar(@Part MultipartBody.Part file, @Query("token") String token);
}
