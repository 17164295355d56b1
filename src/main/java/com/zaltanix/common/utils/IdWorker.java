/*
 * Generates 64-bit ids in snowflake style. The high bits hold milliseconds since a fixed epoch,
 * the middle holds a 4-bit worker id (0 to 15), and the low bits hold a 10-bit per-millisecond
 * sequence (0 to 1023). The shared instance uses worker 2, and nextId is synchronized so
 * concurrent callers on one instance never get the same sequence value.
 */
package com.zaltanix.common.utils;

public class IdWorker {
	private final long workerId;

	private static final long twepoch = 1288834974657L;
	
	private static final long workerIdBits = 4L;

	public static final long maxWorkerId = -1L ^ -1L << workerIdBits;

	private static final long sequenceBits = 10L;

	private static final long workerIdShift = sequenceBits;

	private static final long timestampLeftShift = sequenceBits + workerIdBits;

	public final long sequenceMask = -1L ^ -1L << sequenceBits;

	private long sequence = 0L;

	private long lastTimestamp = -1L;

	// 共享实例，保证同一毫秒内多次调用时序列号递增
	private static final IdWorker INSTANCE = new IdWorker(2L);

	public IdWorker(long workerId) {
		super();
		if (workerId > maxWorkerId || workerId < 0) {
			throw new IllegalArgumentException(String.format("worker Id can't be greater than %d or less than 0", maxWorkerId));
		}
		this.workerId = workerId;
	}

	public synchronized long nextId() {
		long timestamp = timeGen();
		if (this.lastTimestamp == timestamp) {
			// Within one millisecond the sequence counts up. After 1023 it wraps to 0 and the call
			// waits for the next millisecond, keeping sequence 0 there.
			this.sequence = (this.sequence + 1) & sequenceMask;
			if (this.sequence == 0) {
				timestamp = tilNextMillis(this.lastTimestamp);
			}
		} else {
			this.sequence = 0L;
		}
		if (timestamp < lastTimestamp) {
			try {
				throw new Exception(String.format("Clock moved backwards. Refusing to generate id for %d milliseconds", lastTimestamp - timestamp));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.lastTimestamp = timestamp;
		// Example: 5 ms after the epoch, with worker 2 and sequence 3, the result is (5 << 14) |
		// (2 << 10) | 3 = 81920 + 2048 + 3 = 83971.
		return ((timestamp - twepoch) << timestampLeftShift) | (this.workerId << workerIdShift) | (this.sequence);
	}

	private long tilNextMillis(long lastTimestamp) {
		long timestamp = timeGen();
		while (timestamp <= lastTimestamp) {
			timestamp = timeGen();
		}
		return timestamp;
	}

	private long timeGen() {
		return System.currentTimeMillis();
	}

	/**
	 * 使用雪花算法生成id
	 */
	public static long getId(){
		return INSTANCE.nextId();
	}
}
