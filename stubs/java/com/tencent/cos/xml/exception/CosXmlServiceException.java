// Stand-in for a Tencent COS failure reported by the store (an HTTP error status).
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
