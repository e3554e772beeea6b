package com.jalvivel.foundation.utils;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.config.EnvConstants;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

/**
 * The first-domain addresses that the SDK asks for its domain configuration, in order: the
 * production or test list by the current environment. Each call gives the next address; when all
 * have been tried the queue is empty, and the next call starts the list again.
 */
public class FirstDomainUtil {
    private static FirstDomainUtil instance;
    private final Queue<String> collocationUrls = new ArrayDeque<>();

    public static synchronized FirstDomainUtil getInstance() {
        if (instance == null) {
            instance = new FirstDomainUtil();
        }
        return instance;
    }

    /**
     * Synchronized, so two callers never get the same address in one pass.
     */
    public synchronized String getFirstDomainUrl(String[] produceUrls, String[] testUrls) {
        if (collocationUrls.isEmpty()) {
            // The environment is read only when the queue refills, so a change counts from the
            // next pass.
            String[] urls = AppInfoData.getGlobalEnv() == EnvConstants.TEST ? testUrls : produceUrls;
            if (urls != null) {
                collocationUrls.addAll(Arrays.asList(urls));
            }
        }
        String url = collocationUrls.poll();
        // "" when the chosen list is null or empty.
        return url == null ? "" : url;
    }

    /**
     * True once the last address of a pass was handed out, so every address has been tried once.
     */
    public synchronized boolean isCollocationUrlsQueueEmpty() {
        return collocationUrls.isEmpty();
    }
}
