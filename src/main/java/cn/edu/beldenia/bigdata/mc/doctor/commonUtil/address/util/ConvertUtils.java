/*
 * Reads a whole stream into a UTF-8 string, copying it in 4096-byte chunks.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConvertUtils {

    /** 读完输入流并按 UTF-8 转成字符串，流会被关闭 */
    public static String toString(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding waits until every byte is collected, so a multi-byte character split across
            // two reads is not broken.
            return out.toString("UTF-8");
        } finally {
            // Runs even when reading or decoding throws, so the stream is closed on every path.
            is.close();
        }
    }
}
