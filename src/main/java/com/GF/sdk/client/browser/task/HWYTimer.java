/*
 * Plain java.util.Timer subclass that adds no behavior of its own.
 */
package com.gf.sdk.client.browser.task;

import java.util.Timer;

public class HWYTimer extends Timer {

}
