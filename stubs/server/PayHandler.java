// Pay server stand-in (see PayServer): "Pay" checks the pay password and takes the order; the
// order stays unpaid (only a test's markPaid pays it).
package server;

import org.json.JSONObject;

import javax.crypto.Cipher;

public class PayHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		JSONObject client = server.client(request);
		JSONObject user = server.user(request);
		if (client == null || user == null) {
			return PayServer.answer(15, "");
		}
		if (!server.orders.containsKey(request.optString("orderId"))) {
			return PayServer.answer(1, "订单不存在");
		}
		String password = request.optString("password");
		if (password.length() == 0) {
			return PayServer.answer(211, "");
		}
		if (user.has("password") && !user.getString("password").equals(PayServer.des(Cipher.DECRYPT_MODE, password, client))) {
			return PayServer.answer(100, "");
		}
		return PayServer.answer(0, "");
	}
}
