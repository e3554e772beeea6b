/*
 * Reads two CPU descriptions. One is the first /proc/cpuinfo line containing "hardware" in any
 * case, joined by "&" with Build.HARDWARE. The other is the first line printed by getprop for the
 * primary ABI.
 */
package com.jalvivel.foundation.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CpuUtils {

    public static String getCPUVendor() {
        String result = "";
        try {
            String[] vendorName = {"", ""};
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            for (String str; (str = br.readLine()) != null; ) {
                if (str.toLowerCase().indexOf("hardware") != -1) {
                    vendorName[0] = str;
                    break;
                }
            }

            vendorName[1] = Build.HARDWARE;
            br.close();
            // If no line matches, the first part stays empty and the result starts with "&". Any
            // exception leaves the whole result empty.
            result = vendorName[0] + "&" + vendorName[1];

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getCpuABI() {
        String cpu_abi = "";
        try {
            Process p = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");

            InputStream inputStream = p.getInputStream();
            InputStreamReader ir = new InputStreamReader(inputStream );
            BufferedReader input = new BufferedReader(ir);
            // Only the first line is read. readLine returns null when the command prints nothing,
            // and an IOException leaves the empty string.
            cpu_abi = input.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpu_abi;
    }
}
