/*
 * Holds an ObjectHolder value that get() clears once mTimeout ms (30 s by default) pass since the
 * last clear; the first get() always clears.
 */
package com.obbedex.bugfly.util;

public abstract class TimedObjectHolder<T> extends ObjectHolder<T>{
	private final long mTimeout;
	private long mLastUpdateTime = 0;
	
	public TimedObjectHolder(long timeout) {
		super();
		this.mTimeout = timeout;
	}
	
	public TimedObjectHolder() {
		this(30*1000);
	}
	
	@Override
	public synchronized T get() {
		if (System.currentTimeMillis() - mLastUpdateTime > mTimeout) {
			super.set(null);
			mLastUpdateTime = System.currentTimeMillis();
		}
		return super.get();
	}
}
