/*
 * Route strings for ARouter, each a private group prefix joined to an activity segment, such as
 * "/my" + "/activity_my_class" giving "/my/activity_my_class". CoreRouter builds its postcards
 * from these public constants. A target screen is found only if it registers the identical string.
 * By default ARouter takes the first path segment as the group, so each prefix also names the
 * group.
 */
package com.galnerex.mrouter;

/**
 * Description ： 路由表
 */
public class RouterPaths {

	/**
	 * Each prefix starts with a slash and has none at the end. Joining it to a segment such as
	 * "/activity_x" therefore gives exactly one separator.
	 */
	private static final String NET_GROUP = "/net";
	private static final String MOCK_EXAM_GROUP = "/mock_exam";
	private static final String LOGIN_GROUP = "/login";
	private static final String UI_GROUP = "/ui";
	private static final String TASK_GROUP = "/task";
	private static final String MAIN_GROUP = "/main";
	private static final String PRACTICE_GROUP = "/practice";
	private static final String PAY_GROUP = "/pay";
	private static final String INTERACTIVE_GROUP = "/interactive";
	/**
	 * H5_ADD_CLASS and MY_ADD_CLASS both end in "/activity_add_class"; only this prefix versus
	 * "/my" keeps the two paths distinct.
	 */
	private static final String H5_GROUP = "/h5";
	private static final String HOME_WORK_GROUP = "/home_work";
	/**
	 * The dubbing routes below all join this prefix.
	 */
	private static final String DUBBING_GROUP = "/dubbing";
	private static final String MY_GROUP = "/my";

	/**
	 * The "/my" group holds the largest number of routes here, including the settings screens.
	 */
	public static final String MY_USER_NEED_KNOW = MY_GROUP + "/activity_user_need_know";
	/**
	 * Used by CoreRouter.navigateToVipInfoWithUrl, which sends "vipinfoactivity.url" along with
	 * it.
	 */
	public static final String PAY_VIP_INFO = PAY_GROUP + "/activity_vip_info";

	//我的班级
	public static final String MY_CLASS = MY_GROUP + "/activity_my_class";

	//意见反馈
	public static final String MY_FEED_BACK = MY_GROUP + "/activity_feed_back";


	//选择课本
	public static final String PRACTICE_CHOOSE_BOOK = PRACTICE_GROUP + "/activity_choose_book";

	//H5加班级
	public static final String H5_ADD_CLASS = H5_GROUP + "/activity_add_class";

	//H5浏览器
	public static final String H5_BROWSER = H5_GROUP + "/activity_browser";

	//我的主界面
	public static final String MY = MY_GROUP + "/activity_my";

	//网络检测
	public static final String NET_CHECK = NET_GROUP + "/activity_net_check";

	//手机绑定
	public static final String SETTING_MOBILE = MY_GROUP + "/activity_setting_mobile";
    //手机绑定一
	public static final String SETTING_MOBILE_ONE = MY_GROUP + "/activity_setting_mobile_one";
	//更改昵称
	public static final String SETTING_NAME = MY_GROUP + "/activity_setting_name";

	//更新提示
	public static final String UPDATE_WARNING = MY_GROUP + "/activity_update_warning";

	//加班级
	public static final String MY_ADD_CLASS = MY_GROUP + "/activity_add_class";

	/**
	 * Sits in the same "/net" group as NET_CHECK.
	 */
	public static final String NET_HELP = NET_GROUP + "/activity_net_help";

	/**
	 * Both paths share the "/my" group prefix.
	 */
	public static final String MY_ABOUT_US = MY_GROUP + "/activity_about_us";
	public static final String MY_MODIFY_PASSWORD = MY_GROUP + "/activity_modify_password";

	//作业
	public static final String HOME_WORK_PROVIDER = HOME_WORK_GROUP + "/activity_homework_provider";

	//兑换码
	public static final String MY_CONVERT_CODE = MY_GROUP + "/activity_convert_code";

	//未开始界面
	public static final String TASK_NOT_STARTED = TASK_GROUP + "/activity_not_started";

	//句子
	public static final String JOB_TASK_SENTENCE = INTERACTIVE_GROUP + "/activity_job_task_sentence";

	//句子-预览
	public static final String JOB_TASK_SENTENCE_PREVIEW = INTERACTIVE_GROUP + "/activity_job_task_sentence_preview";

	//单选题
	public static final String JOB_TASK_CHOICE_SINGLE = INTERACTIVE_GROUP + "/activity_job_task_choice_single";

	//课文
	public static final String JOB_TASK_TEXT = INTERACTIVE_GROUP + "/activity_job_task_text";

	//课文-预览
	public static final String JOB_TASK_TEXT_PREVIEW = INTERACTIVE_GROUP + "/activity_job_task_text_preview";

	//句子翻译
	public static final String JOB_TASK_TRANSLATION = INTERACTIVE_GROUP + "/activity_job_task_translation";

	//写作
	public static final String JOB_TASK_WRITING = INTERACTIVE_GROUP + "/activity_job_task_writing";

	//单词学习
	public static final String JOB_TASK_WORDS = INTERACTIVE_GROUP + "/activity_job_task_words";

	//单词学习-预览
	public static final String JOB_TASK_WORDS_PREVIEW = INTERACTIVE_GROUP + "/activity_job_task_words_preview";

	//角色扮演
	public static final String JOB_TASK_ROLE_PLAY = INTERACTIVE_GROUP + "/activity_job_task_role_play";

	//角色扮演-预览
	public static final String JOB_TASK_ROLE_PLAY_PREVIEW = INTERACTIVE_GROUP + "/activity_job_task_role_play_preview";

