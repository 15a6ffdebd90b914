/*
 * Wraps an OkHttp response body so that each read from its source reports the running byte count,
 * the total length and an end-of-stream flag to a ProgressListener. source() builds the counting
 * source once and caches it, so repeated calls share one running count. contentType and
 * contentLength pass straight through to the wrapped body.
 */
package com.valtetor.toys52.common.utils.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

class ProgressResponseBody extends ResponseBody {

    //实际的待包装响应体
    private final ResponseBody responseBody;
    //进度回调接口
    private final ProgressListener listener;
    //包装完成的BufferedSource
    private BufferedSource cachedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override public long contentLength() {
        return responseBody.contentLength();
    }

    @Override public BufferedSource source() {
        if (cachedSource == null) {
            cachedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return cachedSource;
    }

    //包装处理读取进度
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            //当前读取字节数
            long bytesRead = 0L;

            @Override public long read(Buffer sink, long byteCount) throws IOException {
                //每次读取后返回给buffer的字节数，代表当前读取字节数
                long bytesReadIncrement = super.read(sink, byteCount);
                //如果=-1已经读取完成，否则进行叠加
                bytesRead += (bytesReadIncrement == -1 ? 0 : bytesReadIncrement);
                // The total is asked of the wrapped body on every read; OkHttp returns -1 when the
                // length is unknown, and that value is passed on unchanged.
                listener.onProgress(bytesRead, responseBody.contentLength(), bytesReadIncrement == -1);
                return bytesReadIncrement;  //向外返回
            }
        };
    }
}
