// Pay server stand-in (see PayServer): "UserAuth" finds or registers the device's user and
// hands back its dc, DES-encrypted with the client's key.
package server;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import org.json.JSONObject;

import java.util.UUID;

public class UserAuthHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		if (server.client(request) == null) {
			return PayServer.answer(15, "");
		}
		String identity = request.getString("identity");
		JSONObject user = server.users.get(identity);
		boolean first = user == null;
		if (first) {
			user = new JSONObject().put("userId", "u" + (server.users.size() + 1)).put("token", UUID.randomUUID().toString());
			server.users.put(identity, user);
		}
		return PayServer.answer(0, "").put("dcFlag", 1).put("firstRegister", first ? 1 : 0)
				.put("authDc", DesProxy.encrypt(user.getString("token"), server.key(request)));
	}
}
