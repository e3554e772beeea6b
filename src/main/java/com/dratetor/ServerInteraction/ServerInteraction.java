/*
 * Wraps a file server's REST endpoints for upload, download and speech-to-text behind one shared
 * instance, whose gid, encryptKey, serverDomain and useHttps are read each time a request is
 * built. Each public request creates a ReqBind, appends it to reqList and returns its list index,
 * which cancel and getProgress later use to reach that request. Upload runs in two steps: a signed
 * queryPolicy call fills an UploadBind with key, token and host lists, then the file is posted to
 * the upload hosts in turn, moving on whenever a non-200 status is reported. Outcomes reach the
 * caller through the ResultCallback, and a null callback is skipped.
 */
package com.dratetor.ServerInteraction;

import android.text.TextUtils;
import android.util.Log;

import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerInteraction
{
	/**
	 * Secret appended to the end of every signature string before hashing, and never sent as a
	 * parameter itself.
	 */
	public String encryptKey;
	public String gid;
	public String serverDomain;
	public boolean useHttps;
	/**
	 * Created lazily by getInstance, since the constructor is private.
	 */
	private static ServerInteraction mInstance;
	/**
	 * Compared against the first 9 bytes of a downloaded file when header replacement is
	 * requested.
	 */
	private static byte[] audioHeader = "#!AMR-WB\n".getBytes();
	/**
	 * Same 9-byte length as audioHeader, so writing it over the start of a file changes no other
	 * byte and keeps the file length.
	 */
	private static byte[] mObfuscatedAudioHeaderBytes = "#!BNS-XC\n".getBytes();
	/**
	 * Grows by one entry per request and is never trimmed here, so an index returned earlier stays
	 * valid for cancel and getProgress.
	 */
	private ArrayList<ReqBind> reqList = new ArrayList<ReqBind>();		
	
	private ServerInteraction()
	{
		Log.i("file-poster", "version:0.3.4");
	}
	
	public static ServerInteraction getInstance(){		
		if (null == mInstance)
		{
			synchronized(ServerInteraction.class)
			{
				// The second check inside the lock stops two threads that both saw null from each
				// creating an instance.
				if (null == mInstance)
				{
					mInstance = new ServerInteraction();
				}
			}
		}		
		return mInstance;
	}		
	
 	/**
	 * 取消
	 */
    public void cancel(int reqIndex){
        // An index outside the list is ignored without any error.
        if(reqIndex >=0 && reqIndex < reqList.size()){
        	ReqBind bind = reqList.get(reqIndex);
        	if(null != bind){
        		bind.cancel();
        	}
        }
    }
    
   /**
    * 获得下载或上传的进度
    * @param reqIndex 请求序号
    * @return float 0-1
    */
    public float getProgress(int reqIndex){
    	if(reqIndex >=0 && reqIndex < reqList.size()){
        	ReqBind bind = reqList.get(reqIndex);
        	if(null != bind) return bind.progress;
        }
    	// An unknown index reports 1.0, the same value as a finished request.
    	return 1.0f;
    }
	
	/**
	 * 上传一个文件
	 * @param fileType 文件类型
	 * @param relativePath 相对目录
	 * @param fileName 文件名称
	 * @param path 本地文件全路径
	 * @param rate 采样率，传0则不带该参数
	 * @param callback 回调
	 * @return 请求序号
	 */
	public int upload(FileType fileType, String relativePath, String fileName, String path, int rate, final ResultCallback callback)
	{
		UploadBind bind= new UploadBind();
		
		reqList.add(bind);
		// The index is taken right after the add, so the third request made gets index 2.
		final int reqIndex = reqList.size() - 1;
		bind.localFilePath = path;
		
		// Returns before any network result; success or failure arrives later through the
		// callback.
		_getTokenAndUpload(fileName, fileType, relativePath, rate, bind, callback);
		return reqIndex;
	}
	
	/**
	 * 获取token并上传
	 */
	private void _getTokenAndUpload(final String fileName, final FileType fileType, final String relativePath, int rate, final UploadBind bind, final ResultCallback callback)
	{
		HttpResultCallback requestCallback = new HttpResultCallback()
		{
			public void onResponse(String response)
			{
				try
				{
					JSONObject json = new JSONObject(response);
					int respCode = json.getInt("code");				
					// A non-zero code ends the upload with the server's code and msg; no file is
					// sent.
					if( 0 == respCode)
					{
						//成功
						JSONObject jobj = json.getJSONObject("obj");
						bind.key = jobj.getString("key");
						// Hosts arrive comma-separated, e.g. "a,b" gives two upload hosts tried in
						// that order.
						bind.upHost = jobj.getString("upHost").split(",");
						bind.token = jobj.getString("token");
						// Reset so the file post starts at the first upload host.
						bind.curIndex = 0;
						bind.downHost = jobj.getString("downHost").split(",");
						_upload(bind, callback);
					}
					else
					{
						//失败
						UploadResult result = new UploadResult();
						
						result.code = respCode;
						result.msg = json.getString("msg");							
						_onResponse(result, callback);	
					}						
				}
				catch(JSONException e)
				{							
					_onException(e, callback);
				}
			}

			public void onException(Exception e)
			{				
			   _onException(e, callback);
			}
		};
		
		// The prefix holds only the scheme and its colon, so serverDomain supplies everything
		// after it, including any leading slashes.
		String urlS = _httpPrefix() + serverDomain + "/rest/upload/v1/"+fileType.toString()+"/queryPolicy.do";
		
		 try
		 {
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("gid", String.valueOf(gid));
			params.put("relativePath", relativePath);
			params.put("fileName", fileName);
            String targetSign = null;
            // Fields go into the signature in alphabetical order with no separators, and rate
            // joins both the params and the signature only when nonzero, e.g.
            // "fileName=a.amrgid=7rate=16000relativePath=v" followed by encryptKey.
            if(0 != rate){
                params.put("rate", String.valueOf(rate));
                targetSign = "fileName=" + fileName + "gid=" + gid + "rate=" + rate + "relativePath=" + relativePath + encryptKey;
            }
            else
            {
                targetSign = "fileName=" + fileName + "gid=" + gid + "relativePath=" + relativePath + encryptKey;
            }

			String sign = MD5(targetSign);
			
			params.put("sign", sign);	
			
			HttpWrapper.getInstance().post(urlS, params, bind, requestCallback);					
		 }
		 catch (Exception e) 
		 {
			 _onException(e, callback);
		 }
	}
	
	private void _upload(final UploadBind bind, final ResultCallback callback)
	{
		HttpResultCallback uploadCallback = new HttpResultCallback()
		{
			public void onResponse(String response)
			{
				try
				{	
					JSONObject json = new JSONObject(response);
					
					// A reply without "key" throws JSONException and is reported as an error.
					String key = json.getString("key");
					
					UploadResult result = new UploadResult();
					
					// The download hosts and local path come from the bind, not from the upload
					// reply.
					result.downHost = bind.downHost;				
					result.key = key;
					result.localFilePath = bind.localFilePath;

					_onResponse(result, callback);	
				}
				catch(JSONException e)
				{					
					_onException(e, callback);
				}
			}

			public void onException(Exception e)
			{	
				if(e instanceof HttpCodeNot200Exception){
					//非200 更换url
					bind.curIndex++;
					if(bind.curIndex >= bind.upHost.length){
						UploadResult result = new UploadResult();
						
						result.code = -1;					
						result.msg = "upload failure";					
						_onResponse(result, callback);
					}else{
					    _upload(bind, callback);
					}
				}
				else
				{    //其他异常
				   _onException(e, callback);
				}
				
			}
		};
		
		try 
		{
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("token", bind.token);
			params.put("key", bind.key);
			
			// curIndex stays in range because the retry path checks it against upHost.length
			// before calling _upload again.
			String uploadHost = bind.upHost[bind.curIndex];
			if(TextUtils.isEmpty(uploadHost))
			{
				// An empty host entry returns without posting and without invoking the callback.
				return;
			}
			
			if(uploadHost.startsWith("http"))
			{
				// 去掉原有协议，改用当前配置的协议
				int idx = uploadHost.indexOf(':');
				
				HttpWrapper.getInstance().post(_httpPrefix()+uploadHost.substring(idx+1), params, bind.localFilePath, bind, uploadCallback);
			}
			else
			{
				HttpWrapper.getInstance().post(_httpPrefix()+uploadHost, params, bind.localFilePath, bind, uploadCallback);
			}
		}
		    catch (Exception e)
		{
		   _onException(e, callback);
		}
	}
	
	/**
	 * 下载文件
	 * @param url 下载地址
	 * @param filePath 本地保存路径
	 * @param enableEncrypt 是否混淆音频文件头
	 * @param callback 回调
	 * @return 请求序号
	 */
	public int download(final String url, String filePath, final boolean enableEncrypt, final ResultCallback callback)
	{
		HttpResultCallback requestCallback = new HttpResultCallback()
		{
			// For downloads the response string is used as the path of the saved file.
			public void onResponse(final String localFilePath)
			{				
				DownloadResult result = new DownloadResult();				

				result.localFilePath = localFilePath;
				
				if (enableEncrypt){
					RandomAccessFile raf =null;
					int keySize = audioHeader.length;
			        byte[] readBuf = new byte[keySize];	        
			        try {
			        	// Opened read-write so the header can be replaced in place.
			        	raf = new RandomAccessFile(result.localFilePath, "rw");
			        	// A file shorter than 9 bytes leaves the rest of the buffer zero-filled,
			        	// so the comparison fails and the file is left as is.
			        	raf.read(readBuf);
			        
			        	if(IsEqual(readBuf, audioHeader, keySize)){
			        		raf.seek(0);
			            	raf.write(mObfuscatedAudioHeaderBytes);
			        	} 	          	
			        }catch(Exception e){
				    
			        }finally{
			    	  if(raf != null)
			    	  {
			    		  try{
			    			  raf.close();
			    		  }catch(Exception e){
			    			// 忽略关闭文件错误
			    		  }    		 
			    	  }			    	  
					 
			        }	
				}
				
				_onResponse(result, callback);	
			}

			public void onException(Exception e)
			{				
				_onException(e, callback);
			}
		};
		
		ReqBind bind = new ReqBind();
		reqList.add(bind);
		final int reqIndex = reqList.size() - 1;
		try 
		{		
			HttpWrapper.getInstance().get(url, filePath, bind, requestCallback);
		}
		    catch (Exception e)
		{
			// An exception while starting the download goes straight to onError, yet the index is
			// still returned.
			if( null != callback)
			{
				callback.onError(e);
			}
		}
		
		return reqIndex;
	
	}	
	
	 /**
	  * Compares only the first count bytes, returning false if either array is shorter than count.
	  */
	 private static Boolean IsEqual(byte[] checkedData, byte[] templateData, long count)  
	 {  
	        if (checkedData.length < count || templateData.length < count){  
	            return false; 
	        } 
	        for (int i = 0; i < count; i++){	        	
	            if (checkedData[i] != templateData[i]){	                  
	                return false;
	            }	          
	        }      
	        return true;
	  }   	
	
	/**
	 * 将一个音频文件转为文字
	 * @param path 音频文件标识
	 * @param callback 回调
	 * @return 请求序号
	 */
    public int translate(String path, final ResultCallback callback){
    	HttpResultCallback httpCallback = new HttpResultCallback() {
			
			@Override
			public void onResponse(String ret_str) {
				try
				{
					JSONObject json = new JSONObject(ret_str);
					TranslateResult result = new TranslateResult();						
					result.code = json.getInt("code");
					// msg is read for every reply, so a reply lacking it is reported as an error
					// even when code is 0.
					result.msg = json.getString("msg");
					if( 0 == result.code)
					{
						// The recognized text is read only on code 0; otherwise result stays null.
						result.result = json.getString("obj");
					}					
					_onResponse(result, callback);
				}
				catch(JSONException e)
				{
					_onException(e, callback);
				}
			}
			
			@Override
			public void onException(Exception e) {
				_onException(e, callback);
			}
		};
		
		ReqBind bind = new ReqBind();
		reqList.add(bind);
		final int reqIndex = reqList.size() - 1;
		try {
			String url = _httpPrefix() + serverDomain + "/rest/upload/v1/voiceIdentify.do";
			// The given path is sent as the "key" parameter and signed as "key=" + path +
			// encryptKey.
			Map<String,String> params = getIdentityParams(path, encryptKey, callback);
			HttpWrapper.getInstance().post(url, params, bind, httpCallback);
		} catch (Exception e) {
			_onException(e, callback);
		}
		return reqIndex;
    }
    
    private String _httpPrefix()
    {
    	// Returns no slashes; callers add them through serverDomain or the upload host.
    	return useHttps?"https:":"http:";
    }
	
	private void _onException(Exception e, ResultCallback callback)
	{		
		if( null != callback)
		{
			callback.onError(e);
		}
	}
	
	private void _onResponse(CallbackResult result, ResultCallback callback)
	{		
		if( null != callback)
		{
			callback.onResponse(result);
		}
	}
	
	private Map<String, String> getIdentityParams(String key, String encryptKey, final ResultCallback callback) {
		

		String targetSign = "key=" + key + encryptKey;
		String sign = "";
		try{
			sign = MD5(targetSign);
		}catch (UnsupportedEncodingException e) {
			_onException(e, callback);
		} 		
	
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("sign", sign);
		return params;
	}	
    
    //MD5///////////////////////////////////////////////////////////////////////////////////

	/**
	 * MD5 encode a byte array. Will always generate a 32 character string.
	 * 
	 * @param input
	 *            The byte[] to encode in MD5
	 * @return The MD5 as a hex string
	 */
	private String MD5(byte input[]) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");

			byte digest[] = md.digest(input);

			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255 before hex
				// conversion.
				int bi = b & 0xff;
				// Pads single-digit values, e.g. 0x0a becomes "0a", keeping every byte at two
				// characters and the result at 32.
				if (bi < 16)
					sb.append('0');
				sb.append(Integer.toHexString(bi));
			}

			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		}
	}

	/**
	 * Wrapper that converts a String to utf-8 and then passes it to MD5(byte[]
	 * in)
	 * 
	 * @param str
	 *            The String to MD5 encode
	 * @return The MD5 as a hex string
	 * @throws UnsupportedEncodingException
	 */
	private String MD5(String str) throws UnsupportedEncodingException {
		try {
			// Hashes the UTF-8 bytes, so non-ASCII names in a signature string give the same
			// digest on every device.
			return MD5(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}

	/**
	 * MD5 encode a byte[] and keep the middle 16 characters of the hex string.
	 * 
	 * @param input
	 *            The byte[] to encode in MD5
	 * @return The truncated MD5 as a hex string
	 * @throws Exception
	 */
	private String MD5_16(byte input[]) throws Exception {
		// Keeps hex characters 8 through 23, which correspond to digest bytes 4 through 11.
		return MD5(input).substring(8, 24);
	}

	/**
	 * MD5 encode a String (as utf-8) and keep the middle 16 characters of the
	 * hex string.
	 * 
	 * @param str
	 *            The String to MD5 encode
	 * @return The truncated MD5 as a hex string
	 * @throws Exception
	 */
	private String MD5_16(String str) throws Exception {
		return MD5(str).substring(8, 24);
	}	
}
