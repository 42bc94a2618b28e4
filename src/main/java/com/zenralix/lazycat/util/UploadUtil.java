/*
 * Uploads one file as a multipart/form-data POST on a new background thread. uploadFile starts the
 * thread. toUploadFile writes each extra field, then the file part, then the closing boundary,
 * reports start and byte progress, and finally passes the response code and body to onUploadDone.
 * All uploads share the singleton's single listener field, which is read at each callback. Every
 * callback runs on the upload thread, not on the main thread.
 */
package com.zenralix.lazycat.util;

import com.zenralix.lazycat.http.HttpConstant;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 方式在后台线程上传文件
 */
public class UploadUtil {

	private static final UploadUtil instance = new UploadUtil();
	/**
	 * Each multipart line ends with CRLF, and each part starts with "--" followed by the boundary.
	 */
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	private OnUploadProcessListener onUploadProcessListener;

	public static UploadUtil getInstance() {
		return instance;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener listener) {
		this.onUploadProcessListener = listener;
	}

	/**
	 * 上传文件
	 * 
	 * @param file 文件
	 * @param fileKey 表单中文件的字段名
	 * @param requestURL 地址
	 * @param param 其它表单字段，可为null
	 */
	public void uploadFile(final File file, final String fileKey, final String requestURL,
			final Map<String, String> param) {
		new Thread() {
			@Override
			public void run() {
				toUploadFile(file, fileKey, requestURL, param);
			}
		}.start();
	}

	private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> param) {
		// A random UUID is used as the boundary so that it is unlikely to appear inside the field
		// values or the file bytes.
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setConnectTimeout(HttpConstant.TIME_OUT);
			conn.setReadTimeout(HttpConstant.TIME_OUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			if (param != null) {
				for (Map.Entry<String, String> entry : param.entrySet()) {
					dos.write((PREFIX + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
				}
			}
			dos.write((PREFIX + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END
					+ LINE_END).getBytes("UTF-8"));
			if (onUploadProcessListener != null) {
				// The length is cast to int, so files larger than 2^31-1 bytes do not fit the
				// reported size.
				onUploadProcessListener.initUpload((int) file.length());
			}
			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[4096];
			int len;
			int uploaded = 0;
			// Copies in 4096-byte chunks and reports the running total each time. For example, a
			// 10000-byte file reports 4096, 8192 and then 10000.
			while ((len = is.read(bytes)) != -1) {
				dos.write(bytes, 0, len);
				uploaded += len;
				if (onUploadProcessListener != null) {
					onUploadProcessListener.onUploadProcess(uploaded);
				}
			}
			is.close();
			// CRLF ends the file bytes, and the final delimiter is the boundary with a trailing
			// "--".
			dos.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			dos.flush();
			dos.close();

			// getResponseCode waits for the reply. Codes of 400 and above are read from the error
			// stream, which can be null; in that case the message is "".
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				while ((len = in.read(bytes)) != -1) {
					out.write(bytes, 0, len);
				}
				in.close();
			}
			conn.disconnect();
			sendMessage(code, out.toString("UTF-8"));
		} catch (Exception e) {
			// Any exception, such as a missing file or a network error, is reported as code -1
			// together with the exception's message.
			sendMessage(-1, "上传失败：" + e.getMessage());
		}
	}

	private void sendMessage(int responseCode, String message) {
		if (onUploadProcessListener != null) {
			onUploadProcessListener.onUploadDone(responseCode, message);
		}
	}

	/**
	 * 上传过程的监听
	 */
	public interface OnUploadProcessListener {
		/** 上传完成，responseCode 为HTTP状态码（出错时为-1），message 为返回内容 */
		void onUploadDone(int responseCode, String message);

		/** 已上传的字节数 */
		void onUploadProcess(int uploadSize);

		/** 开始上传，fileSize 为文件大小 */
		void initUpload(int fileSize);
	}
}
