package app.net.core.memory;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

/** Memory figures in kB: the process's other PSS and the system's available memory from /proc/meminfo. */
public final class SystemMemory {

    public static int getOtherPss(Debug.MemoryInfo info) {
        return info.otherPss;
    }

    /** MemAvailable, or MemFree where the kernel has no MemAvailable; 0 when it cannot be read. */
    public static long getAvailableMemory() {
        long free = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 2) {
                    continue;
                }
                if (parts[0].equals("MemAvailable:")) {
                    return Long.parseLong(parts[1]);
                }
                if (parts[0].equals("MemFree:")) {
                    free = Long.parseLong(parts[1]);
                }
            }
        } catch (Exception ignored) {
        }
        return free;
    }
}
