/*
 * Holds the app's navigation calls, each of which builds an ARouter postcard from a path in
 * RouterPaths, attaches extras, and starts the route. Callers reach the methods through the lazily
 * created singleton from getInstance; the class keeps no other state. The extra keys are plain
 * strings, so each target screen must read exactly the same key and type that the method here
 * writes. Methods that take a Context and NavigationLogger use ARouter's navigation(context,
 * callback) overload and pass the logger through as the callback. The two pay methods first read
 * the app id from AppConfig and, for one id, show a Toast instead of navigating.
 */
package com.galnerex.mrouter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.d.NavigationLogger;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;

/**
 * Description ： ARouter路由跳转封装类
 */
public class CoreRouter {

	private static final String TAG = "CoreRouter";
	/**
	 * Starts null and is set on the first getInstance call; every later call returns this same
	 * object.
	 */
	private static CoreRouter instance;

	/**
	 * Shared by both record-detail entry points. The isMemo flag is written under the key
	 * "task_detail.is_practice", so the target must read it there. For example,
	 * navigateToTaskRecordDetail("r1") sends result_id "r1", category_id -1, score -1, memo "" and
	 * is_practice false.
	 */
	private void openTaskRecordDetail(String recordId, int categoryId, int score, String memo, boolean isMemo) {
		ARouter.getInstance()
				.build(RouterPaths.TASK_RECORD_DETAIL)
				.withString("task_detail.result_id", recordId)
				.withInt("task_detail.score", score)
				.withInt("task_detail.category_id", categoryId)
				.withString("task_detail.memo", memo)
				.withBoolean("task_detail.is_practice", isMemo)
				.navigation();
	}


	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private CoreRouter() {
	}

	/**
	 * Checks the field and creates the object only when it is still null.
	 */
	public static CoreRouter getInstance() {
		if (instance == null) {
			instance = new CoreRouter();
		}
		return instance;
	}

	/**
	 * Builds a route with no extras. Any data the target screen needs has to come from somewhere
	 * other than the intent.
	 */
	private void navigateTo(String path) {
		ARouter.getInstance().build(path).navigation();
	}

	/**
	 * Makes the same call as navigateTo, but only the preview routes go through it, so a change
	 * here affects just those screens.
	 */
	private void navigateToPreview(String path) {
		ARouter.getInstance().build(path).navigation();
	}


	/**
	 * 跳转到角色扮演
	 */
	public void navigateToJobTaskRolePlay() {
		navigateTo(RouterPaths.JOB_TASK_ROLE_PLAY);
	}

	/**
	 * 跳转到句子
	 */
	public void navigateToJobTaskSentence() {
		navigateTo(RouterPaths.JOB_TASK_SENTENCE);
	}

	public void navigateToJobTaskSentencePreview() {
		navigateToPreview(RouterPaths.JOB_TASK_SENTENCE_PREVIEW);
	}

	/**
	 * 选择题
	 */
	public void navigateToJobTaskChoiceSingle() {
		navigateTo(RouterPaths.JOB_TASK_CHOICE_SINGLE);
	}

	/**
	 * 课文
	 */
	public void navigateToJobTaskText() {
		navigateTo(RouterPaths.JOB_TASK_TEXT);
	}

	public void navigateToJobTaskTextPreview() {
		navigateToPreview(RouterPaths.JOB_TASK_TEXT_PREVIEW);
	}

	/**
	 * 句子翻译
	 */
	public void navigateToJobTaskTranslation(JobCacheEntity entity) {
		navigateTo(RouterPaths.JOB_TASK_TRANSLATION);
	}

	/**
	 * 单词学习
	 */
	public void navigateToJobTaskWords() {
		navigateTo(RouterPaths.JOB_TASK_WORDS);
	}

	public void navigateToJobTaskWordsPreview() {
		navigateToPreview(RouterPaths.JOB_TASK_WORDS_PREVIEW);
	}

	/**
	 * 写作
	 */
	public void navigateToJobTaskWriting() {
		navigateTo(RouterPaths.JOB_TASK_WRITING);
	}

	/**
	 * 记录
	 */
	public void navigateToTaskRecord() {
		ARouter.getInstance()
				.build(RouterPaths.TASK_RECORD)
				.navigation();
	}

