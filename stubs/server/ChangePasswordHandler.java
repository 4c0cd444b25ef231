// Pay server stand-in (see PayServer): "ChangePassword" sets the account's new password when the
// old one is right.
package server;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import org.json.JSONObject;

public class ChangePasswordHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		JSONObject user = server.user(request);
		if (user == null) {
			return PayServer.answer(15, "");
		}
		JSONObject params = request.getJSONObject("params");
		if (!DesProxy.decrypt(params.getString("oldPassword"), server.key(request)).equals(user.optString("password", null))) {
			return PayServer.answer(100, "");
		}
		user.put("password", DesProxy.decrypt(params.getString("newPassword"), server.key(request)));
		return PayServer.answer(0, "");
	}
}
