package cn.lorreren.octopus.aspirit.utils;

import cn.lorreren.octopus.aspirit.bean.LogInfoBean;

/**
 * Data-authorisation SDK stand-in: holds the current task's log.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();
    private final LogInfoBean infoBean = new LogInfoBean();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public LogInfoBean getInfoBean() {
        return infoBean;
    }
}
