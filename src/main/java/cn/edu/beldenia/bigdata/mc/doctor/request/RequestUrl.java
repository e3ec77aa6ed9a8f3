/*
 * Chooses the server addresses once, in a static initializer run when the class loads: apiType
 * picks the API root and two web-page roots, the doctor.api system property may then replace the
 * API root, and the agreement and help addresses are appended to the web-page root. Callers read
 * the API root through getNetworkPath.
 */
package cn.edu.beldenia.bigdata.mc.doctor.request;

/**
 * 服務器地址統一管理
 */

public class RequestUrl {
    public static final int API_DEVELOP = 1;   //開發私有服務器
    public static final int API_TEST = 2;      //測試服務器
    public static final int API_RELEASE = 3;   //發佈服務器

    //切換流程部分
    public static final boolean DEBUG_MODE = true;    //常量：是否為調試模式
    /**
     * Read only by the static initializer, so assigning it after the class has loaded changes no
     * address.
     */
    public static int apiType = API_RELEASE;          //當前使用的服務器類型

    public static String NETWORK_PATH;
    public static String HTML5_URL,HTML5_URL_SHARE;

    public static String URL_AGREEMENT, URL_HELP;    // 用户协议地址、帮助页面
    static {
        switch (apiType) {
            case API_DEVELOP:
                NETWORK_PATH = "http://192.168.0.191:18010/";
                HTML5_URL = "http://192.168.0.191:8888/share/";
                HTML5_URL_SHARE = "http://192.168.0.191:8888/portal/share/";
                break;
            case API_TEST:
                NETWORK_PATH = "https://apitest.doctorapp.example";
                HTML5_URL = "https://test.doctorapp.example/share/";
                HTML5_URL_SHARE = "https://test.doctorapp.example/portal/share/";
                break;
            case API_RELEASE:
                NETWORK_PATH = "https://api.doctorapp.example";
                HTML5_URL = "https://www.doctorapp.example/share/";
                HTML5_URL_SHARE = "https://www.doctorapp.example/portal/share/";
                break;
        }
        // System.getProperty returns its second argument when the property is unset, so the switch
        // result stays the default.
        NETWORK_PATH = System.getProperty("doctor.api", NETWORK_PATH);   // 設置 doctor.api 時指向本機測試服務器

        URL_AGREEMENT = HTML5_URL + "doctor-agreement.html";
        URL_HELP = HTML5_URL + "doctor-help.html";
    }

    /**
     * 獲取網絡服務器地址
     */
    public static String getNetworkPath() {
        return NETWORK_PATH;
    }
}
