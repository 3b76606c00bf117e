/*
 * Builds a new JSON object that maps each lowercase engine phone code to its phonetic symbol,
 * taken from a fixed table, on every call.
 */
package com.ixnevel.corelib.core;

import org.json.JSONException;
import org.json.JSONObject;

/** Phonetic symbols for the phones that the speech engine names in its results. */
public class PhoneUtils {

    /**
     * Pairs of {engine phone, symbol}, read in order; a repeated code would replace the earlier
     * symbol, because JSONObject.put replaces an existing key.
     */
    private static final String[][] PHONES = {
            {"aa", "ɑː"}, {"ae", "æ"}, {"ah", "ʌ"}, {"ao", "ɔː"}, {"aw", "aʊ"}, {"ax", "ə"}, {"ay", "aɪ"},
            {"eh", "e"}, {"er", "ɜː"}, {"ey", "eɪ"}, {"ih", "ɪ"}, {"iy", "iː"}, {"ow", "əʊ"}, {"oy", "ɔɪ"},
            {"uh", "ʊ"}, {"uw", "uː"}, {"b", "b"}, {"ch", "tʃ"}, {"d", "d"}, {"dh", "ð"}, {"f", "f"},
            {"g", "g"}, {"hh", "h"}, {"jh", "dʒ"}, {"k", "k"}, {"l", "l"}, {"m", "m"}, {"n", "n"},
            {"ng", "ŋ"}, {"p", "p"}, {"r", "r"}, {"s", "s"}, {"sh", "ʃ"}, {"t", "t"}, {"th", "θ"},
            {"v", "v"}, {"w", "w"}, {"y", "j"}, {"z", "z"}, {"zh", "ʒ"}};

    /** Engine phone → phonetic symbol. */
    public static JSONObject getMapJSONObject() {
        // Each call returns its own object, so a caller can change it without affecting anyone
        // else.
        JSONObject map = new JSONObject();
        try {
            for (String[] phone : PHONES) {
                map.put(phone[0], phone[1]);
            }
        } catch (JSONException e) {
            // put fails only on a null key, which the table does not hold, so the checked
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return map;
    }
}
