// Pay server stand-in (see PayServer): "Pay" checks the pay password and takes the order; the
// order stays unpaid (only a test's markPaid pays it).
package server;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import org.json.JSONObject;

public class PayHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		JSONObject user = server.user(request);
		if (user == null) {
			return PayServer.answer(15, "");
		}
		if (!server.orders.containsKey(request.optString("orderId"))) {
			return PayServer.answer(1, "订单不存在");
		}
		String password = request.optString("password");
		if (password.length() == 0) {
			return PayServer.answer(211, "");
		}
		if (user.has("password") && !user.getString("password").equals(DesProxy.decrypt(password, server.key(request)))) {
			return PayServer.answer(100, "");
		}
		return PayServer.answer(0, "");
	}
}
