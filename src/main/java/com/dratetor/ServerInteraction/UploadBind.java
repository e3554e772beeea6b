/*
 * Holds one upload's policy data and curIndex, the upload host currently being tried.
 */
package com.dratetor.ServerInteraction;

class UploadBind extends ReqBind
{
	public String[] upHost;
	
	public String[] downHost;
	
	public String token;
	public String key;
	public String localFilePath;
	
	public int curIndex = 0;
}
