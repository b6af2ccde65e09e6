/*
 * Performs one blocking HTTP exchange over HttpURLConnection and wraps the outcome in a JobResult.
 * Factory holds the shared ExceptionToErrorConverter, so each job carries only its own request
 * data. execute appends the encoded query, sets the method and headers, writes the optional body,
 * checks the status and reads the whole reply into memory. An IOException from any of these steps,
 * including building the URL, becomes the converter's error, and once a connection is opened it is
 * disconnected in the finally block.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Sends one request over HttpURLConnection: the parameters go into the query string, the body (if
 * any) is written as is. A status outside 2xx fails with an {@link HttpError}, an I/O failure with
 * the converted exception.
 */
public class PlainHttpJob implements HttpJob<HttpResponse> {

    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final String url;
    private final HttpMethod httpMethod;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    @Nullable
    private final byte[] body;

    private PlainHttpJob(ExceptionToErrorConverter exceptionToErrorConverter, String url, HttpMethod httpMethod,
                         Map<String, String> headers, Map<String, String> params, @Nullable byte[] body) {
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.url = url;
        this.httpMethod = httpMethod;
        this.headers = headers;
        this.params = params;
        this.body = body;
    }

    @Nonnull
    @Override
    public JobResult<HttpResponse> execute() {
        HttpURLConnection connection = null;
        try {
            // With an empty params map buildQuery adds nothing and url is used as given; otherwise
            // the query starts with '?', so url is expected to carry no query of its own.
            connection = (HttpURLConnection) new URL(url + buildQuery()).openConnection();
            // The enum constant's name is used as the verb, so HttpMethod constants must be
            // spelled as HTTP methods; a name the connection rejects throws ProtocolException, an
            // IOException caught below.
            connection.setRequestMethod(httpMethod.name());
            // Headers are set in the map's iteration order, and setRequestProperty replaces an
            // earlier value for the same key.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // HttpURLConnection sends a GET that has a body as a POST.
            if (body != null) {
                // setDoOutput must come before getOutputStream, and the stream is closed before
                // getResponseCode, so the whole body is sent first.
                connection.setDoOutput(true);
                try (OutputStream outputStream = connection.getOutputStream()) {
                    outputStream.write(body);
                }
            }
            int statusCode = connection.getResponseCode();
            // Integer division picks the status class: 204 / 100 = 2 passes, while 304 and 404
            // give 3 and 4 and fail with the status and reason phrase, without the reply body
            // being read.
            if (statusCode / 100 != 2) {
                return new JobResult<>(null, new HttpError(statusCode, connection.getResponseMessage()));
            }
            // readAll copies the whole stream before it closes, so the response holds plain bytes.
            try (InputStream inputStream = connection.getInputStream()) {
                return new JobResult<>(new HttpResponse(readAll(inputStream)), null);
            }
        } catch (IOException exception) {
            return new JobResult<>(null, exceptionToErrorConverter.convertExceptionToError(exception));
        } finally {
            if (connection != null) {
                // This runs after the result is built, so the response bytes are already copied
                // out.
                connection.disconnect();
            }
        }
    }

    /**
     * Each key and value is form-encoded as UTF-8, so a space becomes '+'; the first pair gets '?'
     * and later ones '&', e.g. {a: "x y", b: "1"} gives "?a=x+y&b=1".
     */
    private String buildQuery() throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(query.length() == 0 ? '?' : '&')
                    .append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    /**
     * Reads 8 KiB at a time until read returns -1 at end of stream, writing only the count read,
     * since the last chunk is usually partial.
     */
    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = inputStream.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }

    /**
     * Keeps the converter shared by every job it makes; create stores the maps and body array by
     * reference, without copying.
     */
    public static class Factory {

        private final ExceptionToErrorConverter exceptionToErrorConverter;

        public Factory(ExceptionToErrorConverter exceptionToErrorConverter) {
            this.exceptionToErrorConverter = exceptionToErrorConverter;
        }

        public PlainHttpJob create(@Nonnull String url, @Nonnull HttpMethod httpMethod, @Nonnull Map<String, String> headers,
                                   @Nonnull Map<String, String> params, @Nullable byte[] body) {
            return new PlainHttpJob(exceptionToErrorConverter, url, httpMethod, headers, params, body);
        }
    }
}
