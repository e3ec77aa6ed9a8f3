/*
 * Receives the image file paths produced by a capture or pick.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image;

import java.util.List;

public interface  SelectImageListener {
   void seletMulti(List<String> data);
}
