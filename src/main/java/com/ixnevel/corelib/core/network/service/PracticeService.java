package com.ixnevel.corelib.core.network.service;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Practice: the textbook choice, a book's units, lessons and their categories, the practice
 * content, its submission and the records.
 */
public interface PracticeService {

    /** 当前使用的教材 of a period. */
    @GET("/practice/textbook/info")
    Observable<BaseEntity<TextBookInfo>> getTextBookInfo(@Query("period") String period);

    /** 学段的教材版本. */
    @GET("/practice/textbook/period")
    Observable<BaseEntity<List<TextBookSelectInfo>>> getTextBookPeriodInfo(@Query("period") String period);

    /** The books of a version. */
    @GET("/practice/textbook/version")
    Observable<BaseEntity<List<TextBookSelectInfoDetail>>> getTextBookVersionInfo(@Query("period") String period,
                                                                                   @Query("version_id") String versionId);

    /** The versions of a practice period with their grades. */
    @GET("/practice/textbook/version-book")
    Observable<BaseEntity<List<NewChooseBookEntity>>> getVersionBook(@Query("practice_period") String practicePeriod);

    /** 选择教材: kept as the period's book. */
    @GET("/practice/textbook/use")
    Observable<BaseEntity<Boolean>> setUseTextBookVersion(@Query("practice_period") String practicePeriod,
                                                          @Query("period") String period,
                                                          @Query("version_id") String versionId,
                                                          @Query("book_id") String bookId);

    /** A book's units and lessons. */
    @GET("/practice/book/detail")
    Observable<BaseEntity<List<TextBookDetail>>> getTextBookDetailInfo(@Query("book_id") String bookId);

    /** The units of a book category. */
    @GET("/practice/book/list")
    Observable<BaseEntity<List<TextBookDetail>>> getBookList(@Query("book_id") String bookId,
                                                            @Query("type") String type);

    /** A lesson's practice categories. */
    @GET("/practice/lesson/category")
    Observable<BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>>> getTextBookDetails(@Query("lesson_id") String lessonId,
                                                                                              @Query("book_id") String bookId);

    /** A category's words and sentences, the raw body. */
    @GET("/practice/lesson/words")
    Observable<String> getTextBookLessonDetailsWords(@Query("category_id") String categoryId,
                                                     @Query("course_id") String courseId);

    /** 提交练习, answered with its record. */
    @FormUrlEncoded
    @POST("/practice/record/submit")
    Observable<BaseEntity<PracticeSubmitEntity>> submitPractice(@FieldMap Map<String, Object> params);

    /** 练习记录, a page. */
    @GET("/practice/record/list")
    Observable<BaseEntity<PracticeRecordEntity>> getPracticeRecordList(@Query("page") String page,
                                                                       @Query("type") String type);

    /** A practice record's answers, the raw body. */
    @GET("/practice/record/detail")
    Observable<String> getDetail(@Query("record_id") String recordId);
}
