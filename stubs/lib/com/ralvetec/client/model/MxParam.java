package com.ralvetec.client.model;

/**
 * Stand-in for the data-collection SDK's task settings.
 */
public class MxParam {
    private String userId;
    private String apiKey;
    private String quitLoginDone;
    private String themeColor;
    private String taskType;
    private TitleParams titleParams;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setQuitLoginDone(String quitLoginDone) {
        this.quitLoginDone = quitLoginDone;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setTitleParams(TitleParams titleParams) {
        this.titleParams = titleParams;
    }
}
