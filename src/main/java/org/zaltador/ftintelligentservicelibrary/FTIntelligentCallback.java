/*
 * Interface with a single method that receives back-press events.
 */
package org.zaltador.ftintelligentservicelibrary;

public interface FTIntelligentCallback {

	void onBackPressed();

}
