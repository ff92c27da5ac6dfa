/*
 * Sends form-encoded parameters to a URL over HttpURLConnection and returns the response body as
 * one string, throwing RuntimeException on any status other than 200. The secure variant adds an
 * RSA public key's modulus and exponent to the parameters, calls the plain variant, and parses the
 * JSON reply into SecureResponse.
 */
package it.selnomex.mondo.auth.security.utils;

import com.google.gson.Gson;

import it.selnomex.mondo.auth.security.SecureResponse;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.interfaces.RSAPublicKey;
import java.util.Map;

public class RESTUtils {

	public static String restConsume(String url, String method,
			Map<String, Object> params) throws IOException {
		URL connectionUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) connectionUrl
				.openConnection();
		conn.setRequestMethod(method);
		conn.setDoInput(true);
		conn.setDoOutput(true);

		// The body must be fully written and closed before getResponseCode, which sends the
		// request and waits for the reply.
		DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
		String urlParameters = "";
		// Builds "k=v&k=v" in map order using each value's toString, URL-encoded as UTF-8, e.g.
		// {a=1, b=x y} gives "a=1&b=x+y"; an empty map sends an empty body.
		for (String k : params.keySet())
			urlParameters += k + "=" + URLEncoder.encode(String.valueOf(params.get(k)), "UTF-8") + "&";
		// remove last "&"
		if (!urlParameters.isEmpty())
			urlParameters = urlParameters.substring(0, urlParameters.length() - 1);
		wr.writeBytes(urlParameters);
		wr.flush();
		wr.close();

		// Any code other than 200 throws, including other 2xx codes, and the message carries the
		// code and the URL.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new RuntimeException("Failed : HTTP error code : "
					+ conn.getResponseCode() + " url = " + url);
		}

		BufferedReader br = new BufferedReader(new InputStreamReader(
				conn.getInputStream()));

		String output = "";
		String line = null;
		// Lines are joined without separators, so newlines in the body are lost, and the reader
		// decodes with the platform default charset.
		while ((line = br.readLine()) != null) {
			output += line;
		}

		br.close();
		conn.disconnect();
		return output;
	}

	public static SecureResponse restConsumeSecure(String url, String method,
			Map<String, Object> params, RSAPublicKey publicKey)
			throws IOException {
		// These puts change the caller's map, so the map must be mutable and keeps both entries
		// afterward; each BigInteger is sent as its decimal toString.
		params.put("modulus", publicKey.getModulus());
		params.put("exponent", publicKey.getPublicExponent());
		Gson gson = new Gson();
		String out = restConsume(url, method, params);
		// An empty body yields null here, because Gson maps empty input to null.
		return gson.fromJson(out, SecureResponse.class);
	}

}
