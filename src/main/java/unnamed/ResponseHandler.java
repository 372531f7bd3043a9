/*
 * Callback receiving a request's URL, status, error, body and headers.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ResponseHandler {

    void onResponse(String url, int code, Throwable err, byte[] body, Map<String, List<String>> respHeaders);
}