	/**
	 * 配音
	 */
	public static final String DUBBING = DUBBING_GROUP + "/activity_dubbing";

	/**
	 * 配音列表
	 */
	public static final String DUBBING_LIST = DUBBING_GROUP + "/activity_dubbing_list";

	/**
	 * 配音历史
	 */
	public static final String DUBBING_HISTORY = DUBBING_GROUP + "/activity_dubbing_history";

	/**
	 * 配音详情
	 */
	public static final String DUBBING_INFO = DUBBING_GROUP + "/activity_dubbing_info";

	/**
	 * 配音预览列表
	 */
	public static final String DUBBING_PREVIEW_LIST = DUBBING_GROUP + "/activity_dubbing_preview_list";

	/**
	 * 主观题(开放性问题)
	 */
	public static final String JOB_TASK_OPEN_QUESTION = INTERACTIVE_GROUP + "/activity_job_task_open_question";

	/**
	 * 互动任务
	 */
	public static final String INTERACTIVE_TASK = INTERACTIVE_GROUP + "/activity_interactive_task";

	/**
	 * 练习记录
	 */
	public static final String DUBBING_EXERCISE_RECORD = DUBBING_GROUP + "/activity_exercise_record";

	/**
	 * 阅读理解
	 */
	public static final String JOB_TASK_READING_COMPREHENSION = INTERACTIVE_GROUP + "/activity_job_task_reading_comprehension";

	/**
	 * 补全句子
	 */
	public static final String JOB_TASK_COMPLETE_SENTENCE = INTERACTIVE_GROUP + "/activity_job_task_complete_sentence";

	/**
	 * Joins the interactive prefix like the other JOB_TASK routes, so it resolves to
	 * "/interactive/activity_job_task_close".
	 */
	public static final String JOB_TASK_CLOSE = INTERACTIVE_GROUP + "/activity_job_task_close";

	/**
	 * 填空
	 */
	public static final String JOB_TASK_COMPLETION = INTERACTIVE_GROUP + "/activity_job_task_completion";

	/**
	 * 听写
	 */
	public static final String JOB_TASK_DICTATION = INTERACTIVE_GROUP + "/activity_job_task_dictation";

	/**
	 * 听写预览
	 */
	public static final String JOB_TASK_DICTATION_PREVIEW = INTERACTIVE_GROUP + "/activity_job_task_dictation_preview";

	/**
	 * 答题详情
	 */
	public static final String INTERACTIVE_ANSWER_DETAILS = INTERACTIVE_GROUP + "/activity_interactive_answer_details";

	/**
	 * 答题菜单
	 */
	public static final String INTERACTIVE_ANSWER_MENU = INTERACTIVE_GROUP + "/activity_interactive_answer_menu";

	/**
	 * 充值大厅
	 */
	public static final String PAY_VIP_CENTER = PAY_GROUP + "/activity_vip_center";
	/**
	 * 网页
	 */
	public static final String MAIN_WEB_VIEW = MAIN_GROUP + "/activity_web_view";

	/**
	 * 模考待上传
	 */
	public static final String MOCK_EXAM_PENDING_UPLOAD = MOCK_EXAM_GROUP + "/activity_pending_upload";

	/**
	 * 模考记录
	 */
	public static final String MOCK_EXAM_RECORDS = MOCK_EXAM_GROUP + "/activity_records";

	/**
	 * 试卷
	 */
	public static final String MOCK_EXAM_TEST_PAPER = MOCK_EXAM_GROUP + "/activity_test_paper";

	/**
	 * 答题主页
	 */
	public static final String MOCK_EXAM_ANSWER_HOME = MOCK_EXAM_GROUP + "/activity_answer_home";

	/**
	 * 地址
	 */
	public static final String MOCK_EXAM_ADDRESS = MOCK_EXAM_GROUP + "/activity_address";

	/**
	 * 校联测报告
	 */
	public static final String MOCK_EXAM_SCHOOL_REPORT = MOCK_EXAM_GROUP + "/activity_school_report";

	/**
	 * The login routes all use the "/login" group. CoreRouter pairs several of them with "MOBILE",
	 * "CODE", "TOKEN" and "UID" string extras.
	 */
	public static final String LOGIN_FIND_BY_EMAIL = LOGIN_GROUP + "/activity_find_by_email";
	public static final String LOGIN_FIND_PASSWORD = LOGIN_GROUP + "/activity_find_password";
	public static final String LOGIN_FIND_PASSWORD_BY_MOBILE = LOGIN_GROUP + "/activity_find_password_by_mobile";
	public static final String LOGIN_RESET_PASSWORD = LOGIN_GROUP + "/activity_reset_password";
	public static final String LOGIN = LOGIN_GROUP + "/activity_login";
	public static final String LOGIN_REGISTER = LOGIN_GROUP + "/activity_register";
	public static final String LOGIN_REGISTER_ONE = LOGIN_GROUP + "/activity_register_one";
	public static final String LOGIN_REGISTER_TWO = LOGIN_GROUP + "/activity_register_two";


	/**
	 * 任务记录
	 */
	public static final String TASK_RECORD = TASK_GROUP + "/activity_task_record";

	/**
	 * 任务记录详情
	 */
	public static final String TASK_RECORD_DETAIL = TASK_GROUP + "/activity_task_record_detail";

	/**
	 * 图片预览界面
	 */
	public static final String UI_PREVIEW = UI_GROUP + "/activity_preview";

	/**
	 * 主页
	 */
	public static final String MAIN_HOME = MAIN_GROUP + "/activity_home";

	/**
	 * 运营主页
	 */
	public static final String MAIN_OPERATION = MAIN_GROUP + "/activity_operation";
}
