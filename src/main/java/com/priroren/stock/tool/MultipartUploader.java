/*
 * Sends form fields and files to a server as hand-built multipart/form-data POST requests, and
 * turns each server reply into a Message for an Android Handler. Every upload method follows the
 * same path. It opens an HttpURLConnection to the address from HttpSender.resolve, sets the
 * headers, writes each part to the output stream in order and flushes. It then calls
 * getResponseCode, which completes the request and reads the reply status. A 200 reply body is
 * read as UTF-8 text and its JSON fields choose the Message what value and payload, while a thrown
 * exception becomes a failure message. The int-returning methods also return the HTTP status, and
 * each call blocks until the reply has been read.
 */
package com.priroren.stock.tool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.MessageData;
import com.priroren.stock.data.entity.ShareInfoData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.JsonDataResolver;
import com.priroren.stock.network.HttpSender;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * multipart/form-data 上传工具。
 * 每个字段以 "--" + boundary 开头，后接 Content-Disposition 头和字段内容。
 */

public class MultipartUploader {

	private static long uploadedBytes = 0;
	private static long chunkSize = 1024 * 1024;
	private static int retryCount = 0;
	private static String lastMessage = "";

	/**
	 * 上传带有usertoken的上传方法
	 * @param file   获取File文件句柄
	 * @param RequestURL 掉用接口的url
	 * @param usertoken  验证用户usertoken
	 */
	public static int uploadFileWithToken(File file, String RequestURL,
										   String usertoken, Handler handler) {
		// Stays 0 when file is null, in which case no request is sent and the handler gets no
		// message. Otherwise it takes the HTTP status once getResponseCode returns.
		int status = 0;

		// The same boundary text appears after "boundary=" in the Content-Type header and,
		// prefixed by "--", in every delimiter line of the body. The two must match byte for byte
		// for the server to split the parts, and the text must not occur inside any part's bytes.
		String BOUNDARY = "----WebKitFormBoundary74dhxmt3OgCdw0xD--";
		// 构造URL
		try {

			// HttpSender.resolve maps RequestURL to the address actually opened. A result that is
			// not a valid URL raises MalformedURLException, which the first catch turns into what
			// = 1.
			java.net.URL url = new URL(HttpSender.resolve(RequestURL));

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Both limits are 30 * 1000 = 30000 ms: one for opening the connection, one for each
			// wait while reading the reply.
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);

			con.setDoInput(true); // 允许输入流
			// setDoOutput(true) must come before getOutputStream below, which throws if output was
			// not enabled.
			con.setDoOutput(true); // 允许输出流
			con.setUseCaches(false); // 不允许使用缓存
			con.setRequestMethod("POST"); // 请求方式
			con.setRequestProperty("Charset", "utf-8"); // 设置编码
			con.setRequestProperty("connection", "keep-alive");
			// Any change to the boundary here must be made to the delimiter lines written into the
			// body too.
			con.setRequestProperty("Content-Type", "multipart/form-data"
					+ ";boundary=" + BOUNDARY);

			if (file != null) {
				/**
				 * 当文件不为空，把文件包装并且上传
				 */
				DataOutputStream dos = new DataOutputStream(
						con.getOutputStream());

				// pre is the two-hyphen prefix that turns the boundary into a delimiter line.
				// Appended a second time after the boundary, it forms the closing delimiter that
				// ends the body.
				String pre = "--";
				// usertoken上传
				StringBuffer sb = new StringBuffer();
				// Each text part is a delimiter line, a Content-Disposition header, a blank line,
				// the value and a CRLF. writeBytes keeps only the low eight bits of each char, so
				// only the ASCII characters of usertoken reach the server unchanged.
				sb.append(pre + BOUNDARY + "\r\n");
				sb.append("Content-Disposition: form-data; name=\"usertoken\"\r\n\r\n"
						+ usertoken + "\r\n");

				dos.writeBytes(sb.toString());
				// file上传
				StringBuffer sb2 = new StringBuffer();
				sb2.append(pre + BOUNDARY + "\r\n");
				// file.getName() is the last path segment, e.g. "/sdcard/a/b.jpg" gives b.jpg, and
				// is placed in filename as is. The Content-Type is fixed at image/jpeg whatever
				// the file holds.
				sb2.append("Content-Disposition: form-data; name=\"fileInput\"; filename=\""
						+ file.getName() + "\"\r\n");
				sb2.append("Content-Type: image/jpeg");
				sb2.append("\r\n");
				sb2.append("\r\n");
				dos.writeBytes(sb2.toString());
				// 分段写文件
				InputStream fis = new FileInputStream(file);

				// The file is copied in 1024-byte reads. A 2500-byte file goes out as writes of
				// 1024, 1024 and 452 bytes. Each write uses the count just read, so the last,
				// partial buffer adds no stale bytes.
				byte[] buffer = new byte[1024];
				int length = 0;
				try {
					while ((length = fis.read(buffer)) != -1) {
						dos.write(buffer, 0, length);
					}
				} finally {
					// Closed in finally, so the file handle is released even when writing to the
					// connection fails midway.
					fis.close();
				}
				// This CRLF ends the file bytes, so the closing delimiter starts on a line of its
				// own.
				dos.writeBytes("\r\n");
				// The body ends with "--" + BOUNDARY followed by "--", the closing form of the
				// delimiter that opens each part.
				dos.writeBytes(pre + BOUNDARY + pre + "\r\n");

				// Buffered bytes are pushed to the connection before getResponseCode finishes the
				// request and waits for the status.
				dos.flush();

				// 请求结果
				int res = con.getResponseCode();
				// status is set before the body is parsed, so a later JSON error still returns the
				// HTTP code while the handler receives what = 1.
				status = res;

				Log.e("uploadFile", "response code:" + res);
				// Only 200 counts as a good HTTP reply. Any other code, including other 2xx codes,
				// goes to the else branch with what = 1.
				if (res == 200) {
					Log.e("uploadFile", "request success");
					InputStream input = con.getInputStream();
					ByteArrayOutputStream sb1 = new ByteArrayOutputStream();
					int ss;
					// The bytes are collected and read as UTF-8, so a multi-byte character in the
					// response stays one char.
					while ((ss = input.read()) != -1) {
						sb1.write(ss);
					}
					String result = sb1.toString("UTF-8");
					Log.e("uploadFile", "result : " + result);

					// The reply must be a JSON object with a "result" key, or getString throws and
					// the last catch sends what = 1. getString also converts a number, so
					// {"result":1} yields "1" just as {"result":"1"} does.
					JSONObject json = new JSONObject(result);
					String resultStr = json.getString("result");
					// what = 0 means the server accepted the upload and what = 1 means it did not.
					// Neither message carries obj or data.
					if ("1".equals(resultStr)) {
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}

		} catch (MalformedURLException e) {
			// The three catches act alike: the stack trace is printed and the handler gets an
			// empty message with what = 1.
			ThrowableExtension.printStackTrace(e);
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			handler.sendEmptyMessage(1);
		}catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			handler.sendEmptyMessage(1);
		}

		// Still 0 when file is null or when the failure came before getResponseCode returned.
		return status;
	}

