/*
 * A mutable holder of device and status values whose public fields default to empty strings, zero
 * or false, so no field starts out null.
 */
package model;

public final class DeviceRecord implements Cloneable {

    public String name = "";
    public String label = "";
    public String source = "";
    public String channel = "";
    public String extra = "";
    public String network = "";
    public String version = "";
    public String versionCode = "";
    public String cpuName = "";
    public int cpuCount = 0;
    public String memorySize = "";
    public long screenSize = 0;
    public int enabled = 0;
    public boolean active = false;
    public String token = "";
    public String remark = "";
    public String code = "";
    public long timestamp = 0;
    public int retryCount = 0;
}
