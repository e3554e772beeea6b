/*
 * Lists the three media kinds: AMR voice, JPG picture, MP4 video.
 */
package com.dratetor.ServerInteraction;

/*文件上传、下载均用此类型*/
public enum FileType {
    amrVoice,
    jpgPic,
    mp4Video,
}
