/*
 * String keys naming the outcomes of patch download, synthesis and install, so code that reports a
 * patch result and code that reacts to it match on one shared value instead of repeated literals.
 */
package com.jalvivel.foundation.config;

public class TinkerConstants {
	/**
	 * 下载补丁完成
	 */
	public static final String TINKER_DOWNLOAD_PATCH_FINISH = "TINKER_DOWNLOAD_PATCH_FINISH";

	/**
	 * 下载补丁出错
	 */
	public static final String TINKER_DOWNLOAD_PATCH_ERROR = "TINKER_DOWNLOAD_PATCH_ERROR";

	/**
	 * 安装补丁出错
	 */
	public static final String TINKER_INSTALL_PATCH_ERROR = "TINKER_INSTALL_PATCH_ERROR";
	
	/**
	 * 安装补丁成功
	 */
	public static final String TINKER_INSTALL_PATCH_SUCCESS = "TINKER_INSTALL_PATCH_SUCCESS";
	
	/**
	 * 合成下载补丁出错
	 */
	public static final String TINKER_SYNTHESIS_PATCH_ERROR = "TINKER_SYNTHESIS_PATCH_ERROR";

	/**
	 * 合成补丁成功
	 */
	public static final String TINKER_SYNTHESIS_PATCH_SUCCESS = "TINKER_SYNTHESIS_PATCH_SUCCESS";
	
	
	
}
