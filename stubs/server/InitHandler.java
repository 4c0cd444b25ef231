// Pay server stand-in (see PayServer): "Init" registers a client with the session key it sends.
package server;

import org.json.JSONObject;

import java.util.UUID;

public class InitHandler implements PayServer.Handler {
	@Override
	public JSONObject answer(PayServer server, JSONObject request) throws Exception {
		int clientId = server.clients.size() + 1;
		String secret = UUID.randomUUID().toString();
		server.clients.put(clientId, new JSONObject().put("clientSecret", secret).put("key", request.getString("publicKey")));
		return PayServer.answer(0, "").put("clientId", clientId).put("clientSecret", secret);
	}
}
