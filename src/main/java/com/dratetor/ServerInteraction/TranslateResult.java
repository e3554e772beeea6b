/*
 * Carries a translate request's recognized text, set only when code is 0.
 */
package com.dratetor.ServerInteraction;

public class TranslateResult extends CallbackResult
{
	public String result;
}
