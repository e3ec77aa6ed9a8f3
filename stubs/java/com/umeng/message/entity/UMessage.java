package com.umeng.message.entity;

/**
 * Stand-in for Umeng push's UMessage: a received push message.
 */
public class UMessage {

    /** Which notification style the message asks for. */
    public int builder_id;
    public String title;
    public String text;
    public String ticker;
}
