package com.constraint;

/**
 * Stand-in for the speech-evaluation SDK's end-of-evaluation report: b() is the code (0 when the
 * evaluation succeeded), d() its message and g() the evaluation's token id.
 */
public class ResultBody {
    private final int code;
    private final String message;
    private final String tokenId;

    public ResultBody(int code, String message, String tokenId) {
        this.code = code;
        this.message = message;
        this.tokenId = tokenId;
    }

    public int b() {
        return code;
    }

    public String d() {
        return message;
    }

    public String g() {
        return tokenId;
    }
}
