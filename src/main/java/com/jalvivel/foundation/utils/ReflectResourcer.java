package com.jalvivel.foundation.utils;

import com.obbedex.ft_tipsdialog.ReflectResourceId;

/**
 * The foundation library's name for the lookup of resource ids by name (ReflectResourceId).
 */
public class ReflectResourcer extends ReflectResourceId {
}
