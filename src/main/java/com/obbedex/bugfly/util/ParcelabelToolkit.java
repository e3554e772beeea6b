/*
 * Writes and reads string maps and Value lists on an Android Parcel behind a count prefix where -1
 * marks null, so each reader must consume fields in exactly the order its writer produced them.
 */
package com.obbedex.bugfly.util;

import android.os.Parcel;

import com.obbedex.bugfly.packages.Value;
import com.obbedex.bugfly.serialize.DeserializeStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParcelabelToolkit {
	public static void writeStringMap(Map<String, String> map, Parcel out) {
		if (map == null) {
			out.writeInt(-1);
			return;
		}
		
		out.writeInt(map.size());
		
		Set<Map.Entry<String, String>> entries = map.entrySet();
		for (Map.Entry<String, String> e : entries) {
			out.writeString(e.getKey());
			out.writeString(e.getValue());
		}
	}
	
	public static Map<String, String> readStringMap(Parcel in) {
		int size = in.readInt();
		if (size == -1) {
			return null;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		while (size > 0) {
			map.put(in.readString(), in.readString());
			size--;
		}
		
		return map;
	}
	
	public static void writeValue(Value r, Parcel out) {
		if (r == null) {
			out.writeInt(0);
			return;
		}
		
		out.writeInt(1);
		out.writeByte(r.type);
		out.writeString(r.fileName);
		out.writeByteArray(r.data);
	}
	
	public static void writeValueList(List<Value> rl, Parcel out) {
		if (rl == null) {
			out.writeInt(-1);
			return;
		}
		
		out.writeInt(rl.size());
		for (Value value : rl) {
			// Each Value goes in as its own serialized byte array, which readValueList turns back
			// through DeserializeStream.
			out.writeByteArray(value.toByteArray());
		}
	}
	
	public static List<Value> readValueList(Parcel in) {
		int size = in.readInt();
		if (size == -1) {
			return null;
		}
		
		// A size of 0 yields an empty list, distinct from the null returned for -1.
		List<Value> rl = new ArrayList<Value>(size);
		while (size > 0) {
			Value r = new Value();
			r.from(new DeserializeStream(in.createByteArray()));
			rl.add(r);
			size--;
		}
		return rl;
	}
}
