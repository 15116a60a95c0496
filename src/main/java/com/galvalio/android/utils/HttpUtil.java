/*
 * Sends HTTP requests off the caller's path and reports results through listener callbacks. Each
 * request method builds an Apache HttpClient request, runs it through the one lazily created
 * shared client from getHttpClient, and tries up to retryTimes times, sleeping interval
 * milliseconds after each failed attempt. The first 200 response with a non-empty body ends the
 * attempts with a success callback, and running out of attempts ends them with a failure callback.
 * GET and form POST send a uid/lid cookie, ask for gzip and decode through toStringFromGZIP. File
 * uploads either PUT the raw file or POST a multipart body of the file, Base64 JSON params and an
 * MD5 signature, reporting progress while bytes are written.
 */
package com.galvalio.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.galvalio.android.DZQPrefrence;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * All members are static; the only state shared between calls and threads is the cached client in
 * mHttpClient.
 */
public class HttpUtil {
   private final static String TAG = "HttpUtil";
   /**
    * Callbacks for the upload methods. They run on the worker or executor thread that performs the
    * upload, except in postFileForString2, where they run on the thread that called it.
    */
   public interface HttpUploadListener {
      void onUploadFinish(String httpStr);
      void onUploadFail();
      /**
       * Receives percentages in strictly increasing order within one transmission of the multipart
       * body, from inside the entity's writeTo while bytes are still being sent.
       */
      void progress(int percent);

      /**
       * Only postFileForString2 calls this. It hands over the request object before headers and
       * entity are set, so the caller can hold on to it, for example to abort it.
       */
      void onHttpPostInited(HttpPost httpPost);
   }

   /**
    * Callbacks for the string-returning GET and form POST methods; either one runs on the executor
    * thread that performed the request.
    */
   public interface HttpStringListener {
      void onDownloadFinish(String httpStr);
      void onDownloadFail();
   }

