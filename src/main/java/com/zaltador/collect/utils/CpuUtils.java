/*
 * Reads CPU hardware identifiers from /proc/cpuinfo and the build properties.
 */
package com.zaltador.collect.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

public class CpuUtils {

    /**
     * 获取CPU信息
     */
    public static String getCPUVendor() {
        // The result is the first /proc/cpuinfo line containing "hardware" in any case, joined by
        // "&" to Build.HARDWARE. With no such line the value starts with "&". Any exception yields
        // "".
        String Result = "";
        String str = "";
        try {
            String[] cpu = {"", ""};
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            while ((str = localBufferedReader.readLine()) != null) {
                if (str.toLowerCase().indexOf("hardware") != -1) {
                    cpu[0] = str;
                    break;
                }
            }
            cpu[1] = android.os.Build.HARDWARE;
            localBufferedReader.close();
            return cpu[0] + "&" + cpu[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }

}
