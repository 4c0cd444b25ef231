// Pay server stand-in (see PayServer): "CardSubmit" takes the card that pays a recharge trade of
// the user. It cannot ask a card issuer: the charge stays unpaid until a test's markPaid(tradeId).
package server;

import org.json.JSONObject;

public class CardSubmitHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		JSONObject user = server.user(request);
		if (user == null) {
			return PayServer.answer(15, "");
		}
		JSONObject trade = server.orders.get(request.optString("tradeId"));
		if (trade == null || !user.getString("userId").equals(trade.optString("userId"))) {
			return PayServer.answer(1, "充值交易不存在");
		}
		if (request.optInt("chargeAmount") != trade.getInt("amount")) {
			return PayServer.answer(1, "充值金额有误");
		}
		trade.put("cardNo", request.optString("cardNo")).put("cardAmount", request.optInt("cardAmount"));
		return PayServer.answer(0, "");
	}
}
