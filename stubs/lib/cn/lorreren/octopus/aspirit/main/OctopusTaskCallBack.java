package cn.lorreren.octopus.aspirit.main;

/**
 * Stand-in for the data-authorisation SDK's result callback: code 0 is success.
 */
public interface OctopusTaskCallBack {
    void onCallBack(int code, String taskId);
}
