package ru.zalririx.mafia.network.base;

/**
 * The envelope every backend answer shares: {"code": 200, "message": "...", "result": "...",
 * "data": {...}}. Each response class adds its own "data". BaseCallback counts an answer as
 * successful only when code equals the HTTP status (a missing code reads 0 and counts as 200).
 */
public class NetBaseResponse {

    private int code;

    private String message;

    private String result;

    /** The HTTP status an error body came with (-1 without a response); not part of the JSON. */
    private transient int httpCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }
}
