/*
 * Delivers a finished upload's server key, local path and download hosts.
 */
package com.dratetor.ServerInteraction;

public class UploadResult extends CallbackResult
{
	//可下载的host列表
	public String[] downHost;
		
	public String key;
	public String localFilePath;
}
