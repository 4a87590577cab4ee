package com.renvitia.quickjob.sn.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvitia.quickjob.QuickJobApplication;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.UserInfo;

/**
 * Shared request path of the recruitment API classes. Each call is a POST to
 * API_SERVER_ROOT + "api/" + ApiClass + "/" + method with {userId, clientId, args}, made on a
 * worker thread; the answer is delivered to the listener through the Handler.
 */
public class QuickJobBaseAPI {

	/** Server root, ending with "/"; read from the setting job_api_server_root at start. */
	public static String API_SERVER_ROOT = "http://127.0.0.1:8090/";
	/** 0 or 1: chat names with the "_1" suffix; read from the setting job_api_type at start. */
	public static int apiType = 2;

	/**
	 * serializeNulls keeps "userId" and "clientId" in the body as null when no user is signed in.
	 * Null arguments stay in "args" too.
	 */
	private static final Gson gson = new GsonBuilder().serializeNulls().create();

	protected Handler handler;
	protected SNRequestDataListener listener;

	public QuickJobBaseAPI(Handler handler, SNRequestDataListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	/**
	 * Sends the call and delivers onCompleteData(list of modelClass, base, whichAPI), or
	 * onError(e, whichAPI) when the server does not answer or the answer cannot be read.
	 */
	protected void request(final String method, final Class<?> modelClass, final int whichAPI,
			final Object... args) {
		final String url = API_SERVER_ROOT + "api/" + getClass().getSimpleName() + "/" + method;
		// Keeps the keys in the JSON in the order userId, clientId, args.
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		UserInfo user = QuickJobApplication.getInstance() == null ? null
				: QuickJobApplication.getInstance().getEnterUserInfo();
		body.put("userId", user == null ? null : user.getId());
		body.put("clientId", user == null ? null : user.getClientId());
		// The arguments become a JSON array in call order; no arguments give [].
		body.put("args", Arrays.asList(args));
		// Serialized on the calling thread, so changes to args made after this call do not reach
		// the request.
		final String json = gson.toJson(body);
		new Thread() {
			@Override
			public void run() {
				try {
					// A body that is not a JSON object throws here and ends in onError.
					JsonObject answer = gson.fromJson(post(url, json), JsonObject.class);
					final Base base = gson.fromJson(answer, Base.class);
					final List<Object> listData = new ArrayList<Object>();
					JsonElement data = answer.get("data");
					// A missing or non-array "data" gives an empty list, not an error.
					if (data != null && data.isJsonArray()) {
						for (JsonElement element : (JsonArray) data) {
							listData.add(gson.fromJson(element, modelClass));
						}
					}
					// The listener runs only on the Handler's thread, so the Handler must be bound
					// to a Looper.
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onCompleteData(listData, base, whichAPI);
						}
					});
				} catch (final Exception e) {
					// Exceptions thrown by onCompleteData occur later on the Handler's thread and
					// are not caught here.
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(e, whichAPI);
						}
					});
				}
			}
		}.start();
	}

	private static String post(String url, String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// A connect after 15 s or a read after 30 s times out and becomes onError.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 counts as failure, even if the body holds an envelope.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode() + " " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever charset the response declares.
			return bytes.toString("UTF-8");
		} finally {
			// Runs on success and on every exception.
			connection.disconnect();
		}
	}
}
