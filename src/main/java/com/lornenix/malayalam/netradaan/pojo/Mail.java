/*
 * Read-only result of one form post; a reply without success leaves it at 0, the same as a
 * refusal.
 */
package com.lornenix.malayalam.netradaan.pojo;

/**
 * The outcome of a form post: success is 1 when the server took it, message tells why not.
 */
public class Mail {
    private int success;
    private String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
