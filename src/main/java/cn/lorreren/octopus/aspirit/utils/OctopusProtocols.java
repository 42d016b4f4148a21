/*
 * Holds the relative endpoint paths, with no scheme or host, that SDK requests are built from;
 * nothing here joins them to a base address. Two groups name the same operations: the first spells
 * each path with slashes under octopus/sdk/service, the second with dots and a trailing /v3. The
 * fields are static but not final, so any code may reassign a path at runtime and every later
 * reader then sees the new value.
 */
package cn.lorreren.octopus.aspirit.utils;

public class OctopusProtocols {

    /**
     * 测试环境接口
     */
    public static String OCTOPUS_URL_SERVICE_CHANNEL_LIST_TEST = "octopus/sdk/service/channel/list";
    public static String OCTOPUS_URL_SERVICE_CHANNEL_CONFIG_TEST = "octopus/sdk/service/channel/config";
    public static String OCTOPUS_URL_SERVICE_TASK_CREATE_TEST = "octopus/sdk/service/task/create";
    public static String OCTOPUS_URL_SERVICE_TASK_UPLOAD_TEST = "octopus/sdk/service/task/upload";
    public static String OCTOPUS_URL_SERVICE_TASK_STATUS_TEST = "octopus/sdk/service/task/status";
    public static String OCTOPUS_URL_SERVICE_TASK_COOKIE_TEST = "octopus/sdk/service/task/cookies";
    public static String OCTOPUS_URL_SERVICE_QR_TEST = "octopus/sdk/service/task/qrcode";


    /**
     * 正常
     */
    public static String OCTOPUS_URL_SERVICE_CHANNEL_LIST = "octopus/sdk.service.channel.list/v3";
    public static String OCTOPUS_URL_SERVICE_CHANNEL_CONFIG = "octopus/sdk.service.channel.config/v3";
    public static String OCTOPUS_URL_SERVICE_TASK_CREATE = "octopus/sdk.service.task.create/v3";
    public static String OCTOPUS_URL_SERVICE_TASK_UPLOAD = "octopus/sdk.service.task.upload/v3";
    public static String OCTOPUS_URL_SERVICE_TASK_STATUS = "octopus/sdk.service.task.status/v3";
    public static String OCTOPUS_URL_SERVICE_TASK_COOKIE = "octopus/sdk.service.task.cookies/v3";
    /**
     * Credential and log appear only in the dotted /v3 group; the slash-separated group has no
     * matching entries for them.
     */
    public static String OCTOPUS_URL_SERVICE_TASK_CREDENTIAL = "octopus/sdk.service.task.credential/v3";
    public static String OCTOPUS_URL_SERVICE_QR = "octopus/sdk.service.task.qrcode/v3";
    public static String OCTOPUS_URL_SERVICE_LOG = "octopus/sdk.service.task.log/v3";
}
