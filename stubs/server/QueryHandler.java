// Pay server stand-in (see PayServer): "Query" tells an order's state: 99 while unpaid, 0 with
// a sign value once paid. It has no signing key: its "sign" is a bare digest.
package server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public class QueryHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		String orderId = request.optString("orderId");
		JSONObject order = server.orders.get(orderId);
		if (order == null) {
			return PayServer.answer(0, "订单不存在").put("status", 1);
		}
		if (!order.optBoolean("paid")) {
			return PayServer.answer(0, "").put("status", 99);
		}
		String data = "exorderno=" + orderId + "&result=0";
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(data.getBytes(StandardCharsets.UTF_8));
		return PayServer.answer(0, "").put("status", 0).put("signValue", data + "&sign=" + Base64.getEncoder().encodeToString(digest));
	}
}
