// Stand-in for the Tencent COS client: a small working object store on the app's backend. An upload
// is an HTTP PUT of the file's bytes to <RequestUrl.NETWORK_PATH>cos/<bucket>/<cosPath> (the stub
// server keeps them and serves them back by GET at the same URL), run off the main thread; the
// listener then gets that URL as accessUrl, or the failure.
package com.tencent.cos.xml;

import android.content.Context;

import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUrl;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class CosXmlService {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private final OkHttpClient client = new OkHttpClient();

    /**
     * The context, config and credential provider are ignored here, unlike the Tencent COS client,
     * which builds the bucket host from the config's app id and region and signs each request with
     * the provider's keys.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, ShortTimeCredentialProvider credentialProvider) {
    }

    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                put(request, listener);
            }
        }, "cos-put").start();
    }

    private void put(PutObjectRequest request, CosXmlResultListener listener) {
        String base = RequestUrl.NETWORK_PATH.endsWith("/") ? RequestUrl.NETWORK_PATH : RequestUrl.NETWORK_PATH + "/";
        String cosPath = request.getCosPath().startsWith("/") ? request.getCosPath().substring(1) : request.getCosPath();
        String url = base + "cos/" + request.getBucket() + "/" + cosPath;
        File file = new File(request.getSrcPath());
        if (!file.isFile()) {
            listener.onFail(request, new CosXmlClientException("no such file: " + file, null), null);
            return;
        }
        Request put = new Request.Builder().url(url)
                .put(new FileBody(file, request.getProgressListener())).build();
        try (Response response = client.newCall(put).execute()) {
            if (response.isSuccessful()) {
                // Only accessUrl is filled in here, while the Tencent result also carries the HTTP
                // status code, message and response headers.
                CosXmlResult result = new CosXmlResult();
                result.accessUrl = url;
                listener.onSuccess(request, result);
            } else {
                listener.onFail(request, null, new CosXmlServiceException("HTTP " + response.code() + " for " + url));
            }
        } catch (IOException e) {
            listener.onFail(request, new CosXmlClientException(e.getMessage(), e), null);
        }
    }

    /** The file's bytes, reporting progress as they are written. */
    private static class FileBody extends RequestBody {
        private final File file;
        private final CosXmlProgressListener progressListener;

        FileBody(File file, CosXmlProgressListener progressListener) {
            this.file = file;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    if (progressListener != null) {
                        progressListener.onProgress(sent, total);
                    }
                }
            }
        }
    }
}