	/**
	 * 带字段上传单个文件的方法
	 * @param filePath 上传文件的路径
	 * @param RequestURL 掉用接口的url
	 * @param textlist   需要一起传过去的字段
	 * @param handler    需要调用处理类
	 * @param uploadId   上传的Id号
	 */
	public static void uploadFileWithFields(String filePath,
			String RequestURL, List<KeyValueData> textlist,
			Handler handler, String uploadId) {
		// messageData carries uploadId in every failure message, so the receiver can tell which
		// upload a reply belongs to.
		MessageData messageData = new MessageData();
		messageData.setUploadId(uploadId);
		File file = new File(filePath);
		// A path that does not exist is reported here with what = 1, an info text and the
		// uploadId, before any connection is opened.
		if (file == null || !file.exists()) {
			Message msg = new Message();
			msg.what = 1;
			messageData.setInfo("文件不存在！");
			msg.obj = messageData;
			handler.sendMessage(msg);
			return;
		}

		String BOUNDARY = "----WebKitFormBoundary74dhxmt3OgCdw0xD--";
		// 构造URL
		try {

			java.net.URL url = new URL(HttpSender.resolve(RequestURL));

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);

			con.setDoInput(true); // 允许输入流
			con.setDoOutput(true); // 允许输出流
			con.setUseCaches(false); // 不允许使用缓存
			con.setRequestMethod("POST"); // 请求方式
			con.setRequestProperty("Charset", "utf-8"); // 设置编码
			con.setRequestProperty("connection", "keep-alive");
			con.setRequestProperty("Content-Type", "multipart/form-data"
					+ ";boundary=" + BOUNDARY);

			if (file != null) {
				/**
				 * 当文件不为空，把文件包装并且上传
				 */
				DataOutputStream dos = new DataOutputStream(
						con.getOutputStream());

				String pre = "--";

				// 字段上传，每个字段之后写下一个分隔符
				dos.writeBytes(pre + BOUNDARY + "\r\n");
				// The first delimiter was written just above. Each pass then writes only a field's
				// header and value, followed by CRLF and the next delimiter. After the loop the
				// stream stands just past a delimiter line, ready for the file part's headers.
				KeyValueData kVData;
				StringBuffer sb;
				StringBuffer sbTmp;
				// With two fields the body runs: delimiter, field one, CRLF, delimiter, field two,
				// CRLF, delimiter, file part. With an empty list the file part follows the first
				// delimiter directly. A null textlist throws here and is reported as 发送失败.
				for (int m = 0; m < textlist.size(); m++) {
					kVData = textlist.get(m);

					sb = new StringBuffer();
					// getKey and getValue go out through writeBytes, so only their ASCII
					// characters are sent unchanged. A null value is appended as the text "null".
					sb.append("Content-Disposition: form-data; name=\""
							+ kVData.getKey() + "\"\r\n\r\n"
							+ kVData.getValue());

					sbTmp = new StringBuffer();
					sbTmp.append("\r\n");
					sbTmp.append(pre + BOUNDARY + "\r\n");
					// Each field writes its value and then the CRLF that belongs to the next
					// delimiter.
					sb.append(sbTmp.toString());

					dos.writeBytes(sb.toString());
				}

				// file上传
				StringBuffer sb2 = new StringBuffer();
				// Unlike the other upload methods, no delimiter is written before this header,
				// because the loop has already written it.
				sb2.append("Content-Disposition: form-data; name=\"fileInput\"; filename=\""
						+ file.getName() + "\"\r\n");
				sb2.append("Content-Type: image/jpeg");
				sb2.append("\r\n");
				sb2.append("\r\n");
				dos.writeBytes(sb2.toString());
				// 分段写文件
				InputStream fis = new FileInputStream(file);

				byte[] buffer = new byte[1024];
				int length = 0;
				try {
					while ((length = fis.read(buffer)) != -1) {
						dos.write(buffer, 0, length);
					}
				} finally {
					fis.close();
				}
				dos.writeBytes("\r\n");
				dos.writeBytes(pre + BOUNDARY + pre + "\r\n");

				dos.flush();

				// 请求结果
				int res = con.getResponseCode();

				Log.e("uploadFile", "response code:" + res);
				// Any status other than 200 sends what = 1 with the info text 发送失败 and the
				// uploadId.
				if (res == 200) {
					Log.e("uploadFile", "request success");
					InputStream input = con.getInputStream();
					ByteArrayOutputStream sb1 = new ByteArrayOutputStream();
					int ss;
					while ((ss = input.read()) != -1) {
						sb1.write(ss);
					}
					String result = sb1.toString("UTF-8");
					Log.e("uploadFile", "result : " + result);

					// This endpoint reports its outcome under a "status" key, compared with the
					// string "success". A reply without that key throws and is reported by the
					// last catch.
					JSONObject json = new JSONObject(result);
					String resultStr = json.getString("status");
					if ("success".equals(resultStr)) {
						// parseStatusMessage builds a new MessageData from the reply, and that
						// object holds no uploadId from this call. The id is therefore set again
						// before the message is sent.
						messageData = JsonDataResolver.parseStatusMessage(result);
						messageData.setUploadId(uploadId);
						Message msg = new Message();
						msg.what = 0;
						msg.obj = messageData;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 1;
						// Refusals keep the messageData built at the start, so the uploadId stays
						// attached, with an info text naming the failure.
						messageData.setInfo("上传失败");
						msg.obj = messageData;
						handler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = 1;
					messageData.setInfo("发送失败");
					msg.obj = messageData;
					handler.sendMessage(msg);
				}
			}

		} catch (MalformedURLException e) {
			// Each caught failure sends what = 1 with the same info text and the uploadId. The
			// method returns nothing, so this Message is the caller's only result.
			Message msg = new Message();
			msg.what = 1;
			messageData.setInfo("发送失败");
			msg.obj = messageData;
			handler.sendMessage(msg);
			ThrowableExtension.printStackTrace(e);
		} catch (IOException e) {
			Message msg = new Message();
			msg.what = 1;
			messageData.setInfo("发送失败");
			msg.obj = messageData;
			handler.sendMessage(msg);
			ThrowableExtension.printStackTrace(e);
		}catch (Exception e) {
			Message msg = new Message();
			msg.what = 1;
			messageData.setInfo("发送失败");
			msg.obj = messageData;
			handler.sendMessage(msg);
			ThrowableExtension.printStackTrace(e);
		}

	}

