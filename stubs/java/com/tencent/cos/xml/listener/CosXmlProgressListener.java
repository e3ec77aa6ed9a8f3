// Stand-in for the Tencent COS transfer progress callback (bytes sent so far, bytes in all).
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
