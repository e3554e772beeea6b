package com.jalvivel.foundation.tools;

/**
 * The payment helper of the foundation library.
 */
public class PayTools {
}
