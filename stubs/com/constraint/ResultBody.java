package com.constraint;

/**
 * Stand-in for the speech-evaluation SDK's end-of-evaluation report: its code (0 when the
 * evaluation succeeded), its message and the evaluation's token id.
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

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTokenId() {
        return tokenId;
    }
}
