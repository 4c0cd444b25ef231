/*
 * Contract that decides from the last and current query times whether a pay-result query has run
 * too long.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.util.Date;

/** Tells when the pay result has been queried for too long: 1 when it has, else 0. */
public interface QueryTimer {
	int checkOvertime(Date last, Date now);
}
