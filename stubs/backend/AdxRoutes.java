/*
 * Part of the backend stand-in (see BackendServer): the ad SDK's endpoints. Requests and answers
 * carry {"data": AES(json)} as the app's AesParser writes it (AES/ECB/PKCS5, Base64), with the key
 * in data/adx_aes_key. The ad config comes from data/adx_config.json. Log service tokens are made
 * here; the log intake takes a batch only with a token issued here, and keeps its logs. The ad
 * exchange answers a bid request with the bids that data/adx_bids.json lists for its ad type, each
 * with a new uuid, and with its addresses (trackers, creative) on the host the request came to; the
 * creative image is data/adx_creative.png (no video is served: the player cannot decode one here).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AdxRoutes {
    /** Lifetime (s) of a log service token. */
    private static final long TOKEN_LIFETIME = 3600;
    /** Tokens issued; the log intake accepts only these. */
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Logs the intake took. */
    public static final List<JSONObject> logs = Collections.synchronizedList(new ArrayList<>());

    private AdxRoutes() {
    }

    static BackendServer.Response adConfig(BackendServer.Request request) throws IOException {
        decryptData(request);
        return answer(BackendServer.data("adx_config.json"));
    }

    static BackendServer.Response bid(BackendServer.Request request) throws IOException {
        try {
            JSONObject ask = decryptData(request);
            JSONObject offer = new JSONObject(BackendServer.data("adx_bids.json").replace("{host}", request.host))
                    .optJSONObject(ask.optString("ad_type"));
            JSONObject item = new JSONObject().put("code", 1)
                    .put("bid", offer == null ? new JSONArray() : offer.optJSONArray("bid"))
                    .put("backup", offer == null ? new JSONArray() : offer.optJSONArray("backup"));
            JSONArray bids = item.optJSONArray("bid");
            for (int i = 0; bids != null && i < bids.length(); i++) {
                String uuid = UUID.randomUUID().toString();
                JSONObject tracking = new JSONObject();
                for (String event : new String[]{"fill", "show", "impress", "complete", "skip", "timeover", "exposure", "click"}) {
                    String url = "http://" + request.host + "/adx/track?e=" + event + "&uuid=" + uuid
                            + ("exposure".equals(event) ? "&d=__DURATION__" : "click".equals(event) ? "&a=__AREA__" : "");
                    tracking.put(event, new JSONArray().put(url));
                }
                bids.getJSONObject(i).put("uuid", uuid).put("tracking", tracking);
            }
            return answer(item.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static BackendServer.Response creative(BackendServer.Request request) throws IOException {
        return new BackendServer.Response(200, "image/png", BackendServer.dataBytes("adx_creative.png"));
    }

    static BackendServer.Response slsToken(BackendServer.Request request) throws IOException {
        try {
            return issueToken(request);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static BackendServer.Response issueToken(BackendServer.Request request) throws IOException, JSONException {
        if (!"own".equals(decryptData(request).optString("sls_type"))) {
            return BackendServer.Response.json("{\"code\":0,\"msg\":\"unknown sls_type\"}");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return answer(new JSONObject()
                .put("access_key_id", "STS." + Long.toHexString(System.nanoTime()))
                .put("access_key_secret", UUID.randomUUID().toString().replace("-", ""))
                .put("token", token)
                .put("current_time", System.currentTimeMillis() / 1000)
                .put("token_expire_time", TOKEN_LIFETIME).toString());
    }

    static BackendServer.Response slsErrorReport(BackendServer.Request request) throws IOException {
        decryptData(request);
        return BackendServer.Response.json("{\"code\":1}");
    }

    static BackendServer.Response logIntake(BackendServer.Request request) throws IOException {
        try {
            return takeLogs(new JSONObject(request.bodyText()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static BackendServer.Response takeLogs(JSONObject batch) throws JSONException {
        if (!tokens.contains(batch.optString("security_token"))) {
            return new BackendServer.Response(401, "application/json",
                    "{\"errorCode\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8));
        }
        JSONArray items = batch.getJSONArray("logs");
        for (int i = 0; i < items.length(); i++) {
            logs.add(items.getJSONObject(i).put("__project__", batch.optString("project"))
                    .put("__logstore__", batch.optString("logstore")));
        }
        return BackendServer.Response.json("{}");
    }

    private static JSONObject decryptData(BackendServer.Request request) throws IOException {
        try {
            String data = new JSONObject(request.bodyText()).getString("data");
            return new JSONObject(new String(cipher(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(data)),
                    StandardCharsets.UTF_8));
        } catch (JSONException | IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    private static BackendServer.Response answer(String json) throws IOException {
        String data = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, json.getBytes(StandardCharsets.UTF_8)));
        return BackendServer.Response.json("{\"code\":1,\"data\":\"" + data + "\"}");
    }

    private static byte[] cipher(int mode, byte[] in) throws IOException {
        try {
            byte[] key = BackendServer.data("adx_aes_key").trim().getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("AES: " + e);
        }
    }
}