	/**
	 * 记录详情
	 *
	 * @param recordId - 记录的唯一标识
	 */
	public void navigateToTaskRecordDetail(String recordId) {
		// Passes -1 for category and score, "" for the memo, and false for the flag as placeholder
		// values meaning "not supplied".
		openTaskRecordDetail(recordId, -1, -1, "", false);
	}

	/**
	 * 记录详情（有备注）
	 */
	public void navigateToTaskRecordDetailWithMemo(String recordId, int categoryId, int score, String memo) {
		// Passes true, which openTaskRecordDetail stores under "task_detail.is_practice".
		openTaskRecordDetail(recordId, categoryId, score, memo, true);
	}


	/**
	 * 通过邮箱找回密码
	 */
	public void navigateToFindByEmail() {
		ARouter.getInstance()
				.build(RouterPaths.LOGIN_FIND_BY_EMAIL)
				.navigation();
	}

	/**
	 * 找回密码
	 */
	public void navigateToFindPassword() {
		ARouter.getInstance()
				.build(RouterPaths.LOGIN_FIND_PASSWORD)
				.navigation();
	}

	/**
	 * 手机找回密码
	 */
	public void navigateToFindPasswordByMobile(String mobile) {
		// The "MOBILE" key is the same one the register screens read, so a target screen reads the
		// number under one name whichever of these methods opened it.
		ARouter.getInstance()
				.build(RouterPaths.LOGIN_FIND_PASSWORD_BY_MOBILE)
				.withString("MOBILE", mobile)
				.navigation();
	}

	/**
	 * 登录界面
	 */
	public void navigateToLogin() {
		ARouter.getInstance()
				.build(RouterPaths.LOGIN)
				.navigation();
	}

	/**
	 * 注册账户
	 */
	public void navigateToRegister() {
		ARouter.getInstance()
				.build(RouterPaths.LOGIN_REGISTER)
				.navigation();
	}

	/**
	 * 注册账户-1
	 *
	 * @param mobile 手机号
	 */
	public void navigateToRegisterOne(String mobile) {
		ARouter.getInstance()
				.build(RouterPaths.LOGIN_REGISTER_ONE)
				.withString("MOBILE", mobile)
				.navigation();
	}

	/**
	 * register_two 注册账户-2
	 *
	 * @param mobile      手机号
	 * @param verifyCode  验证码
	 */
	public void navigateToRegisterTwo(String mobile, String verifyCode) {
		// Carries the phone number from step one together with the verification code under
		// "MOBILE" and "CODE".
		ARouter.getInstance()
				.build(RouterPaths.LOGIN_REGISTER_TWO)
				.withString("MOBILE", mobile)
				.withString("CODE", verifyCode)
				.navigation();
	}

	/**
	 * 密码重置
	 *
	 * @param token      令牌
	 * @param uid        用户唯一标识
	 * @param mobile     手机号
	 * @param verifyCode 验证码
	 */
	public void navigateToResetPassword(String token, String uid, String mobile, String verifyCode) {
		// Sends all four values as strings; any of them may be null, and no check is made here.
		ARouter.getInstance()
				.build(RouterPaths.LOGIN_RESET_PASSWORD)
				.withString("TOKEN", token)
				.withString("UID", uid)
				.withString("MOBILE", mobile)
				.withString("CODE", verifyCode)
				.navigation();
	}

	/**
	 * 跳转到主页
	 */
	public void navigateToHome() {
		ARouter.getInstance()
				.build(RouterPaths.MAIN_HOME)
				.navigation();
	}

	/**
	 * 跳转到运营主页
	 */
	public void navigateToOperation() {
		ARouter.getInstance()
				.build(RouterPaths.MAIN_OPERATION)
				.navigation();
	}

	/**
	 * 答题主页
	 *
	 * @param context    上下文对象
	 * @param created    - 时间
	 * @param pagerId    - 试卷ID
	 * @param taskId     - 任务ID
	 * @param examName   - 考试名称
	 * @param logger     - 跳转回调
	 */
	public void navigateToAnswerHome(Context context, String created, String pagerId,
									 String taskId, String examName, boolean isH5, NavigationLogger logger) {
		// Keys use the "answer_home_a." prefix. The logger is handed to ARouter as the navigation
		// callback, so the caller learns whether the route was found.
		ARouter.getInstance()
				.build(RouterPaths.MOCK_EXAM_ANSWER_HOME)
				.withString("answer_home_a.created", created)
				.withString("answer_home_a.pager_id", pagerId)
				.withString("answer_home_a.task_id", taskId)
				.withString("answer_home_a.exam_name", examName)
				.withBoolean("answer_home_a.is_h5", isH5)
				.navigation(context, logger);
	}