	/**
	 * 
	 * 上传带有usertoken和innercode的图片。
	 *
	 */
	public static int uploadFileWithInnerCode(File file, String RequestURL,
			String usertoken, String innerCode, Handler handler) {
		int status = 0;
		// Same request layout as uploadFileWithToken, except that an innercode text part follows
		// the usertoken part.
		String BOUNDARY = "----WebKitFormBoundary74dhxmt3OgCdw0xD--";
		// 构造URL
		try {

			java.net.URL url = new URL(HttpSender.resolve(RequestURL));

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);

			con.setDoInput(true); // 允许输入流
			con.setDoOutput(true); // 允许输出流
			con.setUseCaches(false); // 不允许使用缓存
			con.setRequestMethod("POST"); // 请求方式
			con.setRequestProperty("Charset", "utf-8"); // 设置编码
			con.setRequestProperty("connection", "keep-alive");
			con.setRequestProperty("Content-Type", "multipart/form-data"
					+ ";boundary=" + BOUNDARY);

			if (file != null) {
				/**
				 * 当文件不为空，把文件包装并且上传
				 */
				DataOutputStream dos = new DataOutputStream(
						con.getOutputStream());

				String pre = "--";
				// usertoken上传
				StringBuffer sb = new StringBuffer();
				sb.append(pre + BOUNDARY + "\r\n");
				sb.append("Content-Disposition: form-data; name=\"usertoken\"\r\n\r\n"
						+ usertoken + "\r\n");

				dos.writeBytes(sb.toString());
				// innercode上传
				StringBuffer sb5 = new StringBuffer();
				// innercode is written like usertoken, as plain bytes with a CRLF after the value,
				// and sits between usertoken and the file part.
				sb5.append(pre + BOUNDARY + "\r\n");
				sb5.append("Content-Disposition: form-data; name=\"innercode\"\r\n\r\n"
						+ innerCode + "\r\n");
				dos.writeBytes(sb5.toString());

				// file上传
				StringBuffer sb2 = new StringBuffer();
				sb2.append(pre + BOUNDARY + "\r\n");
				sb2.append("Content-Disposition: form-data; name=\"fileInput\"; filename=\""
						+ file.getName() + "\"\r\n");
				sb2.append("Content-Type: image/jpeg");
				sb2.append("\r\n");
				sb2.append("\r\n");
				dos.writeBytes(sb2.toString());
				// 分段写文件
				InputStream fis = new FileInputStream(file);

				byte[] buffer = new byte[1024];
				int length = 0;
				try {
					while ((length = fis.read(buffer)) != -1) {
						dos.write(buffer, 0, length);
					}
				} finally {
					fis.close();
				}
				dos.writeBytes("\r\n");
				dos.writeBytes(pre + BOUNDARY + pre + "\r\n");

				dos.flush();

				// 请求结果
				int res = con.getResponseCode();
				// As in uploadFileWithToken, status holds the HTTP code even if reading or parsing
				// the reply throws afterwards.
				status = res;

				Log.e("uploadFile", "response code:" + res);
				if (res == 200) {
					Log.e("uploadFile", "request success");
					InputStream input = con.getInputStream();
					ByteArrayOutputStream sb1 = new ByteArrayOutputStream();
					int ss;
					while ((ss = input.read()) != -1) {
						sb1.write(ss);
					}
					String result = sb1.toString("UTF-8");
					Log.e("uploadFile", "result : " + result);

					JSONObject json = new JSONObject(result);
					// This method signals with different what values: 10001 for success and -1 for
					// every failure, including non-200 replies and exceptions.
					String resultStr = json.getString("result");
					if ("1".equals(resultStr)) {
						Message msg = new Message();
						// isNull is true when "url" is absent or maps to JSON null. {"result":"1"}
						// gives what = 10001 with obj null, while {"result":"1","url":"x"} gives
						// obj "x", so receivers must allow a null obj on success.
						if (!json.isNull("url")) {
							msg.obj = json.getString("url");
						}
						msg.what = 10001;

						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}

		} catch (MalformedURLException e) {
			ThrowableExtension.printStackTrace(e);
			// Failures send an empty message with what = -1 and no obj.
			handler.sendEmptyMessage(-1);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			handler.sendEmptyMessage(-1);
		}catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			handler.sendEmptyMessage(-1);
		}

		// Returns the HTTP status, or 0 when file is null or the failure came before a status was
		// read.
		return status;
	}

