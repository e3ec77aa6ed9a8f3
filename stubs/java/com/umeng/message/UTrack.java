package com.umeng.message;

/**
 * Stand-in for Umeng push's UTrack: holds the callback type of alias binding.
 */
public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
