// Pay server stand-in (see PayServer): "ChangePassword" sets the account's new password when the
// old one is right.
package server;

import org.json.JSONObject;

import javax.crypto.Cipher;

public class ChangePasswordHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		JSONObject client = server.client(request);
		JSONObject user = server.user(request);
		if (client == null || user == null) {
			return PayServer.answer(15, "");
		}
		JSONObject params = request.getJSONObject("params");
		if (!PayServer.des(Cipher.DECRYPT_MODE, params.getString("oldPassword"), client).equals(user.optString("password", null))) {
			return PayServer.answer(100, "");
		}
		user.put("password", PayServer.des(Cipher.DECRYPT_MODE, params.getString("newPassword"), client));
		return PayServer.answer(0, "");
	}
}
