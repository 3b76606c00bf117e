/*
 * Pairs a file path with an int time and formats that time as a clock string. getTimeReadable()
 * passes the stored int to the static formatter, which treats it as seconds.
 */
package com.fenvolio.aixue_stu.bean;

public class VoiceData {
    String path;
    int time;

    public VoiceData(String path, int time) {
        this.path = path;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public int getTime() {
        return time;
    }

    public String getTimeReadable() {
        return getTimeReadable(time);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(int time) {
        this.time = time;
    }


    /**
     * Hours appear only when positive and are not padded, while minutes and seconds are always two
     * digits: 3725 gives "1:02:05" and 65 gives "01:05".
     */
    public static String getTimeReadable(long time) {
        StringBuilder stringBuilder = new StringBuilder();
        long hour = time / 3600;
        if (hour > 0) {
            stringBuilder.append(hour);
            stringBuilder.append(":");
        }

        // Keeps only the remainder below one hour, so the minutes that follow stay under 60.
        time = time % 3600;

        long min = time / 60;
        if (min < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(min);
        stringBuilder.append(":");

        long sec = time % 60;
        if (sec < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(sec);

        return stringBuilder.toString();
    }
}
