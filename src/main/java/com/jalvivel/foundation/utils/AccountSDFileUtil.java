/*
 * Keeps a string-to-string config map as JSON in a file on external storage, and reconciles it
 * with values held through SpUtil. The file lives in the directory FileUtil.SDCardRoot + "hwy" and
 * is named with the current app package name followed by a suffix. getFiles reads the whole file,
 * and getSDKInfo parses it into a LinkedHashMap. Writers load that map, change one key and rewrite
 * the full map through setSDKInfo and writeFile. Most methods catch their own exceptions, so
 * callers see an empty string or map rather than an error.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zaltador.collect.utils.Utils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obbedex.ft_logger.LogProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountSDFileUtil {

	private String lastCurrentMills;

	private AccountSDFileUtil(){
	}
	private static AccountSDFileUtil accountSDFileUtil;

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static AccountSDFileUtil getInstance(){
		if(accountSDFileUtil == null){
			synchronized (AccountSDFileUtil.class){
				accountSDFileUtil = new AccountSDFileUtil();
			}
		}
		return accountSDFileUtil;
	}

	private static final String TAG = "AccountSDFileUtil";

	// create local file in SDCARD
	public void writeFile(Context context, String str, String name) {
		LogProxy.d(TAG,"start write file");
		// 判断SD卡是否存在
		FileOutputStream fout = null;
		try {
			// Writes only when the storage state is MEDIA_MOUNTED; otherwise it returns without
			// writing and without signalling anything.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 指定SD卡路径
				File dir = new File(FileUtil.SDCardRoot + "hwy");
				if (!dir.exists()) {
					dir.mkdir();
				}
				//创建文件
				File saveFile = new File(dir,
						Utils.getCurrentAppPackageName(context)+name);
				if (!saveFile.exists()) {
					try {
						saveFile.createNewFile();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A FileOutputStream opened without append mode replaces the old contents, so each
				// call stores str as the whole file.
				fout = new FileOutputStream(saveFile);
				// getBytes uses the platform default charset, which matches the default-charset
				// InputStreamReader in getFiles.
				fout.write(str.getBytes());
				fout.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(null != fout){
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 读取SD卡中的文件内容
	public String getFiles(Context pContext,String str) {
		// Stays "" when storage isn't mounted, the file is absent or reading fails, so callers
		// treat "" as no data.
		String res = "";

		try {
			// 判断SD卡是否存在并可读
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 获取指定文件对应的输入流
				File dir = new File(FileUtil.SDCardRoot + "hwy");
				if (!dir.exists()) {
					dir.mkdir();
				}
				File saveFile = new File(dir,
						Utils.getCurrentAppPackageName(pContext)+str);
				if (saveFile.exists()) {
					
					try {
						InputStream fis = new FileInputStream(saveFile);
						InputStreamReader isr;
						isr = new InputStreamReader(fis);
						BufferedReader br = new BufferedReader(isr);
						String mimeTypeLine = null;
						while ((mimeTypeLine = br.readLine()) != null) {
							// readLine strips line ends and each line gets "\n" added back, so a
							// one-line file "a" yields "a\n".
							res = res + mimeTypeLine + "\n";
						}
						fis.close();
						// 关闭文件输入流
					} catch (FileNotFoundException e) {
						LogProxy.d(TAG,"The File doesn't not exist.");
					} catch (IOException e) {
						LogProxy.d(TAG,e.getMessage());
					}
					LogProxy.i("AccountSDFileUtil.....", res);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	}
	
	/**
	 * A file value fills an empty preference, and a preference value is saved to the file when the
	 * file lacks one. A non-empty preference is never overwritten here, and the preference value
	 * is returned in every case.
	 */
	public String dealSDKInfo(Context pContext,String pKey){

		try{
			String sdInfo = getSDKConfigForKey(pContext, pKey);
			if(!TextUtils.isEmpty(sdInfo)){
				if(SpUtil.getStringValue(pContext, pKey, "").equals("")){
					SpUtil.setStringValue(pContext, pKey, sdInfo);
				}
			}else{
				if(!SpUtil.getStringValue(pContext, pKey, "").equals("")){
					savaSDKConfigForKey(pContext, pKey, SpUtil.getStringValue(pContext, pKey, ""));
				}
			}
		}catch (Exception e){

		}

		return SpUtil.getStringValue(pContext, pKey, "");
	}
	
	public void compareSPAndSD(Context pContext,String pKey,String pValue){
		try{
			String sdInfo = getSDKConfigForKey(pContext, pKey);
			// An empty pValue changes nothing. Otherwise it is added when the file has no value,
			// or forced over a differing file value.
			if(!TextUtils.isEmpty(pValue)){
				if(TextUtils.isEmpty(sdInfo)){
					savaSDKConfigForKey(pContext, pKey, pValue);
				}else{
					if(!pValue.equals(sdInfo)){
						forceSaveSDKConfigForKey(pContext, pKey, pValue);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void setSDKInfo(Context pContext,Map<String,String> pMap){
		if(null == pMap){
			return;
		}
		String infoStr = JSON.toJSONString(pMap);
		writeFile(pContext, infoStr, ".ftconfig");
	}
	
	public void savaSDKConfigForKey(Context pContext,String pKey,String pValue){
		try{
			Map<String,String> pMap = getSDKInfo(pContext,pKey);
			// Adds the key only if it is absent and the value is non-empty, yet the file is
			// rewritten even when nothing was added.
			if(!pMap.containsKey(pKey)&&!TextUtils.isEmpty(pValue)){
				pMap.put(pKey, pValue);
			}
			setSDKInfo(pContext,pMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	public void forceSaveSDKConfigForKey(Context pContext,String pKey,String pValue){
		try{
			Map<String,String> pMap = getSDKInfo(pContext,pKey);
			// Unlike savaSDKConfigForKey, this replaces any existing value for the key.
			if(!TextUtils.isEmpty(pValue)){
				pMap.put(pKey, pValue);
			}
			setSDKInfo(pContext,pMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Map<String,String> getSDKInfo(Context pContext,String pKey){
		Map<String,String> infoMap = new LinkedHashMap<String, String>();
		try{

			String str = getFiles(pContext, ".ftconfig");
			if(!TextUtils.isEmpty(str)){
				// Parsing into a LinkedHashMap keeps the file's key order when the map is written
				// back.
				infoMap = JSON.parseObject(str, new TypeReference<LinkedHashMap<String,String>>(){});
			}
		}catch (Exception e){
			e.printStackTrace();
			// A file that fails to parse is deleted and the empty map is returned, so the next
			// save starts fresh.
			deleteFile(pContext,".ftconfig");
		}

		return infoMap;
	}
	
	public String getSDKConfigForKey(Context pContext,String pKey){
		try{
			Map<String,String> infoMap = getSDKInfo(pContext, pKey);
			if(infoMap != null){
				if(infoMap.containsKey(pKey)){
					return infoMap.get(pKey);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A missing key and an error both give "", which dealSDKInfo and compareSPAndSD read as no
		// value.
		return "";
	}

	//删除SDK文件
	public void deleteFile(Context pContext, String str){
		try{
			File dir = new File(FileUtil.SDCardRoot + "hwy");
			if (!dir.exists()) {
				dir.mkdir();
			}
			// Builds the same path as writeFile and getFiles, so str must be the suffix used when
			// writing.
			File saveFile = new File(dir,
					Utils.getCurrentAppPackageName(pContext)+str);
			if (saveFile.exists()) {
				saveFile.delete();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