	/**
	 * 答题主页
	 *
	 * @param context    上下文对象
	 * @param pagerId    - 试卷ID
	 * @param taskId     - 任务ID
	 * @param examName   - 考试名称
	 * @param logger     - 跳转回调
	 */
	public void navigateToAnswerHomeByPager(Context context, String pagerId,
											String taskId, String examName, boolean isH5, NavigationLogger logger) {
		// Sends an empty string for created, so the answer screen receives "" rather than a
		// missing extra.
		navigateToAnswerHome(context, "", pagerId, taskId, examName, isH5, logger);
	}

	/**
	 * 待上传试题
	 */
	public void navigateToPendingUpload() {
		ARouter.getInstance()
				.build(RouterPaths.MOCK_EXAM_PENDING_UPLOAD)
				.navigation();
	}

	/**
	 * 打开一个网页
	 *
	 * @param context 上下文对象
	 * @param url     网页地址
	 * @param logger  跳转回调
	 */
	public void navigateToH5Browser(Context context, String url, NavigationLogger logger) {
		// Uses the same "URL" key as navigateToHomeworkProvider, but the two methods go to
		// different routes.
		ARouter.getInstance()
				.build(RouterPaths.H5_BROWSER)
				.withString("URL", url)
				.navigation(context, logger);
	}

	/**
	 * 校联测报告
	 *
	 * @param context    上下文对象
	 * @param resultId   - 结果ID
	 * @param logger     - 跳转回调
	 */
	public void navigateToSchoolReport(Context context, String resultId, boolean isH5, NavigationLogger logger) {
		// The resultId and the H5 flag go under the "school_report_a." prefix.
		ARouter.getInstance()
				.build(RouterPaths.MOCK_EXAM_SCHOOL_REPORT)
				.withString("school_report_a.result_id", resultId)
				.withBoolean("school_report_a.is_h5", isH5)
				.navigation(context, logger);
	}

	/**
	 * 作业界面
	 */
	public void navigateToHomeworkProvider(Context context, String url, NavigationLogger logger) {
		// The URL is sent as given; unlike navigateToVipInfoWithUrl, no empty check is made.
		ARouter.getInstance()
				.build(RouterPaths.HOME_WORK_PROVIDER)
				.withString("URL", url)
				.navigation(context, logger);
	}

	/**
	 * 意见反馈
	 */
	public void navigateToFeedBack() {
		ARouter.getInstance()
				.build(RouterPaths.MY_FEED_BACK)
				.navigation();
	}


	/**
	 * H5上加班级界面
	 */
	public void navigateToH5AddClass() {
		ARouter.getInstance()
				.build(RouterPaths.H5_ADD_CLASS)
				.navigation();
	}


	/**
	 * 我的班级
	 */
	public void navigateToMyClass() {
		ARouter.getInstance()
				.build(RouterPaths.MY_CLASS)
				.navigation();
	}

	/**
	 * 选择课本
	 */
	public void navigateToChooseBook(Parcelable loginEntity) {
		// The parcelable goes under the key "practice_period", whatever the argument's name
		// suggests.
		ARouter.getInstance()
				.build(RouterPaths.PRACTICE_CHOOSE_BOOK)
				.withParcelable("practice_period", loginEntity)
				.navigation();
	}

	/**
	 * 个人中心
	 */
	public void navigateToMy() {
		ARouter.getInstance()
				.build(RouterPaths.MY)
				.navigation();
	}

	/**
	 * 打开网络检测
	 */
	public void navigateToNetCheck() {
		ARouter.getInstance()
				.build(RouterPaths.NET_CHECK)
				.navigation();
	}

	/**
	 * 加班级界面
	 */
	public void navigateToMyAddClass() {
		ARouter.getInstance()
				.build(RouterPaths.MY_ADD_CLASS)
				.navigation();
	}


