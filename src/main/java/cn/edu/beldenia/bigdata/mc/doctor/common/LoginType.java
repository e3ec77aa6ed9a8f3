/*
 * Integer login-type codes; both constants hold the same value, 2.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

public class LoginType {
    public static final int TYPE_NUR = 2;
    public static final int TYPE_DOC = 2;
}
