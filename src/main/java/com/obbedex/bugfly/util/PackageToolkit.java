/*
 * Builds Value packets and Request headers for the SDK. The zip helpers read one file or a
 * directory tree into an in-memory ZIP and wrap the bytes as a Value tagged 2, the tag
 * getValueFromZipped also gives pre-compressed bytes, while getValueFrom tags plain strings or
 * bytes 1. createRequest fills a Request from the global Context, its StaticInfo and proxies, and
 * DeviceToolkit lookups. The Value helpers return null on null, missing or (for getValueFrom)
 * empty input, or on IOException.
 */
package com.obbedex.bugfly.util;

import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.entity.StaticInfo;
import com.obbedex.bugfly.packages.Request;
import com.obbedex.bugfly.packages.Value;
import com.obbedex.bugfly.proxy.DatabaseProxy;
import com.obbedex.bugfly.proxy.PrincipleProxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PackageToolkit {
	/**
	 * Compresses one file into a single-entry ZIP named after the file itself; fileName only
	 * labels the Value.
	 */
	public static Value getValueByZipFile(String fileName, File file) {
		if (file == null) {
			return null;
		}
		if (!file.exists()) {
			return null;
		}
		
		ByteArrayOutputStream baos = null; 
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		ZipOutputStream zos = null;
		
		try {
			baos = new ByteArrayOutputStream();
			fis = new FileInputStream(file);
			bis = new java.io.BufferedInputStream(fis);
			zos = new ZipOutputStream(baos);
			zos.setMethod(ZipOutputStream.DEFLATED);
			ZipEntry ze = new ZipEntry(file.getName());
			zos.putNextEntry(ze);
			// Copies in 4 KB chunks; read returns -1 at end of stream, which ends the loop.
			final byte[] b = new byte[4096]; 
			int l = 0;
			while ((l = bis.read(b)) > 0) {
				zos.write(b, 0 ,l);
			}
			zos.flush();
			// finish writes the central directory so baos holds a complete archive before it is
			// copied out.
			zos.finish();
			return new Value((byte) 2, fileName, baos.toByteArray());
		}catch(IOException e) {
			e.printStackTrace();
		}finally {
			// Also runs on success, but toByteArray has already copied the bytes, so the returned
			// Value is unaffected.
			Toolkit.closeQuietly(baos);
			Toolkit.closeQuietly(fis);
			Toolkit.closeQuietly(bis);
			Toolkit.closeQuietly(zos);
		}
		return null;
	}
	
	/**
	 * Walks dir depth-first with an explicit stack, adding each regular file as an entry named
	 * relative to dir's parent, so names keep dir's own name as prefix.
	 */
	public static Value getValueByZipFileRecursive(String fileName, File dir) {
		if (dir == null || !dir.exists()) {
			return null;
		}
		
		Stack<File> stack = new Stack<File>();
		stack.push(dir);
		
		// Example: dir /data/logs gives root /data/, so /data/logs/a.txt becomes entry logs/a.txt.
		String root = dir.getParentFile().getAbsolutePath();
		if (!root.equals(File.separator)) {
			root += File.separator;
		}
		
		ByteArrayOutputStream baos = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		ZipOutputStream zos = null;
		
		try {
			baos = new ByteArrayOutputStream();
			zos = new ZipOutputStream(baos);
			zos.setMethod(ZipOutputStream.DEFLATED);
			
			while (true) {
				File current = stack.pop();
				if (current.isDirectory()) {
					// listFiles returns null on I/O error or missing permission; such directories
					// are skipped instead of failing the archive.
					File[] files = current.listFiles();
					if (files != null) {
						for (File file : files) {
							stack.push(file);
						}
					}
				}else {
					String zipFileName = current.getAbsolutePath().replace(root, "");
					ZipEntry ze = new ZipEntry(zipFileName);
					zos.putNextEntry(ze);
					
					fis = new FileInputStream(current);
					bis = new java.io.BufferedInputStream(fis);
					final byte[] b = new byte[4096];
					int l = 0;
					while ((l = bis.read(b)) > 0) {
						zos.write(b, 0, l);
					}

					// Closing each file right after copying keeps only one open at a time; the
					// finally block handles the one open when an exception escapes.
					Toolkit.closeQuietly(bis);
					Toolkit.closeQuietly(fis);
				}
				
				zos.closeEntry();
				zos.flush();

				// The stack drains only after its last item is processed, so finish runs once and
				// the loop's only normal exit is here.
				if (stack.size() <= 0) {
					zos.finish();
					return new Value((byte) 2, fileName, baos.toByteArray());
				}
			}	
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			Toolkit.closeQuietly(baos);
			Toolkit.closeQuietly(fis);
			Toolkit.closeQuietly(bis);
			Toolkit.closeQuietly(zos);
		}
		return null;
	}
	
	public static Value getValueByZipFile(String fileName, String path) {
		if (Toolkit.isEmpty(path)) {
			return null;
		}
		return getValueByZipFile(fileName, new File(path));
	}
	
	public static Value getValueFrom(String fileName, String str) {
		if (!Toolkit.isEmpty(str)) {
			return new Value((byte) 1, fileName, str.getBytes(StandardCharsets.UTF_8));
		}
		return null;
	}
	
	public static Value getValueFrom(String fileName, byte[] data) {
		if (data != null && data.length != 0) {
			return new Value((byte) 1, fileName, data);
		}
		return null;
	}
	
	/**
	 * Unlike getValueFrom, an empty array is accepted; only null is rejected.
	 */
	public static Value getValueFromZipped(String fileName, byte[] data) {
		if (data == null) {
			return null;
		}
		return new Value((byte) 2, fileName, data);
	}
	
	/**
	 * The global Context must already be set up, since its static info and proxies are
	 * dereferenced without null checks.
	 */
	public static Request createRequest(int cmd) {
		Request req = new Request();
		
		Context ctx = Context.global();
		StaticInfo staticInfo = ctx.getStaticInfo();
		DatabaseProxy db = ctx.getDatabaseProxy();
		PrincipleProxy principle = ctx.getPrincipleProxy();
		
		/** Platform Id */
		req.platformId = 1;
		
		req.prodId = ctx.getBugflyId();
		req.bundleId = staticInfo.getPackage();
		req.version = staticInfo.AppVersion;
		
		/** Channel Name */
		req.channel = staticInfo.Channel;
		
		/** SDK Version */
		req.sdkVer = "3.0.4";
		
		req.cmd = cmd;
		
		req.model = DeviceToolkit.getModel();
		req.osVer = DeviceToolkit.getSystemVersion();
		
		/* Reserved Field */
		req.reserved = new HashMap<String, String>();
		
		req.sessionId = ctx.getUUID();
		
		req.strategylastUpdateTime = principle.getLastPrincipleReachedAt();
		
		req.deviceId = staticInfo.DeviceId;
		
		req.apn = DeviceToolkit.getNetworkType();
		
		// Stamped when the request is built, not when it is sent.
		req.uploadTime = System.currentTimeMillis();
		
		// Carries the same StaticInfo.DeviceId as deviceId, and networkType repeats apn.
		req.androidId = staticInfo.DeviceId;
		
		req.networkType = req.apn;
		
		req.sdkId = "com.obbedex.bugfly";
		
		req.reserved.put("A26",DeviceToolkit.getDistribution());
		
		req.reserved.put("A60", "");
		
		req.reserved.put("A61",DeviceToolkit.getBuildSerial());
		
		req.reserved.put("A62",String.valueOf(DeviceToolkit.isSimulator()));
		
		req.reserved.put("A63",String.valueOf(DeviceToolkit.isRooted()));
		
		req.reserved.put("F11",String.valueOf(db.isOpend()));
		
		req.reserved.put("F12",String.valueOf(false));
		
		req.reserved.put("G1",ApplicationToolkit.getSignature());
		
		req.reserved.put("A64", "");
		
		/** Hardware Ancillary Information */
		req.reserved.put("G2", DeviceToolkit.getMMCBlk0Info());
		req.reserved.put("G3", DeviceToolkit.getSimulatorInfo());
		req.reserved.put("G4", DeviceToolkit.getDebuggerInfo());
		req.reserved.put("G5", DeviceToolkit.getPowerInfo());
		req.reserved.put("G6", DeviceToolkit.getSimCardState());
		req.reserved.put("G7", String.valueOf(DeviceToolkit.getBootTime()));
		
		req.reserved.put("D3", staticInfo.AppLabel);
		
		req.reserved.put("G15", "");
		
		req.reserved.put("D4", "0");
		return req;
	}
}
