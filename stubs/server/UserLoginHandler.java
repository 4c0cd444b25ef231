// Pay server stand-in (see PayServer): "UserLogin" checks an account's password and makes the
// device (the identity in the request's dc) that account's user.
package server;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import org.json.JSONObject;

public class UserLoginHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		if (server.user(request) == null) {
			return PayServer.answer(15, "");
		}
		String account = request.getString("account");
		JSONObject user = server.accounts.get(account);
		if (user == null || !user.getString("password").equals(DesProxy.decrypt(request.getString("password"), server.key(request)))) {
			return PayServer.answer(100, "账户名或密码错误");
		}
		String dc = request.getString("dc");
		server.users.put(dc.substring(0, dc.indexOf('|')), user);
		return PayServer.answer(0, "").put("activeFlag", 1).put("nextAccount", account)
				.put("authDc", DesProxy.encrypt(user.getString("token"), server.key(request)));
	}
}
