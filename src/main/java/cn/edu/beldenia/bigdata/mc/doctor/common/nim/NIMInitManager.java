package cn.edu.beldenia.bigdata.mc.doctor.common.nim;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;

/**
 * 云信主进程初始化（UIKit 之后）
 */
public class NIMInitManager {

    private static final NIMInitManager instance = new NIMInitManager();

    public static NIMInitManager getInstance() {
        return instance;
    }

    private NIMInitManager() {
    }

    /**
     * The UIKit (initialised just before) holds the IM observers the app uses, so this only logs
     * the start.
     */
    public void init(boolean register) {
        MyLogUtil.d("NIMInitManager", "init " + register);
    }
}
