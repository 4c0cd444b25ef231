// Pay server stand-in (see PayServer): "Pricing" records the game's order and prices it.
package server;

import com.fentenix.pay.api.android.PayRequest;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import org.json.JSONObject;

public class PricingHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		JSONObject user = server.user(request);
		if (user == null) {
			return PayServer.answer(15, "");
		}
		PayRequest order = PayRequest.parse(request.getString("payInfo"));
		String orderId = order.getParam("exorderno");
		int amount = Integer.parseInt(order.getParam("price")) * Integer.parseInt(order.getParam("quantity"));
		JSONObject record = server.orders.computeIfAbsent(orderId, k -> new JSONObject());
		record.put("userId", user.getString("userId")).put("amount", amount).put("seq", record.optInt("seq") + 1);
		return PayServer.answer(0, "").put("payInfo", record.optBoolean("paid") ? "" : String.valueOf(amount))
				.put("respKey", DesProxy.encrypt(order.getParam("appresppkey"), server.key(request)))
				.put("modKey", DesProxy.encrypt(order.getParam("appmodkey"), server.key(request)))
				.put("chargeId", "C" + orderId).put("chargeSeq", record.getInt("seq"))
				.put("chargeTime", AmountFormatter.timeStamp())
				.put("balance", server.balances.getOrDefault(user.getString("userId"), 0));
	}
}
