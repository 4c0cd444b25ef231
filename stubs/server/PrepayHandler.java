// Pay server stand-in (see PayServer): "Prepay" opens a recharge trade of the user and hands back
// its trade id. Trades are kept with the orders, so they stay unpaid until a test's markPaid(tradeId).
package server;

import org.json.JSONObject;

import java.util.UUID;

public class PrepayHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		JSONObject user = server.user(request);
		if (user == null) {
			return PayServer.answer(15, "");
		}
		if (request.optInt("amount") <= 0) {
			return PayServer.answer(1, "充值金额有误");
		}
		String tradeId = "T" + UUID.randomUUID().toString().replace("-", "");
		server.orders.put(tradeId, new JSONObject().put("userId", user.getString("userId")).put("amount", request.getInt("amount"))
				.put("chargeType", request.optInt("chargeType")).put("channelId", request.optInt("channelId")));
		return PayServer.answer(0, "").put("tradeId", tradeId);
	}
}
