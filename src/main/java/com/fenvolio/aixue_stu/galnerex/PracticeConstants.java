/*
 * Holds the int practice codes that the activity compares with its "practice" extra, and the
 * string keys for homework and exam categories.
 */
package com.fenvolio.aixue_stu.galnerex;

public class PracticeConstants {

    public static int PRACTICE_XSN = 8;// 学生端练习
    public static int PRACTICE_MOCK_EXAM = 11;// 学生端模考
    public static int PRACTICE_DUBBING = 12;//配音


    public static String HOMEWORK = "homework";//课时作业
    public static String HOLIDAY = "holiday";//假期作业
    public static String EXPAND = "expand";//拓展作业
    public static String EXAM_LISTEN = "exam/listen";//听力考试
    public static String EXAM_SPEAK = "exam/speak";//口语考试
}
