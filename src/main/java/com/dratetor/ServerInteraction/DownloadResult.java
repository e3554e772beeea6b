/*
 * Result holder that adds the path of a saved local file.
 */
package com.dratetor.ServerInteraction;

public class DownloadResult extends CallbackResult{

    public String localFilePath;

}
