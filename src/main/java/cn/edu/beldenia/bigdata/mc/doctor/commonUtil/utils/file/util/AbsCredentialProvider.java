/*
 * Declares the base for credential providers: subclasses keep the given secret key and implement
 * how a string is encrypted.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.file.util;

/**
 * 凭证获取的基础类
 */
public abstract class AbsCredentialProvider {
  protected String secretKey;

  /**
   * @param secretKey 传入证书
   */
  public AbsCredentialProvider(String secretKey) {
    this.secretKey = secretKey;
  }

  /**
   * 将传入的信息进行加密
   **/
  protected abstract String encrypt(String string);
}