	/**
	 * 网络问题求助
	 */
	public void navigateToNetHelp() {
		ARouter.getInstance()
				.build(RouterPaths.NET_HELP)
				.navigation();
	}

	/**
	 * 需要了解
	 */
	public void navigateToUserNeedKnow() {
		ARouter.getInstance()
				.build(RouterPaths.MY_USER_NEED_KNOW)
				.navigation();
	}

	/**
	 * 跳转未开始
	 */
	public void navigateToNotStarted(ArrayList<Parcelable> list) {
		// The list goes out as a parcelable ArrayList, so every element must implement Parcelable,
		// as the parameter type enforces.
		ARouter.getInstance()
				.build(RouterPaths.TASK_NOT_STARTED)
				.withParcelableArrayList("task_not_started.list", list)
				.navigation();
	}


	/**
	 * 充值界面
	 *
	 * @param context 上下文对象
	 * @param logger  跳转回调
	 */
	public void navigateToVipCenter(Context context, NavigationLogger logger) {
		// The app id is read on every call, so a change in AppConfig takes effect on the next
		// call.
		String appID = AppConfig.getInstance().getAppId();
		//此应用ID下不进入充值界面，只提示
		if ("nb160192a48045f27o".equals(appID)) {
			// In this branch no postcard is built, so the logger never receives a callback.
			Toast.makeText(context, "会员已过期，请重新购买", Toast.LENGTH_SHORT).show();
		} else {
			ARouter.getInstance()
					.build(RouterPaths.PAY_VIP_CENTER)
					.navigation(context, logger);
		}
	}

	/**
	 * 打开大图预览界面
	 *
	 * @param urls 图片链接集合
	 */
	public void navigateToPreviewUrls(ArrayList<String> urls) {
		// The target reads the list under "xs_preview_urls".
		ARouter.getInstance()
				.build(RouterPaths.UI_PREVIEW)
				.withStringArrayList("xs_preview_urls", urls)
				.navigation();
	}


	/**
	 * 充值详情
	 */
	public void navigateToVipInfo(Context context, NavigationLogger logger) {
		// Passes a null URL, which navigateToVipInfoWithUrl turns into "" before sending.
		navigateToVipInfoWithUrl(context,null,logger);
	}

	/**
	 * 角色扮演预览界面
	 * @param entity                   数据封装
	 * @param data                     数据集合
	 * @param isReport                 是否已完成
	 * @param mResultId                resultId
	 * @param mCategoryType            记录类别
	 * @param time                     时长统计
	 */
	public void navigateToJobTaskRolePlayPreview(PreviewCacheEntity entity,
												 ArrayList<? extends Parcelable> data,
												 boolean isReport,
												 String mResultId,
												 String mCategoryType,
												 long time) {
		// Sends six extras, all keyed with the "xs_parcelable_role_play_data" prefix; the target
		// must read each one with the matching type.
		ARouter.getInstance()
				.build(RouterPaths.JOB_TASK_ROLE_PLAY_PREVIEW)
				.withBoolean("xs_parcelable_role_play_data_complete", isReport)
				.withParcelableArrayList("xs_parcelable_role_play_data", data)
				.withString("xs_parcelable_role_play_data_result_id",mResultId)
				.withString("xs_parcelable_role_play_data_category",mCategoryType)
				.withParcelable("xs_parcelable_role_play_data_preview_entity", entity)
				.withLong("xs_parcelable_role_play_data_time", time)
				.navigation();
	}


	/**
	 * 充值详情
	 */
	public void navigateToVipInfoWithUrl(Context context, String h5Url, NavigationLogger logger) {
		// Checks the same app id as navigateToVipCenter, but shows a different Toast message.
		String appID = AppConfig.getInstance().getAppId();
		//此应用ID下不进入充值详情，只提示
		if ("nb160192a48045f27o".equals(appID)) {
			Toast.makeText(context, "请去支付", Toast.LENGTH_SHORT).show();
		} else {
			// Turns null or empty into "", so the extra is always present and never null. For
			// example, navigateToVipInfo leads to url "".
			String url = TextUtils.isEmpty(h5Url)?"":h5Url;
			ARouter.getInstance()
					.build(RouterPaths.PAY_VIP_INFO)
					.withString("vipinfoactivity.url", url)
					.navigation(context, logger);
		}
	}


