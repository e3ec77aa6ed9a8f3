/*
 * Process-wide static location state; text fields start with default labels.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home;

public class AddressLogLati {
    public static String address="定位失败";
    public static String city="全国";
    public static double longitude;
    public static double latitude;
}
