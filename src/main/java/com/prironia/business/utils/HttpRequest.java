/*
 * Fetches a CodeModel by HTTP GET. setParams stores mid and tid, then HttpGetRequest sends them
 * URL-encoded as query parameters and parses the reply with Gson. setParams must come first,
 * because encoding a null value throws.
 */
package com.prironia.business.utils;

import com.google.gson.Gson;
import com.prironia.business.model.CodeModel;
import com.prironia.business.volley.url.RequestURL;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 查询终端二维码图片地址（GET 请求）
 */
public class HttpRequest {
	private String mid;
	private String tid;

	public void setParams(String mid, String tid) {
		this.mid = mid;
		this.tid = tid;
	}

	/**
	 * 返回的 CodeModel 中 data 为该终端二维码图片的地址
	 */
	public CodeModel HttpGetRequest() throws Exception {
		URL url = new URL(RequestURL.PRIRONIA_URL + "qrcode?mid=" + URLEncoder.encode(mid, "utf-8")
				+ "&tid=" + URLEncoder.encode(tid, "utf-8"));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// Connect and read each wait at most 15 seconds, so a stalled server fails the call
		// instead of hanging it.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// The whole body is URL-decoded before JSON parsing, so percent escapes become
			// characters and '+' becomes a space.
			String json = URLDecoder.decode(out.toString("utf-8"), "utf-8");
			return new Gson().fromJson(json, CodeModel.class);
		} finally {
			// Runs even when reading or parsing throws; try-with-resources has already closed the
			// stream.
			connection.disconnect();
		}
	}
}