   /**
    * Starts a new thread per call and PUTs the file as the raw request body. With retryTimes of
    * zero or less the loop never runs and onUploadFail is called at once. The listener is called
    * without a null check, so it must be non-null.
    */
   public static void putFileForString(final String uri, final File file, final int retryTimes, final int interval, final HttpUploadListener listener) {
      Thread thread = new Thread(new Runnable() {

         @Override
         public void run() {
            LogUtil.d(TAG, "filePath: " + file.getAbsolutePath());
            //使用put请求上传文件
            HttpPut httpPut = new HttpPut(uri);
            // Asks the server to close the connection after replying, so each attempt gets its own
            // connection from the pool.
            httpPut.setHeader("Connection", "Close");
            // FileEntity re-reads the file on each write, so the same request object can be
            // executed again on every retry.
            httpPut.setEntity(new FileEntity(file, "UTF-8"));
            // Declared outside the loop so the cleanup after the loop can still reach the last
            // response body.
            HttpEntity httpEntity = null;
            for (int i = 0; i < retryTimes; i++) {
               try {
                  LogUtil.i(TAG, "开始提交文件, 文件长度：" + file.length());
                  // Blocks for up to the 20 s connect and 20 s socket timeouts configured in
                  // getDefaultHttpClient; a timeout surfaces as an exception and counts as one
                  // failed attempt.
                  HttpResponse httpResponse = getHttpClient().execute(httpPut);
                  if (httpResponse != null) {
                     StatusLine statusLine = httpResponse.getStatusLine();
                     if (statusLine != null) {
                        int statusCode = statusLine.getStatusCode();
                        if (HttpStatus.SC_OK == statusCode) {
                           httpEntity = httpResponse.getEntity();
                           if (httpEntity != null) {
                              // Reads the whole body into memory, using the charset the response
                              // declares or UTF-8 when it declares none.
                              String httpStr = EntityUtils.toString(httpEntity, HTTP.UTF_8);
                              // An empty body is not treated as success; control falls through to
                              // the sleep and the next attempt.
                              if (!TextUtils.isEmpty(httpStr)) {
                                 // 上传成功, 处理返回结果
                                 LogUtil.i(TAG, "上传文件服务端返回字符串: " + httpStr);
                                 listener.onUploadFinish(httpStr);
                                 // Aborting releases the connection before returning, since the
                                 // success path skips the cleanup after the loop.
                                 httpPut.abort();
                                 return;
                              } else {
                                 LogUtil.e(TAG, "上传返回 httpStr is null");
                              }
                           } else {
                              LogUtil.e(TAG, "上传返回 entity is null");
                           }
                        } else {
                           LogUtil.w(TAG, "上传返回 statusCode is unexpected, code: " + statusCode);
                        }
                     } else {
                        LogUtil.w(TAG, "上传返回 statusLine is null");
                     }
                  } else {
                     LogUtil.w(TAG, "上传返回 httpResponse is null");
                  }
               } catch (Exception e) {
                  LogUtil.w(TAG, "上传文件有异常", e);
               } finally {
                  // Consuming the body returns the pooled connection before the next attempt. The
                  // finally block also runs on the success return, after the listener has been
                  // called.
                  if (httpEntity != null) {
                     try {
                        httpEntity.consumeContent();
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                  }
               }

               try {
                  // Runs after every failed attempt, including the last. With retryTimes 3 and
                  // interval 1000, failure is reported only after three attempts and about 3 s of
                  // sleeping. An interrupt is only printed, and the loop goes on.
                  Thread.sleep(interval);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }
            httpPut.abort();
            if (httpEntity != null) {
               try {
                  httpEntity.consumeContent();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
            // Reached only when no attempt produced a 200 response with a non-empty body.
            listener.onUploadFail();
         }
      });

      thread.start();
   }

   /**
    * Submits a form-encoded POST to the given executor, which is used without a null check and
    * must therefore be non-null. The listener is also called without a check. Gzip responses are
    * decoded by toStringFromGZIP.
    */
   public static void postForString(final Context context, ExecutorService executor, final String uri, final ArrayList<BasicNameValuePair> basicNameValuePairs, final int retryTimes, final int interval, final HttpStringListener listener) {
      LogUtil.i(TAG, "http post 请求 url :" + uri);

      final Runnable task = new Runnable() {

         @Override
         public void run() {
            // Fetched once per task and reused for every retry of this request.
            HttpClient httpClient = getHttpClient();
            HttpPost httpPost = new HttpPost(uri);
            httpPost.setHeader("Connection", "Keep-Alive");
            httpPost.setHeader("User-Agent", "android2.3");
            // Uid and lid are read from preferences when the task runs, not when it is submitted,
            // so the cookie reflects the values at execution time.
            httpPost.setHeader("Cookie", "UID=" + DZQPrefrence.getMyUid(context) +
                  "; LID=" + DZQPrefrence.getMyLid(context));
            // Lets the server compress the reply; toStringFromGZIP inflates it when the response
            // carries a gzip Content-Encoding.
            httpPost.setHeader("Accept-Encoding", "gzip");
            HttpEntity entity = null;
            try {
               // Encodes the pairs as application/x-www-form-urlencoded UTF-8. The entity holds
               // its bytes in memory, so it can be sent again on each retry.
               UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(basicNameValuePairs, HTTP.UTF_8);
               httpPost.setEntity(urlEncodedFormEntity);
            } catch (Exception e) {
               LogUtil.e(TAG, "post 请求设置参数异常", e);
               // A parameter encoding failure is reported at once, without sending any request.
               listener.onDownloadFail();
               return;
            }
            for (int i = 0; i < retryTimes; i++) {
               try {
                  HttpResponse httpResponse = httpClient.execute(httpPost);
                  if (httpResponse != null) {
                     StatusLine statusLine = httpResponse.getStatusLine();
                     if (statusLine != null) {
                        int statusCode = statusLine.getStatusCode();
                        if (HttpStatus.SC_OK == statusCode) {
                           entity = httpResponse.getEntity();
                           if (entity != null) {
                              String strResult = toStringFromGZIP(entity);
                              // An empty result is not success; the attempt is treated as failed
                              // and retried after the sleep.
                              if(!CommonUtil.isEmpty(strResult)){
                                 LogUtil.i(TAG, "http请求成功返回");
                                 listener.onDownloadFinish(strResult);
                                 httpPost.abort();
                                 return;
                              }
                           } else {
                              LogUtil.e(TAG, "post返回 entity is null");
                           }
                        } else {
                           // The body of a non-200 response is kept so the finally block consumes
                           // it and frees the connection before the retry.
                           entity = httpResponse.getEntity();
                           LogUtil.w(TAG, "post返回 statusCode is unexpected, code: " + statusCode);
                        }
                     } else {
                        LogUtil.w(TAG, "post返回 statusLine is null");
                     }
                  } else {
                     LogUtil.w(TAG, "post返回 httpResponse is null");
                  }
               } catch (Exception e) {
                  LogUtil.w(TAG, "post有异常", e);
               } finally {
                  if (entity != null) {
                     try {
                        entity.consumeContent();
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                  }
               }

               try {
                  Thread.sleep(interval);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }
            // Every attempt failed; aborting releases any connection still held by this request.
            httpPost.abort();
            listener.onDownloadFail();
         }
      };

      executor.execute(task);
   }

   /**
    * Single client shared by all requests and threads, created on first use.
    */
   private static HttpClient mHttpClient;

   /**
    * Synchronized so two threads racing on first use still create only one client; later calls
    * just return the cached instance.
    */
   public synchronized static HttpClient getHttpClient() {
      if (mHttpClient == null) {
         mHttpClient = getDefaultHttpClient();
      }
      return mHttpClient;
   }

   /**
    * Builds a client with 20 s connect, read and pool-wait timeouts, HTTP/1.1, UTF-8 content
    * charset, and a thread-safe pool of at most 100 connections.
    */
   private static HttpClient getDefaultHttpClient() {
      int CONNECTION_TIMEOUT = 20 * 1000;
      int SO_TIMEOUT = 20 * 1000;

      HttpParams params = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
      // The socket timeout limits how long a read may wait between packets, not the total transfer
      // time, so a slow but steady upload can exceed 20 s.
      HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
      // Disables Nagle's algorithm so small requests are sent without waiting to be batched.
      HttpConnectionParams.setTcpNoDelay(params, true);

      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

      // Per-route and total limits are both 100, so a single host can use the whole pool.
      int maxConnectionsPerRoute = 100;
      ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(maxConnectionsPerRoute);

      // Bounds how long a request waits for a free pooled connection when all 100 are in use.
      ConnManagerParams.setTimeout(params, SO_TIMEOUT);
      int maxTotalConnections = 100;
      ConnManagerParams.setMaxTotalConnections(params, maxTotalConnections);
      ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRouteBean);

      SchemeRegistry schemeRegistry = new SchemeRegistry();
      // Only http on port 80 and https on port 443 are registered; a URL with any other scheme has
      // no socket factory.
      schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
      // The thread-safe manager is what lets the one shared client serve executor threads and
      // upload threads at the same time.
      ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(params,
            schemeRegistry);
      HttpClient client = new DefaultHttpClient(connectionManager, params);
      return client;
   }

   /**
    * Runs a GET on the executor; unlike the other methods, the listener here may be null. An empty
    * 200 body ends the attempts with onDownloadFail instead of retrying.
    */
   public static void getForString(final Context context, ExecutorService executor, final String uri, final int retryTimes, final int interval, final HttpStringListener listener) {
      LogUtil.i(TAG, "get url : " + uri);
      Runnable task = new Runnable() {

         @Override
         public void run() {
            HttpGet httpGet = new HttpGet(uri);
            // Unlike postForString, which asks for Keep-Alive, this request asks the server to
            // close the connection after replying.
            httpGet.setHeader("Connection", "Close");
            httpGet.setHeader("User-Agent", "android2.3");
            httpGet.setHeader("Cookie", "UID=" + DZQPrefrence.getMyUid(context) +
                  "; LID=" + DZQPrefrence.getMyLid(context));
            httpGet.setHeader("Accept-Encoding", "gzip");

            HttpEntity entity = null;
            for (int i = 0; i < retryTimes; i++) {
               try {
                  HttpResponse httpResponse = getHttpClient().execute(httpGet);
                  if (httpResponse != null) {
                     StatusLine statusLine = httpResponse.getStatusLine();
                     if (statusLine != null) {
                        int statusCode = statusLine.getStatusCode();
                        if (HttpStatus.SC_OK == statusCode) {
                           entity = httpResponse.getEntity();
                           // Any 200 response with a body ends the loop, whether or not the
                           // decoded string is empty.
                           if (entity != null) {
                              String strResult = toStringFromGZIP(entity);
                              if(strResult != null && strResult.length() > 0){
                                 if (listener != null) {
                                    listener.onDownloadFinish(strResult);
                                 }
                              } else {
                                 if (listener != null) {
                                    listener.onDownloadFail();
                                 }
                              }
                              // Aborts and consumes the body before returning, since this path
                              // skips the cleanup after the loop.
                              httpGet.abort();
                              try {
                                 entity.consumeContent();
                              } catch (IOException e) {
                                 e.printStackTrace();
                              }
                              return;
                           } else {
                              LogUtil.e(TAG, "下载文件 httpEntity is null or httpEntity is not stream");
                           }
                        } else {
                           // Non-200 statuses are retried after the sleep like any other failed
                           // attempt.
                           LogUtil.w(TAG, "get, status code unexpected: " + statusCode);
                        }
                     } else {
                        LogUtil.w(TAG, "get, statusLine is null");
                     }
                  } else {
                     LogUtil.w(TAG, "get, httpResponse is null");
                  }
               } catch (Exception e) {
                  LogUtil.w(TAG, "get 异常", e);
               }

               try {
                  Thread.sleep(interval);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }

            // Releases the request and any stored body before reporting the failure.
            httpGet.abort();
            if (entity != null) {
               try {
                  entity.consumeContent();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
            if (listener != null) {
               listener.onDownloadFail();
            }
         }
      };

      // A null executor gets a new cached thread pool on each call rather than a shared one.
      if (executor == null) {
         executor = Executors.newCachedThreadPool();
      }
      executor.execute(task);
   }

   /**
    * Starts a new thread per call and POSTs a multipart form. The JSON params hold the file name,
    * an access key id, and either the stored uid/lid or fixed fallback values. The params are
    * Base64-encoded, then signed with MD5 over the Base64 text joined to a fixed suffix. Progress
    * is reported as the body is written.
    */
   public static void postFileForString(final Context context, final String uploadUrl, final File file, final int retryTimes, final int interval, final HttpUploadListener listener) {
      Thread thread = new Thread(new Runnable() {

         @Override
         public void run() {
            LogUtil.d(TAG, "filePath: " + file.getAbsolutePath());
            LogUtil.d(TAG, "uploadUrl: " + uploadUrl);

            // The uid is read into authorId here but read again for the check below; both reads
            // come from the same preference.
            long authorId = DZQPrefrence.getMyUid(context);
            final String lid = DZQPrefrence.getMyLid(context);
            String base64Str;
            JSONObject jsonObject = new JSONObject();
            try {
               jsonObject.put("save-key", file.getName());
               jsonObject.put("accessKeyId", "ACCESS_KEY_ID_PLACEHOLDER");
               // The stored identity is used only when the uid is positive and the lid is
               // non-empty; otherwise the fixed fallback pair is sent.
               if (DZQPrefrence.getMyUid(context) > 0 && !CommonUtil.isEmpty(lid)) {
                  jsonObject.put("uid", authorId);
                  jsonObject.put("lid", lid);
               } else {
                  jsonObject.put("uid", 618);
                  jsonObject.put("lid", "LID_PLACEHOLDER");
               }
               byte[] jsonBytes = jsonObject.toString().getBytes("UTF-8");
               // Base64.DEFAULT breaks lines every 76 characters and ends with a newline; those
               // characters are part of the string that is signed and sent.
               base64Str = Base64.encodeToString(jsonBytes, 0, jsonBytes.length, Base64.DEFAULT);
            } catch (Exception e) {
               LogUtil.e(TAG, "base64 json 异常", e);
               // A JSON or encoding failure is reported at once, without sending anything.
               listener.onUploadFail();
               return;
            }

            // The server can only check the signature if it joins the same Base64 text, newlines
            // included, to the same suffix before hashing.
            String signature = CommonUtil.getMD5(base64Str + "&SIGN_SALT_PLACEHOLDER");
            // Wraps the real output stream so every byte the multipart body writes is counted; a
            // new counting stream, starting at zero, is made on each writeTo call, so each retry
            // reports progress from the start again.
            MultipartEntity multiEntity = new MultipartEntity(HttpMultipartMode.STRICT) {
               @Override
               public void writeTo(OutputStream outstream) throws IOException {
                  super.writeTo(new OutputStream() {
                     private long progress = 0;
                     private int lastProgressPercent = 0;

                     // Integer percent of bytes written over the total body length. For a
                     // 2000-byte body, after 500 bytes it is 500 * 100 / 2000 = 25. Only a value
                     // above the last reported one is passed on, so repeated small writes cause at
                     // most one callback per percent.
                     private void callBack() {
                        if (listener != null) {
                           // The long multiplication runs before the division, so the percent is
                           // exact to the whole number and does not round to zero for partial
                           // progress.
                           int percent = (int) (progress * 100 / getContentLength());
                           if (percent > lastProgressPercent) {
                              listener.progress(percent);
                              lastProgressPercent = percent;
                           }
                        }
                     }

                     @Override
                     public void close() throws IOException {
                        // close and flush pass straight through, so the wrapper never buffers and
                        // the count matches what was handed to the real stream.
                        outstream.close();
                     }

                     @Override
                     public void flush() throws IOException {
                        outstream.flush();
                     }

                     @Override
                     public void write(byte[] buffer, int offset, int count) throws IOException {
                        // Writes first and counts afterwards, so a write that throws is not
                        // counted as progress.
                        outstream.write(buffer, offset, count);
                        progress += count;
                        callBack();
                     }

                     @Override
                     public void write(byte[] buffer) throws IOException {
                        outstream.write(buffer);
                        // Counts the whole array, since this overload writes all of it.
                        progress += buffer.length;
                        callBack();
                     }

                     @Override
                     public void write(int oneByte) throws IOException {
                        outstream.write(oneByte);
                        progress += 1;
                        callBack();
                     }
                  });
               }
            };

            // The file part is streamed from disk each time the entity is written, so the file
            // must still exist on every retry.
            multiEntity.addPart("file", new FileBody(file));
            try {
               // StringBody declares UnsupportedEncodingException, which is why these two parts
               // are added inside their own try.
               multiEntity.addPart("params", new StringBody(base64Str, Charset.forName(HTTP.UTF_8)));
               multiEntity.addPart("signature", new StringBody(signature, Charset.forName(HTTP.UTF_8)));
            } catch (UnsupportedEncodingException e) {
               LogUtil.e(TAG, "添加post参数异常", e);
               listener.onUploadFail();
               return;
            }
            //通过httppost
            HttpPost httpPost = new HttpPost(uploadUrl);
            httpPost.setHeader("Connection", "Close");
            // The multipart entity is set once and sent again on each retry; each send rereads the
            // file and repeats the progress callbacks.
            httpPost.setEntity(multiEntity);
            //通过接口判断响应的状态
            HttpEntity entity = null;
            // Same retry, sleep and cleanup flow as putFileForString, but with the multipart body.
            for (int i = 0; i < retryTimes; i++) {
               try {
                  LogUtil.i(TAG, "开始提交文件, 文件长度：" + file.length());
                  HttpResponse httpResponse = getHttpClient().execute(httpPost);
                  if (httpResponse != null) {
                     StatusLine statusLine = httpResponse.getStatusLine();
                     if (statusLine != null) {
                        int statusCode = statusLine.getStatusCode();
                        if (HttpStatus.SC_OK == statusCode) {
                           entity = httpResponse.getEntity();
                           if (entity != null) {
                              // Reads the upload reply as a string using the declared charset, or
                              // UTF-8 if none is declared.
                              String httpStr = EntityUtils.toString(entity, HTTP.UTF_8);
                              if (!TextUtils.isEmpty(httpStr)) {
                                 // 上传成功, 处理返回结果
                                 LogUtil.i(TAG, "上传文件服务端返回字符串: " + httpStr);
                                 // The listener is used without a null check on this path, so it
                                 // must be non-null even though callBack checks it.
                                 listener.onUploadFinish(httpStr);
                                 httpPost.abort();
                                 return;
                              } else {
                                 LogUtil.e(TAG, "上传返回 httpStr is null");
                              }
                           } else {
                              LogUtil.e(TAG, "上传返回 entity is null");
                           }
                        } else {
                           LogUtil.w(TAG, "上传返回 statusCode is unexpected, code: " + statusCode);
                        }
                     } else {
                        LogUtil.w(TAG, "上传返回 statusLine is null");
                     }
                  } else {
                     LogUtil.w(TAG, "上传返回 httpResponse is null");
                  }
               } catch (Exception e) {
                  LogUtil.w(TAG, "上传文件有异常", e);
               } finally {
                  if (entity != null) {
                     try {
                        entity.consumeContent();
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                  }
               }

               try {
                  Thread.sleep(interval);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }
            // Every attempt failed; the request is aborted and the last body consumed before
            // reporting the failure.
            httpPost.abort();
            if (entity != null) {
               try {
                  entity.consumeContent();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
            listener.onUploadFail();
         }
      });

      thread.start();
   }

   /**
    * Same multipart upload as postFileForString, but it runs on the calling thread and blocks it
    * through every attempt and sleep, so it must be called off the Android main thread. It exposes
    * the request through onHttpPostInited and reports 100 percent only after the server replies.
    */
   public static void postFileForString2(final Context context, final String uploadUrl, final File file, final int retryTimes, final int interval, final HttpUploadListener listener) {
      LogUtil.i(TAG, "filePath: " + file.getAbsolutePath());
      LogUtil.i(TAG, "uploadUrl: " + uploadUrl);

      long authorId = DZQPrefrence.getMyUid(context);
      final String lid = DZQPrefrence.getMyLid(context);
      String base64Str;
      JSONObject jsonObject = new JSONObject();
      try {
         jsonObject.put("save-key", file.getName());
         jsonObject.put("accessKeyId", "ACCESS_KEY_ID_PLACEHOLDER");
         if (DZQPrefrence.getMyUid(context) > 0 && !CommonUtil.isEmpty(lid)) {
            jsonObject.put("uid", authorId);
            jsonObject.put("lid", lid);
         } else {
            jsonObject.put("uid", 618);
            jsonObject.put("lid", "LID_PLACEHOLDER");
         }
         byte[] jsonBytes = jsonObject.toString().getBytes("UTF-8");
         base64Str = Base64.encodeToString(jsonBytes, 0, jsonBytes.length, Base64.DEFAULT);
      } catch (Exception e) {
         LogUtil.e(TAG, "base64 json 异常", e);
         listener.onUploadFail();
         return;
      }

      String signature = CommonUtil.getMD5(base64Str + "&SIGN_SALT_PLACEHOLDER");
      MultipartEntity multiEntity = new MultipartEntity(HttpMultipartMode.STRICT) {
         @Override
         public void writeTo(OutputStream outstream) throws IOException {
            super.writeTo(new OutputStream() {
               // A double makes the division below floating point. For a 2000-byte body, after
               // 1999 bytes it is 1999 / 2000 * 100 = 99.95, which truncates to 99.
               private double progress = 0;
               private int lastProgressPercent = 0;

               private void callBack() {
                  if (listener != null) {
                     int percent = (int) (progress / getContentLength() * 100);
                     if (percent > lastProgressPercent) {
                        // The stream never reports 100, even when every byte is written; 100 is
                        // sent only after a successful reply. lastProgressPercent still advances,
                        // so 100 is not reported twice.
                        if(percent < 100){
                           listener.progress(percent);
                        }
                        lastProgressPercent = percent;
                     }
                  }
               }

               @Override
               public void close() throws IOException {
                  outstream.close();
               }

               @Override
               public void flush() throws IOException {
                  outstream.flush();
               }

               @Override
               public void write(byte[] buffer, int offset, int count) throws IOException {
                  outstream.write(buffer, offset, count);
                  progress += count;
                  callBack();
               }

               @Override
               public void write(byte[] buffer) throws IOException {
                  outstream.write(buffer);
                  progress += buffer.length;
                  callBack();
               }

               @Override
               public void write(int oneByte) throws IOException {
                  outstream.write(oneByte);
                  progress ++;
                  callBack();
               }
            });
         }
      };

      multiEntity.addPart("file", new FileBody(file));
      try {
         multiEntity.addPart("params", new StringBody(base64Str, Charset.forName(HTTP.UTF_8)));
         multiEntity.addPart("signature", new StringBody(signature, Charset.forName(HTTP.UTF_8)));
      } catch (UnsupportedEncodingException e) {
         LogUtil.e(TAG, "添加post参数异常", e);
         listener.onUploadFail();
         return;
      }
      //通过httppost
      HttpPost httpPost = new HttpPost(uploadUrl);
      if(listener != null){
         // Called before headers and entity are set, so at that moment the caller sees a bare
         // request for the URL.
         listener.onHttpPostInited(httpPost);
      }
      httpPost.setHeader("Connection", "Close");
      httpPost.setEntity(multiEntity);
      //通过接口判断响应的状态
      HttpEntity entity = null;
      for (int i = 0; i < retryTimes; i++) {
         try {
            LogUtil.i(TAG, "开始提交文件, 文件长度：" + file.length());
            HttpResponse httpResponse = getHttpClient().execute(httpPost);
            if (httpResponse != null) {
               StatusLine statusLine = httpResponse.getStatusLine();
               if (statusLine != null) {
                  int statusCode = statusLine.getStatusCode();
                  // The body is captured for any status, so the finally block consumes non-200
                  // replies too and frees their connections.
                  entity = httpResponse.getEntity();
                  if (HttpStatus.SC_OK == statusCode) {
                     if (entity != null) {
                        String httpStr = EntityUtils.toString(entity, HTTP.UTF_8);
                        if (!TextUtils.isEmpty(httpStr)) {
                           // 上传成功, 处理返回结果
                           LogUtil.i(TAG, "上传文件服务端返回字符串: " + httpStr);
                           listener.onUploadFinish(httpStr);
                           // Sent after onUploadFinish, so a listener sees the finish callback
                           // before the final progress value.
                           listener.progress(100);
                           httpPost.abort();
                           return;
                        } else {
                           LogUtil.e(TAG, "上传返回 httpStr is null");
                        }
                     } else {
                        LogUtil.e(TAG, "上传返回 entity is null");
                     }
                  } else {
                     // Reads the error body into the log message; this consumes the content before
                     // the finally block runs.
                     LogUtil.w(TAG, "上传返回 statusCode is unexpected, code: " + statusCode +
                           "|| msg1 : " + statusLine.getReasonPhrase() + " || msg2 : " + EntityUtils.toString(entity, HTTP.UTF_8));
                  }
               } else {
                  LogUtil.w(TAG, "上传返回 statusLine is null");
               }
            } else {
               LogUtil.w(TAG, "上传返回 httpResponse is null");
            }
         } catch (Exception e) {
            LogUtil.w(TAG, "上传文件有异常", e);
         } finally {
            if (entity != null) {
               try {
                  entity.consumeContent();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         }

         try {
            Thread.sleep(interval);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }
      httpPost.abort();
      if (entity != null) {
         try {
            entity.consumeContent();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
      // Runs on the caller's thread once every attempt has failed.
      listener.onUploadFail();
   }

   /**
    * Same multipart upload and progress reporting as postFileForString, but run as a task on the
    * given executor instead of a new thread. The executor is used without a null check and must be
    * non-null.
    */
   public static void postFileForString3(final Context context, final String uploadUrl, final File file, final int retryTimes, final int interval, final HttpUploadListener listener, ExecutorService executor) {
      Runnable task = new Runnable() {
         @Override
         public void run() {
            LogUtil.d(TAG, "filePath: " + file.getAbsolutePath());
            LogUtil.d(TAG, "uploadUrl: " + uploadUrl);

            long authorId = DZQPrefrence.getMyUid(context);
            final String lid = DZQPrefrence.getMyLid(context);
            String base64Str;
            JSONObject jsonObject = new JSONObject();
            try {
               jsonObject.put("save-key", file.getName());
               jsonObject.put("accessKeyId", "ACCESS_KEY_ID_PLACEHOLDER");
               // The same identity rule applies: the stored uid and lid only when the uid is
               // positive and the lid is non-empty.
               if (DZQPrefrence.getMyUid(context) > 0 && !CommonUtil.isEmpty(lid)) {
                  jsonObject.put("uid", authorId);
                  jsonObject.put("lid", lid);
               } else {
                  jsonObject.put("uid", 618);
                  jsonObject.put("lid", "LID_PLACEHOLDER");
               }
               byte[] jsonBytes = jsonObject.toString().getBytes("UTF-8");
               base64Str = Base64.encodeToString(jsonBytes, 0, jsonBytes.length, Base64.DEFAULT);
            } catch (Exception e) {
               LogUtil.e(TAG, "base64 json 异常", e);
               listener.onUploadFail();
               return;
            }

            String signature = CommonUtil.getMD5(base64Str + "&SIGN_SALT_PLACEHOLDER");
            MultipartEntity multiEntity = new MultipartEntity(HttpMultipartMode.STRICT) {
               @Override
               public void writeTo(OutputStream outstream) throws IOException {
                  super.writeTo(new OutputStream() {
                     private long progress = 0;
                     private int lastProgressPercent = 0;

                     private void callBack() {
                        if (listener != null) {
                           // Same integer percent as postFileForString, so 100 can be reported
                           // from the stream here once the last byte is written.
                           int percent = (int) (progress * 100 / getContentLength());
                           if (percent > lastProgressPercent) {
                              listener.progress(percent);
                              lastProgressPercent = percent;
                           }
                        }
                     }

                     @Override
                     public void close() throws IOException {
                        outstream.close();
                     }

                     @Override
                     public void flush() throws IOException {
                        outstream.flush();
                     }

                     @Override
                     public void write(byte[] buffer, int offset, int count) throws IOException {
                        outstream.write(buffer, offset, count);
                        progress += count;
                        callBack();
                     }

                     @Override
                     public void write(byte[] buffer) throws IOException {
                        outstream.write(buffer);
                        progress += buffer.length;
                        callBack();
                     }

                     @Override
                     public void write(int oneByte) throws IOException {
                        outstream.write(oneByte);
                        progress += 1;
                        callBack();
                     }
                  });
               }
            };

            multiEntity.addPart("file", new FileBody(file));
            try {
               multiEntity.addPart("params", new StringBody(base64Str, Charset.forName(HTTP.UTF_8)));
               multiEntity.addPart("signature", new StringBody(signature, Charset.forName(HTTP.UTF_8)));
            } catch (UnsupportedEncodingException e) {
               LogUtil.e(TAG, "添加post参数异常", e);
               listener.onUploadFail();
               return;
            }
            //通过httppost
            HttpPost httpPost = new HttpPost(uploadUrl);
            httpPost.setHeader("Connection", "Close");
            httpPost.setEntity(multiEntity);
            //通过接口判断响应的状态
            HttpEntity entity = null;
            // Retries re-send the whole body, and a fresh counting stream restarts progress from
            // zero on each attempt.
            for (int i = 0; i < retryTimes; i++) {
               try {
                  LogUtil.i(TAG, "开始提交文件, 文件长度：" + file.length());
                  HttpResponse httpResponse = getHttpClient().execute(httpPost);
                  if (httpResponse != null) {
                     StatusLine statusLine = httpResponse.getStatusLine();
                     if (statusLine != null) {
                        int statusCode = statusLine.getStatusCode();
                        if (HttpStatus.SC_OK == statusCode) {
                           entity = httpResponse.getEntity();
                           if (entity != null) {
                              String httpStr = EntityUtils.toString(entity, HTTP.UTF_8);
                              if (!TextUtils.isEmpty(httpStr)) {
                                 // 上传成功, 处理返回结果
                                 LogUtil.i(TAG, "上传文件服务端返回字符串: " + httpStr);
                                 listener.onUploadFinish(httpStr);
                                 httpPost.abort();
                                 return;
                              } else {
                                 LogUtil.e(TAG, "上传返回 httpStr is null");
                              }
                           } else {
                              LogUtil.e(TAG, "上传返回 entity is null");
                           }
                        } else {
                           LogUtil.w(TAG, "上传返回 statusCode is unexpected, code: " + statusCode);
                        }
                     } else {
                        LogUtil.w(TAG, "上传返回 statusLine is null");
                     }
                  } else {
                     LogUtil.w(TAG, "上传返回 httpResponse is null");
                  }
               } catch (Exception e) {
                  LogUtil.w(TAG, "上传文件有异常", e);
               } finally {
                  if (entity != null) {
                     try {
                        entity.consumeContent();
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                  }
               }

               try {
                  Thread.sleep(interval);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }
            httpPost.abort();
            if (entity != null) {
               try {
                  entity.consumeContent();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
            // Called on the executor thread after the last attempt and sleep.
            listener.onUploadFail();
         }
      };
      executor.execute(task);
   }

   /**
    * Reads an entity fully into a String, inflating it first when Content-Encoding is gzip, and
    * decoding as UTF-8 in both branches. Synchronized on the class, so bodies from concurrent
    * requests are decoded one at a time.
    */
   public synchronized static String toStringFromGZIP(HttpEntity entity) {
      try {
         String str;
         if (entity == null) {
            // A null entity is a caller error; the retry loops only call this with a non-null
            // entity.
            throw new IllegalArgumentException("HTTP entity may not be null");
         }
         InputStream instream = entity.getContent();
         if (instream == null) {
            // A body with no content stream yields an empty string, which callers treat as an
            // unsuccessful result.
            str = "";
         } else {
            // Rejects bodies whose declared length cannot fit an int buffer; an unknown length of
            // -1 passes this check.
            if (entity.getContentLength() > Integer.MAX_VALUE) {
               throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
            }
            // The declared length only sizes the first buffer. An unknown length of -1 falls back
            // to 4096, and the buffers grow as needed.
            int i = (int) entity.getContentLength();
            if (i < 0) {
               i = 4096;
            }
            String contentEncoding = null;
            if (entity.getContentEncoding() != null) {
               contentEncoding = entity.getContentEncoding().getValue();
            }
            LogUtil.v(TAG, "response encoding : " + contentEncoding);
            // The match ignores case, so "GZIP" also inflates; any other or missing encoding is
            // read as plain text.
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
               GZIPInputStream gzipInputStream = new GZIPInputStream(instream);
               // The capacity here comes from the compressed length, so the buffer usually grows
               // while the inflated bytes are appended.
               ByteArrayBuffer buffer = new ByteArrayBuffer(i);
               try {
                  byte[] tmp = new byte[1024];
                  int l;
                  while ((l = gzipInputStream.read(tmp)) != -1) {
                     buffer.append(tmp, 0, l);
                  }
               } finally {
                  gzipInputStream.close();
               }
               // Decodes the inflated bytes as UTF-8 regardless of any charset the response
               // declares.
               str = new String(buffer.toByteArray(), HTTP.UTF_8);
            } else {
               // Plain bodies are also decoded as UTF-8, ignoring any charset in Content-Type.
               Reader reader = new InputStreamReader(instream, HTTP.UTF_8);
               CharArrayBuffer buffer = new CharArrayBuffer(i);
               try {
                  char[] tmp = new char[1024];
                  int l;
                  while ((l = reader.read(tmp)) != -1) {
                     buffer.append(tmp, 0, l);
                  }
               } finally {
                  reader.close();
               }
               str = buffer.toString();
            }
         }
         return str;
      } catch (IOException e) {
         // Rethrows the IOException unchecked, so it escapes a method that declares none; the
         // callers' catch of Exception turns it into one failed attempt.
         throw HttpUtil.<RuntimeException>sneakyThrow(e);
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is erased, so the cast does no runtime check and the original exception object is thrown
      // unchanged. The RuntimeException return type only lets callers write throw in front of the
      // call.
      throw (T) thrown;
   }
}
