package com.gf.sdk.client.browser.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web address read from loose text and written back whole: a missing scheme becomes http (https
 * for port 443), a missing path "/", the default port of the scheme is left out and the #anchor is
 * dropped; "example.com:8080/a?b=1" gives "http://example.com:8080/a?b=1".
 */
public class WebAddress {

    private static final String GOOD_IRI_CHAR = "a-zA-Z0-9\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF";

    /**
     * Every group is optional and the path takes anything up to '#'.
     */
    private static final Pattern ADDRESS_PATTERN = Pattern.compile(
            /* scheme    */ "(?:(http|https|file)\\:\\/\\/)?" +
            /* authority */ "(?:([-A-Za-z0-9$_.+!*'(),;?&=]+(?:\\:[-A-Za-z0-9$_.+!*'(),;?&=]+)?)@)?" +
            /* host      */ "([" + GOOD_IRI_CHAR + "%_-][" + GOOD_IRI_CHAR + "%_\\.-]*|\\[[0-9a-fA-F:\\.]+\\])?" +
            /* port      */ "(?:\\:([0-9]*))?" +
            /* path      */ "(\\/?[^#]*)?" +
            /* anchor    */ ".*", Pattern.CASE_INSENSITIVE);

    private String mScheme = "";
    private String mHost = "";
    private int mPort = -1;
    private String mPath = "/";
    private String mAuthInfo = "";

    /**
     * Throws IllegalArgumentException for a text that is no address or has a bad port.
     */
    public WebAddress(String address) {
        if (address == null) {
            throw new NullPointerException();
        }
        Matcher m = ADDRESS_PATTERN.matcher(address);
        if (!m.matches()) {
            throw new IllegalArgumentException("Bad address");
        }
        String t = m.group(1);
        if (t != null) {
            mScheme = t.toLowerCase(Locale.ROOT);
        }
        t = m.group(2);
        if (t != null) {
            mAuthInfo = t;
        }
        t = m.group(3);
        if (t != null) {
            mHost = t;
        }
        t = m.group(4);
        if (t != null && t.length() > 0) {
            try {
                // Group 4 holds only digits, so this fails only on overflow, e.g. port
                // 99999999999.
                mPort = Integer.parseInt(t);
            } catch (NumberFormatException ex) {
                throw new IllegalArgumentException("Bad port");
            }
        }
        t = m.group(5);
        if (t != null && t.length() > 0) {
            // "example.com/a" gives path "/a"; a path without a leading slash gets one.
            mPath = t.charAt(0) == '/' ? t : "/" + t;
        }
        if (mPort == 443 && mScheme.equals("")) {
            mScheme = "https";
        } else if (mPort == -1) {
            mPort = mScheme.equals("https") ? 443 : 80;
        }
        if (mScheme.equals("")) {
            mScheme = "http";
        }
    }

    @Override
    public String toString() {
        String port = "";
        // The default port of http or https is left out.
        if ((mPort != 443 && mScheme.equals("https")) || (mPort != 80 && mScheme.equals("http"))) {
            port = ":" + mPort;
        }
        String authInfo = mAuthInfo.length() > 0 ? mAuthInfo + "@" : "";
        return mScheme + "://" + authInfo + mHost + port + mPath;
    }
}
