// Pay server stand-in (see PayServer): "UserActive" registers an account. The account is a new
// user with its own dc; the device (the identity in the request's dc) is then that user, and the
// account's password is its pay password.
package server;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import org.json.JSONObject;

import java.util.UUID;

public class UserActiveHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		if (server.user(request) == null) {
			return PayServer.answer(15, "");
		}
		JSONObject params = request.getJSONObject("params");
		String account = params.getString("account");
		if (server.accounts.containsKey(account)) {
			return PayServer.answer(1, "该账户已存在");
		}
		JSONObject user = new JSONObject().put("userId", "a:" + account).put("token", UUID.randomUUID().toString())
				.put("account", account).put("password", DesProxy.decrypt(params.getString("password"), server.key(request)));
		server.accounts.put(account, user);
		String dc = request.getString("dc");
		server.users.put(dc.substring(0, dc.indexOf('|')), user);
		return PayServer.answer(0, "").put("activeState", 1)
				.put("activeDc", DesProxy.encrypt(user.getString("token"), server.key(request)));
	}
}
