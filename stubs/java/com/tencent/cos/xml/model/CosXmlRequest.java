// Stand-in for the base of Tencent COS requests (what a result listener is told about).
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {
}