	/**
	 *
	 * 自定义策略上传接口。
	 *
	 */
	public static int uploadFileWithStrategy(File file, String RequestURL,
			String usertoken, Handler handler, int strategyId) {
		int status = 0;

		// Same connection setup as the other upload methods. The text parts written below differ.
		String BOUNDARY = "----WebKitFormBoundary74dhxmt3OgCdw0xD--";

		// 构造URL
		try {

			java.net.URL url = new URL(HttpSender.resolve(RequestURL));

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);

			con.setDoInput(true); // 允许输入流
			con.setDoOutput(true); // 允许输出流
			con.setUseCaches(false); // 不允许使用缓存
			con.setRequestMethod("POST"); // 请求方式
			con.setRequestProperty("Charset", "utf-8"); // 设置编码
			con.setRequestProperty("connection", "keep-alive");
			con.setRequestProperty("Content-Type", "multipart/form-data"
					+ ";boundary=" + BOUNDARY);

			if (file != null) {
				/**
				 * 当文件不为空，把文件包装并且上传
				 */
				DataOutputStream dos = new DataOutputStream(
						con.getOutputStream());

				String pre = "--";

				// 其他参数
				StringBuffer sbOthers = new StringBuffer();
				sbOthers.append(pre + BOUNDARY + "\r\n");
				// The first part's value is whatever UserManager.getUserIdOrDeviceId(true) returns
				// at the time of the call.
				sbOthers.append("Content-Disposition: form-data; name=\"niuguId\"\r\n\r\n"
						+ UserManager.getUserIdOrDeviceId(true) + "\r\n");

				dos.writeBytes(sbOthers.toString());

				StringBuffer sb = new StringBuffer();
				sb.append(pre + BOUNDARY + "\r\n");
				// strategyId is an int appended in decimal, e.g. 7 becomes the single character
				// "7".
				sb.append("Content-Disposition: form-data; name=\"strategyId\"\r\n\r\n"
						+ strategyId + "\r\n");

				dos.writeBytes(sb.toString());

				// file上传
				StringBuffer sb2 = new StringBuffer();
				sb2.append(pre + BOUNDARY + "\r\n");
				sb2.append("Content-Disposition: form-data; name=\"fileInput\"; filename=\""
						+ file.getName() + "\"\r\n");
				sb2.append("Content-Type: image/jpeg");
				sb2.append("\r\n");
				sb2.append("\r\n");
				dos.writeBytes(sb2.toString());
				// 分段写文件
				InputStream fis = new FileInputStream(file);

				byte[] buffer = new byte[1024];
				int length = 0;
				try {
					while ((length = fis.read(buffer)) != -1) {
						dos.write(buffer, 0, length);
					}
				} finally {
					fis.close();
				}
				dos.writeBytes("\r\n");
				// The closing delimiter ends the body right after the file bytes and their CRLF.
				dos.writeBytes(pre + BOUNDARY + pre + "\r\n");

				dos.flush();

				// 请求结果
				int res = con.getResponseCode();
				status = res;

				Log.e("uploadFile", "response code:" + res);
				if (res == 200) {
					Log.e("uploadFile", "request success");

					// The reply is read whole through readStreamToString, which adds "\n" after
					// each line, and is then mapped to ShareInfoData by
					// CommonResponseParser.fromJson2.
					ShareInfoData shareInfoData = CommonResponseParser
							.fromJson2(
									readStreamToString(con.getInputStream(),
											"utf-8"), ShareInfoData.class);

					// If fromJson2 returns null, this line throws. The exception is only passed to
					// ThrowableExtension.printStackTrace(e), and the handler gets no message.
					if ("0".equals(shareInfoData.getCode())) {
						// A code of "0" means success: what = 10001 with the ShareInfoData as obj.
						Message msg = new Message();
						msg.obj = shareInfoData;
						msg.what = 10001;
						handler.sendMessage(msg);
					} else {
						// Any other code gives what = -1 with the code string as obj. Transport
						// failures send -1 with no obj, so the two cases can be told apart.
						Message msg = new Message();
						msg.what = -1;
						msg.obj = shareInfoData.getCode();
						handler.sendMessage(msg);
					}

				} else {
					// A non-200 status sends what = -1 with no obj.
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}

		} catch (MalformedURLException e) {
			// Each caught failure prints the trace and sends an empty what = -1. status keeps the
			// HTTP code if getResponseCode had already returned.
			ThrowableExtension.printStackTrace(e);
			handler.sendEmptyMessage(-1);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			handler.sendEmptyMessage(-1);
		}catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			handler.sendEmptyMessage(-1);
		}

