// Pay server stand-in (see PayServer): "PayLimit" keeps the account's limit for one payment when
// the account's password is right.
package server;

import org.json.JSONObject;

import javax.crypto.Cipher;

public class PayLimitHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		JSONObject client = server.client(request);
		JSONObject user = server.user(request);
		if (client == null || user == null) {
			return PayServer.answer(15, "");
		}
		if (!PayServer.des(Cipher.DECRYPT_MODE, request.getString("encryptedPassword"), client).equals(user.optString("password", null))) {
			return PayServer.answer(100, "");
		}
		user.put("limit", request.getInt("singleLimit"));
		return PayServer.answer(0, "");
	}
}