	/**
	 * Uses the same route and key as navigateToInteractiveAnswerDetails but a different entity
	 * type, so the target screen must accept both parcelables under "xs_parcelable_data".
	 */
	public void navigateToInteractiveAnswerDetailsByTag(DataTagEntity entity) {
		ARouter.getInstance()
				.build(RouterPaths.INTERACTIVE_ANSWER_DETAILS)
				.withParcelable("xs_parcelable_data", entity)
				.navigation();
	}

	public void navigateToInteractiveAnswerDetails(JobCacheEntity entity) {
		ARouter.getInstance()
				.build(RouterPaths.INTERACTIVE_ANSWER_DETAILS)
				.withParcelable("xs_parcelable_data", entity)
				.navigation();
	}

	public void navigateToInteractiveAnswerMenu() {
		ARouter.getInstance()
				.build(RouterPaths.INTERACTIVE_ANSWER_MENU)
				.navigation();
	}

	/**
	 * 跳转到作业详情
	 *
	 * @param resultId 作业ID
	 */
	public void navigateToInteractiveTask(String resultId) {
		// The interactive task screen is opened four ways: by result id, result id plus cmd, unit
		// fields, or content JSON. Each way sets a different set of extras.
		ARouter.getInstance()
				.build(RouterPaths.INTERACTIVE_TASK)
				.withString("task_detail.result_id", resultId)
				.navigation();
	}

	public void navigateToInteractiveTaskWithCmd(String resultId, String cmd) {
		// The cmd goes under a key from the role-play namespace, even though the route is
		// INTERACTIVE_TASK.
		ARouter.getInstance()
				.build(RouterPaths.INTERACTIVE_TASK)
				.withString("task_detail.result_id", resultId)
				.withString("xs_parcelable_role_play_cmd_continue", cmd)
				.navigation();
	}

	public void navigateToJobTaskClose() {
		navigateTo(RouterPaths.JOB_TASK_CLOSE);
	}

	public void navigateToJobTaskCompleteSentence() {
		navigateTo(RouterPaths.JOB_TASK_COMPLETE_SENTENCE);
	}

	public void navigateToJobTaskCompletion() {
		navigateTo(RouterPaths.JOB_TASK_COMPLETION);
	}

	public void navigateToJobTaskDictation() {
		navigateTo(RouterPaths.JOB_TASK_DICTATION);
	}

	public void navigateToJobTaskDictationPreview() {
		navigateToPreview(RouterPaths.JOB_TASK_DICTATION_PREVIEW);
	}

	/**
	 * 跳转到单元作业界面
	 *
	 * @param unitId    - 单元ID
	 * @param bookId    - 课本ID
	 * @param lessonId  - 课程ID
	 * @param fullName  - 全称
	 * @param titleName - 标题名称
	 */
	public void navigateToInteractiveTaskByUnit(String unitId, String bookId, String lessonId, String fullName, String titleName) {
		// Sends five task_detail strings and no result id, so the target must tell this case apart
		// from navigateToInteractiveTask.
		ARouter.getInstance()
				.build(RouterPaths.INTERACTIVE_TASK)
				.withString("task_detail.unit_id", unitId)
				.withString("task_detail.book_id", bookId)
				.withString("task_detail.lesson_id", lessonId)
				.withString("task_detail.full_name", fullName)
				.withString("task_detail.title_name", titleName)
				.navigation();
	}

	/**
	 * 跳转至作业详情
	 *
	 * @param contentJson - 内容
	 */
	public void navigateToInteractiveTaskByContent(String contentJson) {
		// The content is sent as one JSON string; it is not parsed here.
		ARouter.getInstance()
				.build(RouterPaths.INTERACTIVE_TASK)
				.withString("task_detail.content_json", contentJson)
				.navigation();
	}

	/**
	 * 主观题
	 */
	public void navigateToJobTaskOpenQuestion() {
		navigateTo(RouterPaths.JOB_TASK_OPEN_QUESTION);
	}

	/**
	 * 阅读理解
	 */
	public void navigateToJobTaskReadingComprehension() {
		navigateTo(RouterPaths.JOB_TASK_READING_COMPREHENSION);
	}





}