		return status;
	}

	/**
	 * Posts a share as a series of text parts followed by an optional image taken from data, and
	 * reports the reply through the handler. A result of "1" gives what = 0, with the Bundle key
	 * "shareError". Anything else gives what = 1 with the Bundle key "message". Transport failures
	 * give what = 1 with no Bundle. Returns the HTTP status, or 0 if none was read.
	 */
	public static int postShareWithTid(byte[] data, String RequestURL,
			String usertoken, String pid, int pt, String mid, String sid,
			String title, String content, String fid, String shareState,
			String geniusJson, String tid, Handler handler) {
		/**
		 * 当文件不为空，把文件包装并且上传
		 */
		int status = 0;
		String BOUNDARY = "----WebKitFormBoundary74dhxmt3OgCdw0xD--";

		// 构造URL
		try {

			java.net.URL url = new URL(HttpSender.resolve(RequestURL));

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);

			con.setDoInput(true); // 允许输入流
			con.setDoOutput(true); // 允许输出流
			con.setUseCaches(false); // 不允许使用缓存
			con.setRequestMethod("POST"); // 请求方式
			con.setRequestProperty("Charset", "utf-8"); // 设置编码
			con.setRequestProperty("connection", "keep-alive");
			con.setRequestProperty("Content-Type", "multipart/form-data"
					+ ";boundary=" + BOUNDARY);
			// setRequestProperty replaces an earlier value for the same key, so the Charset header
			// is sent as UTF-8 in place of the value set above.
			con.setRequestProperty("Charset", "UTF-8");

			// There is no file guard here: the text body is sent on every call, with or without an
			// image.
			DataOutputStream dos = new DataOutputStream(con.getOutputStream());
			String pre = "--";
			// usertoken上传
			StringBuffer sb = new StringBuffer();
			sb.append(pre + BOUNDARY + "\r\n");

			sb.append("Content-Disposition: form-data; name=\"usertoken\"\r\n\r\n"
					+ usertoken + "\r\n");

			dos.writeBytes(sb.toString());
			// pid
			StringBuffer sb4 = new StringBuffer();
			sb4.append(pre + BOUNDARY + "\r\n");
			sb4.append("Content-Disposition: form-data; name=\"pid\"\r\n\r\n"
					+ pid + "\r\n");
			dos.writeBytes(sb4.toString());
			// pt
			StringBuffer sb1 = new StringBuffer();
			sb1.append(pre + BOUNDARY + "\r\n");
			// pt is an int and is appended in decimal.
			sb1.append("Content-Disposition: form-data; name=\"pt\"\r\n\r\n"
					+ pt + "\r\n");
			dos.writeBytes(sb1.toString());
			// MID
			StringBuffer sb3 = new StringBuffer();
			sb3.append(pre + BOUNDARY + "\r\n");
			sb3.append("Content-Disposition: form-data; name=\"mid\"\r\n\r\n"
					+ mid + "\r\n");
			dos.writeBytes(sb3.toString());
			// tid
			if (!TextUtils.isEmpty(tid)) {
				StringBuffer sbTid = new StringBuffer();
				sbTid.append(pre + BOUNDARY + "\r\n");
				sbTid.append("Content-Disposition: form-data; name=\"tid\"\r\n\r\n"
						+ tid + "\r\n");
				dos.writeBytes(sbTid.toString());
			}
			// sid
			StringBuffer sb5 = new StringBuffer();
			sb5.append(pre + BOUNDARY + "\r\n");
			sb5.append("Content-Disposition: form-data; name=\"sid\"\r\n\r\n"
					+ sid + "\r\n");
			dos.writeBytes(sb5.toString());

			// Title
			StringBuffer sb6 = new StringBuffer();
			sb6.append(pre + BOUNDARY + "\r\n");
			sb6.append("Content-Disposition: form-data; name=\"title\""
					+ "\r\n" + "\r\n");
			// The title value goes through getBytes("utf-8") because writeBytes would drop the
			// high byte of each char and mangle any CJK text. The header line uses the platform
			// default charset, which is harmless because it holds only ASCII.
			dos.write(sb6.toString().getBytes());
			// A null title throws NullPointerException here, and the final catch reports it as
			// what = 1.
			dos.write(title.getBytes("utf-8"));
			dos.writeBytes("\r\n");

			// content
			StringBuffer sb7 = new StringBuffer();
			sb7.append(pre + BOUNDARY + "\r\n");
			sb7.append("Content-Disposition: form-data; name=\"content\""
					+ "\r\n" + "\r\n");
			dos.write(sb7.toString().getBytes());
			dos.write(content.getBytes("utf-8"));
			dos.writeBytes("\r\n");

			// fid
			StringBuffer sb8 = new StringBuffer();
			sb8.append(pre + BOUNDARY + "\r\n");
			sb8.append("Content-Disposition: form-data; name=\"fid\"\r\n\r\n"
					+ fid + "\r\n");
			dos.writeBytes(sb8.toString());

			// shareState
			StringBuffer sb9 = new StringBuffer();
			sb9.append(pre + BOUNDARY + "\r\n");
			sb9.append("Content-Disposition: form-data; name=\"shareState\"\r\n\r\n"
					+ shareState + "\r\n");
			dos.writeBytes(sb9.toString());

			// version
			StringBuffer sb10 = new StringBuffer();
			sb10.append(pre + BOUNDARY + "\r\n");
			// version is DeviceInfo.versionName as read at the time of the call.
			sb10.append("Content-Disposition: form-data; name=\"version\"\r\n\r\n"
					+ DeviceInfo.versionName + "\r\n");
			dos.writeBytes(sb10.toString());

			// packtype
			StringBuffer sb11 = new StringBuffer();
			sb11.append(pre + BOUNDARY + "\r\n");
			sb11.append("Content-Disposition: form-data; name=\"packtype\""
					+ "\r\n" + "\r\n" + 1 + "\r\n");
			dos.writeBytes(sb11.toString());

			// geniusJson
			StringBuffer sb12 = new StringBuffer();
			sb12.append(pre + BOUNDARY + "\r\n");
			sb12.append("Content-Disposition: form-data; name=\"geniusJson\""
					+ "\r\n" + "\r\n");
			dos.write(sb12.toString().getBytes());
			// geniusJson is written as UTF-8 bytes like title and content, so a null value also
			// throws and ends in what = 1.
			dos.write(geniusJson.getBytes("utf-8"));
			dos.writeBytes("\r\n");

			// This delimiter ends the geniusJson part and opens the image part. When data is null,
			// the body ends here, with the closing form of the delimiter.
			dos.writeBytes(pre + BOUNDARY + (data == null ? pre : "") + "\r\n");

			// With an image, the part headers, the raw bytes, a CRLF and the closing delimiter
			// follow. The filename is fixed as head.png.
			if (data != null) {
				// file上传
				StringBuffer sb2 = new StringBuffer();
				sb2.append("Content-Disposition: form-data; name=\"fileInput\"; filename=\"head.png\"\r\n");
				sb2.append("Content-Type: image/jpeg");
				sb2.append("\r\n");
				sb2.append("\r\n");
				dos.writeBytes(sb2.toString());
				// The whole image is written in one call, so it must already be held in memory.
				dos.write(data);

				dos.writeBytes("\r\n");
				dos.writeBytes(pre + BOUNDARY + pre + "\r\n");
			}

			dos.flush();
			// 请求结果
			int res = con.getResponseCode();
			status = res;

			Log.e("uploadFile", "response code:" + res);
			if (res == 200) {
				Log.e("uploadFile", "request success");
				con.getInputStream();
				// readLine strips line breaks and the lines are joined with nothing between them.
				// A reply of "{\n\"result\":1\n}" becomes "{\"result\":1}", which still parses as
				// the same JSON.
				BufferedReader in = new BufferedReader(new InputStreamReader(
						con.getInputStream(), "UTF-8"));
				String inputLine;
				StringBuffer sb14 = new StringBuffer();
				while ((inputLine = in.readLine()) != null) {
					sb14.append(inputLine);
				}

				String result = sb14.toString();
				Log.e("uploadFile", "result : " + result);

				String resultStr = "";
				String shareError = "";
				String message = "";
				// Each key is read only when present and not JSON null, so missing keys keep their
				// "" defaults. A body that is not JSON resets resultStr, so the reply counts as a
				// failure instead of reaching the outer catch.
				try {
					JSONObject json = new JSONObject(result);
					if (!json.isNull("result")) {
						resultStr = json.getString("result");
					}
					if (!json.isNull("shareerror")) {
						shareError = json.getString("shareerror");
					}
					if (!json.isNull("message")) {
						message = json.getString("message");
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
					resultStr = "";
				}

				// Success passes shareerror to the receiver under the Bundle key "shareError". The
				// key exists even when the server sent none, with "" as its value.
				if ("1".equals(resultStr)) {
					Message msg = new Message();
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString("shareError", shareError);
					msg.setData(bundle);

					handler.sendMessage(msg);
				} else {
					// Failure passes the server's message under "message", which is "" when the
					// reply had no such key or was not JSON.
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("message", message);

					msg.setData(bundle);
					handler.sendMessage(msg);
				}

			} else {
				// A non-200 reply sends what = 1 with no Bundle attached, so getData() on it
				// returns an empty Bundle.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}

		} catch (MalformedURLException e) {
			ThrowableExtension.printStackTrace(e);

			// Every caught failure sends what = 1 with no Bundle, the same as a non-200 reply.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);

			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
		// Holds the HTTP status if getResponseCode had returned before any later failure,
		// otherwise 0.
		return status;
	}

	/**
	 * Builds the same body as postShareWithTid but never writes a tid part. Reply handling, what
	 * values, Bundle keys and return value are the same.
	 */
	public static int postShareBasic(byte[] data, String RequestURL,
			String usertoken, String pid, int pt, String mid, String sid,
			String title, String content, String fid, String shareState,
			String geniusJson, Handler handler) {
		/**
		 * 当文件不为空，把文件包装并且上传
		 */
		int status = 0;
		String BOUNDARY = "----WebKitFormBoundary74dhxmt3OgCdw0xD--";

		// 构造URL
		try {

			java.net.URL url = new URL(HttpSender.resolve(RequestURL));

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);

			con.setDoInput(true); // 允许输入流
			con.setDoOutput(true); // 允许输出流
			con.setUseCaches(false); // 不允许使用缓存
			con.setRequestMethod("POST"); // 请求方式
			con.setRequestProperty("Charset", "utf-8"); // 设置编码
			con.setRequestProperty("connection", "keep-alive");
			con.setRequestProperty("Content-Type", "multipart/form-data"
					+ ";boundary=" + BOUNDARY);
			// Replaces the Charset value set above, as in postShareWithTid.
			con.setRequestProperty("Charset", "UTF-8");

			DataOutputStream dos = new DataOutputStream(con.getOutputStream());
			String pre = "--";
			// usertoken上传
			StringBuffer sb = new StringBuffer();
			sb.append(pre + BOUNDARY + "\r\n");

			sb.append("Content-Disposition: form-data; name=\"usertoken\"\r\n\r\n"
					+ usertoken + "\r\n");

			dos.writeBytes(sb.toString());
			// pid
			StringBuffer sb4 = new StringBuffer();
			sb4.append(pre + BOUNDARY + "\r\n");
			sb4.append("Content-Disposition: form-data; name=\"pid\"\r\n\r\n"
					+ pid + "\r\n");
			dos.writeBytes(sb4.toString());
			// pt
			StringBuffer sb1 = new StringBuffer();
			sb1.append(pre + BOUNDARY + "\r\n");
			sb1.append("Content-Disposition: form-data; name=\"pt\"\r\n\r\n"
					+ pt + "\r\n");
			dos.writeBytes(sb1.toString());
			// MID
			StringBuffer sb3 = new StringBuffer();
			sb3.append(pre + BOUNDARY + "\r\n");
			sb3.append("Content-Disposition: form-data; name=\"mid\"\r\n\r\n"
					+ mid + "\r\n");
			dos.writeBytes(sb3.toString());
			// sid
			StringBuffer sb5 = new StringBuffer();
			sb5.append(pre + BOUNDARY + "\r\n");
			sb5.append("Content-Disposition: form-data; name=\"sid\"\r\n\r\n"
					+ sid + "\r\n");
			dos.writeBytes(sb5.toString());

			// Title
			StringBuffer sb6 = new StringBuffer();
			sb6.append(pre + BOUNDARY + "\r\n");
			sb6.append("Content-Disposition: form-data; name=\"title\""
					+ "\r\n" + "\r\n");
			dos.write(sb6.toString().getBytes());
			dos.write(title.getBytes("utf-8"));
			dos.writeBytes("\r\n");

			// content
			StringBuffer sb7 = new StringBuffer();
			sb7.append(pre + BOUNDARY + "\r\n");
			sb7.append("Content-Disposition: form-data; name=\"content\""
					+ "\r\n" + "\r\n");
			dos.write(sb7.toString().getBytes());
			dos.write(content.getBytes("utf-8"));
			dos.writeBytes("\r\n");

			// fid
			StringBuffer sb8 = new StringBuffer();
			sb8.append(pre + BOUNDARY + "\r\n");
			sb8.append("Content-Disposition: form-data; name=\"fid\"\r\n\r\n"
					+ fid + "\r\n");
			dos.writeBytes(sb8.toString());

			// shareState
			StringBuffer sb9 = new StringBuffer();
			sb9.append(pre + BOUNDARY + "\r\n");
			sb9.append("Content-Disposition: form-data; name=\"shareState\"\r\n\r\n"
					+ shareState + "\r\n");
			dos.writeBytes(sb9.toString());

			// version
			StringBuffer sb10 = new StringBuffer();
			sb10.append(pre + BOUNDARY + "\r\n");
			sb10.append("Content-Disposition: form-data; name=\"version\"\r\n\r\n"
					+ DeviceInfo.versionName + "\r\n");
			dos.writeBytes(sb10.toString());

			// packtype
			StringBuffer sb11 = new StringBuffer();
			sb11.append(pre + BOUNDARY + "\r\n");
			sb11.append("Content-Disposition: form-data; name=\"packtype\""
					+ "\r\n" + "\r\n" + 1 + "\r\n");
			dos.writeBytes(sb11.toString());

			// geniusJson
			StringBuffer sb12 = new StringBuffer();
			sb12.append(pre + BOUNDARY + "\r\n");
			sb12.append("Content-Disposition: form-data; name=\"geniusJson\""
					+ "\r\n" + "\r\n");
			dos.write(sb12.toString().getBytes());
			dos.write(geniusJson.getBytes("utf-8"));
			dos.writeBytes("\r\n");

			// This delimiter ends the geniusJson part. With data null it takes the closing form
			// and ends the body; otherwise it opens the image part.
			dos.writeBytes(pre + BOUNDARY + (data == null ? pre : "") + "\r\n");

			if (data != null) {
				// file上传
				StringBuffer sb2 = new StringBuffer();
				sb2.append("Content-Disposition: form-data; name=\"fileInput\"; filename=\"head.png\"\r\n");
				sb2.append("Content-Type: image/jpeg");
				sb2.append("\r\n");
				sb2.append("\r\n");
				dos.writeBytes(sb2.toString());
				// The image bytes are sent unaltered between the blank line after the headers and
				// the CRLF that precedes the closing delimiter.
				dos.write(data);

				dos.writeBytes("\r\n");
				dos.writeBytes(pre + BOUNDARY + pre + "\r\n");
			}

			dos.flush();
			// 请求结果
			int res = con.getResponseCode();
			status = res;

			Log.e("uploadFile", "response code:" + res);
			if (res == 200) {
				Log.e("uploadFile", "request success");
				con.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						con.getInputStream(), "UTF-8"));
				String inputLine;
				StringBuffer sb14 = new StringBuffer();
				// Lines are concatenated without separators, so the JSON is parsed from a
				// single-line string.
				while ((inputLine = in.readLine()) != null) {
					sb14.append(inputLine);
				}

				String result = sb14.toString();
				Log.e("uploadFile", "result : " + result);

				String resultStr = "";
				String shareError = "";
				String message = "";
				try {
					JSONObject json = new JSONObject(result);
					// A reply missing "result" leaves resultStr as "", which is treated as a
					// failure below.
					if (!json.isNull("result")) {
						resultStr = json.getString("result");
					}
					if (!json.isNull("shareerror")) {
						shareError = json.getString("shareerror");
					}
					if (!json.isNull("message")) {
						message = json.getString("message");
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
					resultStr = "";
				}

				// Only the exact string "1" counts as success, and a numeric 1 also gives "1"
				// through getString. A value such as "true" or "0" sends what = 1.
				if ("1".equals(resultStr)) {
					Message msg = new Message();
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString("shareError", shareError);
					msg.setData(bundle);

					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("message", message);

					msg.setData(bundle);
					handler.sendMessage(msg);
				}

			} else {
				// A non-200 status sends what = 1 with no Bundle.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}

		} catch (MalformedURLException e) {
			ThrowableExtension.printStackTrace(e);

			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);

			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
		// 0 unless getResponseCode returned.
		return status;
	}

	/**
	 * Builds the same body as postShareBasic, with two more text parts written between packtype
	 * and geniusJson: one for pidString and one for summary. Reply handling and return value match
	 * postShareBasic.
	 */
	public static int postShareWithSummary(byte[] data, String RequestURL,
			String usertoken, String pid, int pt, String mid, String sid,
			String title, String content, String fid, String shareState,
			String geniusJson, String pidString, String summary,
			Handler handler) {
		/**
		 * 当文件不为空，把文件包装并且上传
		 */
		int status = 0;
		String BOUNDARY = "----WebKitFormBoundary74dhxmt3OgCdw0xD--";

		// 构造URL
		try {

			java.net.URL url = new URL(HttpSender.resolve(RequestURL));

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);

			con.setDoInput(true); // 允许输入流
			con.setDoOutput(true); // 允许输出流
			con.setUseCaches(false); // 不允许使用缓存
			con.setRequestMethod("POST"); // 请求方式
			con.setRequestProperty("Charset", "utf-8"); // 设置编码
			con.setRequestProperty("connection", "keep-alive");
			con.setRequestProperty("Content-Type", "multipart/form-data"
					+ ";boundary=" + BOUNDARY);
			con.setRequestProperty("Charset", "UTF-8");

			DataOutputStream dos = new DataOutputStream(con.getOutputStream());
			String pre = "--";
			// usertoken上传
			StringBuffer sb = new StringBuffer();
			sb.append(pre + BOUNDARY + "\r\n");

			sb.append("Content-Disposition: form-data; name=\"usertoken\"\r\n\r\n"
					+ usertoken + "\r\n");

			dos.writeBytes(sb.toString());
			// pid
			StringBuffer sb4 = new StringBuffer();
			sb4.append(pre + BOUNDARY + "\r\n");
			sb4.append("Content-Disposition: form-data; name=\"pid\"\r\n\r\n"
					+ pid + "\r\n");
			dos.writeBytes(sb4.toString());
			// pt
			StringBuffer sb1 = new StringBuffer();
			sb1.append(pre + BOUNDARY + "\r\n");
			sb1.append("Content-Disposition: form-data; name=\"pt\"\r\n\r\n"
					+ pt + "\r\n");
			dos.writeBytes(sb1.toString());
			// MID
			StringBuffer sb3 = new StringBuffer();
			sb3.append(pre + BOUNDARY + "\r\n");
			sb3.append("Content-Disposition: form-data; name=\"mid\"\r\n\r\n"
					+ mid + "\r\n");
			dos.writeBytes(sb3.toString());
			// sid
			StringBuffer sb5 = new StringBuffer();
			sb5.append(pre + BOUNDARY + "\r\n");
			sb5.append("Content-Disposition: form-data; name=\"sid\"\r\n\r\n"
					+ sid + "\r\n");
			dos.writeBytes(sb5.toString());

			// Title
			StringBuffer sb6 = new StringBuffer();
			sb6.append(pre + BOUNDARY + "\r\n");
			sb6.append("Content-Disposition: form-data; name=\"title\""
					+ "\r\n" + "\r\n");
			dos.write(sb6.toString().getBytes());
			dos.write(title.getBytes("utf-8"));
			dos.writeBytes("\r\n");

			// content
			StringBuffer sb7 = new StringBuffer();
			sb7.append(pre + BOUNDARY + "\r\n");
			sb7.append("Content-Disposition: form-data; name=\"content\""
					+ "\r\n" + "\r\n");
			dos.write(sb7.toString().getBytes());
			dos.write(content.getBytes("utf-8"));
			dos.writeBytes("\r\n");

			// fid
			StringBuffer sb8 = new StringBuffer();
			sb8.append(pre + BOUNDARY + "\r\n");
			sb8.append("Content-Disposition: form-data; name=\"fid\"\r\n\r\n"
					+ fid + "\r\n");
			dos.writeBytes(sb8.toString());

			// shareState
			StringBuffer sb9 = new StringBuffer();
			sb9.append(pre + BOUNDARY + "\r\n");
			sb9.append("Content-Disposition: form-data; name=\"shareState\"\r\n\r\n"
					+ shareState + "\r\n");
			dos.writeBytes(sb9.toString());

			// version
			StringBuffer sb10 = new StringBuffer();
			sb10.append(pre + BOUNDARY + "\r\n");
			sb10.append("Content-Disposition: form-data; name=\"version\"\r\n\r\n"
					+ DeviceInfo.versionName + "\r\n");
			dos.writeBytes(sb10.toString());

			// packtype
			StringBuffer sb11 = new StringBuffer();
			sb11.append(pre + BOUNDARY + "\r\n");
			sb11.append("Content-Disposition: form-data; name=\"packtype\""
					+ "\r\n" + "\r\n" + 1 + "\r\n");
			dos.writeBytes(sb11.toString());

			// pid
			StringBuffer sb13 = new StringBuffer();
			sb13.append(pre + BOUNDARY + "\r\n");
			// This part is also named pid and carries pidString, so the body holds two parts named
			// pid, the earlier one carrying pid.
			sb13.append("Content-Disposition: form-data; name=\"pid\"\r\n\r\n"
					+ pidString + "\r\n");
			dos.writeBytes(sb13.toString());

			// summary
			StringBuffer sb15 = new StringBuffer();
			sb15.append(pre + BOUNDARY + "\r\n");
			sb15.append("Content-Disposition: form-data; name=\"summary\""
					+ "\r\n" + "\r\n" + summary + "\r\n");
			// The whole part, headers and value together, is encoded as UTF-8 in a single step, so
			// a non-ASCII summary arrives intact. A null summary is appended as the text "null"
			// rather than throwing.
			dos.write(sb15.toString().getBytes("utf-8"));

			// geniusJson
			StringBuffer sb12 = new StringBuffer();
			sb12.append(pre + BOUNDARY + "\r\n");
			sb12.append("Content-Disposition: form-data; name=\"geniusJson\""
					+ "\r\n" + "\r\n");
			dos.write(sb12.toString().getBytes());
			dos.write(geniusJson.getBytes("utf-8"));
			dos.writeBytes("\r\n");

			// This delimiter opens the optional image part. When data is null, it is the last
			// bytes of the body, in its closing form.
			dos.writeBytes(pre + BOUNDARY + (data == null ? pre : "") + "\r\n");

			// Without data the body has already ended with the closing delimiter, and nothing more
			// is written before the flush.
			if (data != null) {
				// file上传
				StringBuffer sb2 = new StringBuffer();
				sb2.append("Content-Disposition: form-data; name=\"fileInput\"; filename=\"head.png\"\r\n");
				sb2.append("Content-Type: image/jpeg");
				sb2.append("\r\n");
				sb2.append("\r\n");
				dos.writeBytes(sb2.toString());
				dos.write(data);

				dos.writeBytes("\r\n");
				dos.writeBytes(pre + BOUNDARY + pre + "\r\n");
			}

			// All parts must be written before getResponseCode, since that call ends the request
			// body.
			dos.flush();
			// 请求结果
			int res = con.getResponseCode();
			status = res;

			Log.e("uploadFile", "response code:" + res);
			if (res == 200) {
				Log.e("uploadFile", "request success");
				con.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						con.getInputStream(), "UTF-8"));
				String inputLine;
				StringBuffer sb14 = new StringBuffer();
				while ((inputLine = in.readLine()) != null) {
					sb14.append(inputLine);
				}

				String result = sb14.toString();
				Log.e("uploadFile", "result : " + result);

				String resultStr = "";
				String shareError = "";
				String message = "";
				try {
					JSONObject json = new JSONObject(result);
					if (!json.isNull("result")) {
						resultStr = json.getString("result");
					}
					if (!json.isNull("shareerror")) {
						shareError = json.getString("shareerror");
					}
					if (!json.isNull("message")) {
						message = json.getString("message");
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
					resultStr = "";
				}

				// Success sends what = 0 with shareError, and failure sends what = 1 with message,
				// both inside a Bundle.
				if ("1".equals(resultStr)) {
					Message msg = new Message();
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString("shareError", shareError);
					msg.setData(bundle);

					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("message", message);

					msg.setData(bundle);
					handler.sendMessage(msg);
				}

			} else {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}

		} catch (MalformedURLException e) {
			ThrowableExtension.printStackTrace(e);

			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);

			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
		// The HTTP status, or 0 when a failure came before any status was read.
		return status;
	}

	/**
	 * 读取Stream至String，每行后追加换行
	 */
	public static String readStreamToString(InputStream inStream,
			String charsetNames) {
		// Each line read gets "\n" appended, so "a\r\nb" comes back as "a\nb\n", with a trailing
		// newline even when the stream had none. An empty stream gives "".
		StringBuilder builder = new StringBuilder();
		BufferedReader in = null;
		try {
			in = new BufferedReader(
					new InputStreamReader(inStream, charsetNames));
			String line = "";
			// readLine returns null at the end of the stream, which ends the loop.
			while ((line = in.readLine()) != null) {
				builder.append(line + "\n");
			}
		} catch (Exception e) {
			// A read error prints the trace and the text gathered so far is returned. An unknown
			// charset name fails while the reader is being built, and "" is returned.
			ThrowableExtension.printStackTrace(e);
		} finally {
			// in is null only when the reader could not be built. Closing the BufferedReader also
			// closes inStream.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		// The result is never null, so callers can parse it without a null check.
		return builder.toString();
	}
}
