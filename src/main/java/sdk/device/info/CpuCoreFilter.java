/*
 * Matches a whole file name against "cpu" followed by digits, so sibling entries such as cpufreq
 * or cpuidle are left out.
 */
package sdk.device.info;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Picks the per-core entries (cpu0, cpu1, ...) of /sys/devices/system/cpu.
 */
public class CpuCoreFilter implements FileFilter {

    private static final Pattern CORE = Pattern.compile("cpu[0-9]+");

    public CpuCoreFilter(DeviceInfo deviceInfo) {
    }

    @Override
    public boolean accept(File file) {
        return CORE.matcher(file.getName()).matches();
    }
}
