/*
 * Static checks that look for a marker substring in the current passport's pp string. Each check
 * returns true when a passport exists and its pp contains the marker, and false when a passport
 * exists without it. It also returns true when there is no passport, or when the lookup throws,
 * for example because getPp() is null and the exception is caught.
 */
package com.obbedex.accountsdk.utils;

import com.jalvivel.foundation.tools.BaseSdkTools;

public class CheckTools {

	public static boolean checkCurrentPp(){
		try{
			if(BaseSdkTools.getInstance().getCurrentPassPort() != null){
				if(BaseSdkTools.getInstance().getCurrentPassPort().getPp().contains("@wt")){
					return true;
				}else{
					return false;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Reached when there is no current passport or when the lookup threw, so callers get true
		// in both cases.
		return true;
	}

	public static boolean isGoogleAccount() {
		try{
			if(BaseSdkTools.getInstance().getCurrentPassPort() != null){
				if(BaseSdkTools.getInstance().getCurrentPassPort().getPp().contains("@gg")){
					return true;
				}else{
					return false;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}

	public static boolean isFacebookAccount() {
		try{
			if(BaseSdkTools.getInstance().getCurrentPassPort() != null){
				if(BaseSdkTools.getInstance().getCurrentPassPort().getPp().contains("@fb")){
					return true;
				}else{
					return false;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}
}
