/*
 * Event task whose payload also carries a parameter map before it is posted as message 3.
 */
package com.renvanex.tenddata;

import android.content.Context;

import java.util.Map;

/**
 * An event that carries parameters.
 */
final class MapEventTask extends EventTask {

	MapEventTask(Context context, String eventId, String eventLabel, Map params) {
		super(context, eventId, eventLabel);
		// The map is kept by reference, so later changes by the caller show up in the payload.
		payload.eventParams = params;
	}
}
