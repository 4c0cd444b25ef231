// Pay server stand-in (see PayServer): "Pricing" records the game's order and prices it.
package server;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

public class PricingHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		JSONObject client = server.client(request);
		JSONObject user = server.user(request);
		if (client == null || user == null) {
			return PayServer.answer(15, "");
		}
		Map<String, String> order = PayServer.query(request.getString("payInfo"));
		String orderId = order.get("exorderno");
		int amount = Integer.parseInt(order.get("price")) * Integer.parseInt(order.get("quantity"));
		JSONObject record = server.orders.computeIfAbsent(orderId, k -> new JSONObject());
		record.put("userId", user.getString("userId")).put("amount", amount).put("seq", record.optInt("seq") + 1);
		return PayServer.answer(0, "").put("payInfo", record.optBoolean("paid") ? "" : String.valueOf(amount))
				.put("respKey", PayServer.des(Cipher.ENCRYPT_MODE, order.get("appresppkey"), client))
				.put("modKey", PayServer.des(Cipher.ENCRYPT_MODE, order.get("appmodkey"), client))
				.put("chargeId", "C" + orderId).put("chargeSeq", record.getInt("seq"))
				.put("chargeTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()))
				.put("balance", server.balances.getOrDefault(user.getString("userId"), 0));
	}
}
