// Stand-in for a Tencent COS result: the URL the stored object is read back from.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
