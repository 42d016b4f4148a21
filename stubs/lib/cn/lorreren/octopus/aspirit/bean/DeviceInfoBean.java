package cn.lorreren.octopus.aspirit.bean;

/**
 * Data-authorisation SDK stand-in: the device record kept as JSON.
 */
public class DeviceInfoBean {
    public String os_type;
    public String device_brand;
    public String device_type;
    public String device_id;
    public String network;
    public String os_version;
    public String cpu_usage;
}
