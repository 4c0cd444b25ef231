package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.util.Date;

/** Tells when the pay result has been queried for too long. */
public class QueryTimer {
	private final long limitMillis;

	public QueryTimer(long limitMillis) {
		this.limitMillis = limitMillis;
	}

	/** 1 when more than the limit lies between the two query times, else 0. */
	public int checkOvertime(Date last, Date now) {
		return (last != null && now.getTime() - last.getTime() > limitMillis) ? 1 : 0;
	}
}
