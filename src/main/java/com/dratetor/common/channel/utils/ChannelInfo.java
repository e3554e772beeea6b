package com.dratetor.common.channel.utils;

import java.util.Map;

/**
 * The channel and the extra key/value pairs that the packager writes into the APK's signing block.
 */
public class ChannelInfo {
    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        // The map reference is stored as given, so later changes the caller makes show through
        // getExtraInfo.
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
