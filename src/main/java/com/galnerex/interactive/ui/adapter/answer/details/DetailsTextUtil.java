package com.galnerex.interactive.ui.adapter.answer.details;

/**
 * Text helpers of the answer and question rows.
 */
public class DetailsTextUtil {

    public static class TextFormatter {

        /**
         * Question text as the rows show it (through Html.fromHtml): null becomes empty and line
         * breaks become <br>, which HTML would otherwise drop.
         */
        public static String format(String text) {
            if (text == null) {
                return "";
            }
            return text.trim().replace("\r\n", "<br>").replace("\n", "<br>");
        }
    }
}
