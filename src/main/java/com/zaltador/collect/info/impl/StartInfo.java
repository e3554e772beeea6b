package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.BaseInfo;

/**
 * The start record: the SDK has started.
 */
public class StartInfo extends BaseInfo {
}
