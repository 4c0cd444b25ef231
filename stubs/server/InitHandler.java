// Pay server stand-in (see PayServer): "Init" registers a client with the session key it sends, or
// answers with an update notice while the server offers a newer SDK.
package server;

import org.json.JSONObject;

import java.util.UUID;

public class InitHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		if (server.updateUrl != null) {
			return PayServer.answer(0, "").put("updateMessage", "有新版本可用").put("updateUrl", server.updateUrl);
		}
		int clientId = server.clients.size() + 1;
		String secret = UUID.randomUUID().toString();
		server.clients.put(clientId, new JSONObject().put("clientSecret", secret).put("key", request.getString("publicKey")));
		return PayServer.answer(0, "").put("clientId", clientId).put("clientSecret", secret);
	}
}
