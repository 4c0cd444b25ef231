/*
 * One carrier for both message kinds; a message fills the fields of its own kind and leaves the
 * others at their defaults.
 */
package com.renvanex.tenddata;

import java.util.Map;

/**
 * What an event (message 3) or an error (message 4) carries to the dispatcher.
 */
final class MessagePayload {
	long errorTime;
	String stackTrace;
	String errorHash;

	String eventId;
	String eventLabel;
	long eventTime;
	Map eventParams;
}
