/*
 * Immutable answer holder; getData may be null, and failure always leaves it null.
 */
package com.solneto.xbqcore.net;

/**
 * A back-end answer: a code (0 is success), a message and the data.
 */
public class ApiResponse<T> {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = -1;

    private final int code;
    private final String message;
    private final T data;

    public ApiResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * Builds an answer with code -1 and no data, as HttpUtils does when a call fails.
     */
    public static <T> ApiResponse<T> failure(String message) {
        return new ApiResponse<>(CODE_FAILURE, message, null);
    }

    /**
     * Only code 0 counts; any other value, not just CODE_FAILURE, is a failure.
     */
    public boolean success() {
        return code == CODE_SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
