// Pay server stand-in (see PayServer): "PayLimit" keeps the account's limit for one payment when
// the account's password is right.
package server;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import org.json.JSONObject;

public class PayLimitHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		JSONObject user = server.user(request);
		if (user == null) {
			return PayServer.answer(15, "");
		}
		if (!DesProxy.decrypt(request.getString("encryptedPassword"), server.key(request)).equals(user.optString("password", null))) {
			return PayServer.answer(100, "");
		}
		user.put("limit", request.getInt("singleLimit"));
		return PayServer.answer(0, "");
	}
}
