// Pay server stand-in (see PayServer): "ChargeQuery" tells whether a recharge came in: 99 while it
// is unpaid, 0 with its amount once a test's markPaid(tradeId) paid it; the user's balance then
// grows by the amount, once.
package server;

import org.json.JSONObject;

public class ChargeQueryHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		JSONObject user = server.user(request);
		JSONObject trade = server.orders.get(request.optString("tradeId"));
		if (user == null || trade == null || !user.getString("userId").equals(trade.optString("userId"))) {
			return PayServer.answer(0, "充值交易不存在").put("status", 1);
		}
		if (!trade.has("cardNo") || !trade.optBoolean("paid")) {
			return PayServer.answer(0, "充值尚未到账，请稍后再试").put("status", 99);
		}
		if (!trade.optBoolean("credited")) {
			trade.put("credited", true);
			server.balances.merge(user.getString("userId"), trade.getInt("amount"), Integer::sum);
		}
		return PayServer.answer(0, "").put("status", 0).put("amount", trade.getInt("amount"));
	}
}
