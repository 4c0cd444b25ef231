// Pay server stand-in (see PayServer): "LimitQuery" tells the account's limit for one payment.
package server;

import org.json.JSONObject;

public class LimitQueryHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		JSONObject user = server.user(request);
		if (user == null) {
			return PayServer.answer(15, "");
		}
		return PayServer.answer(0, "").put("payLimit", user.optInt("limit"));
	}
}
