/*
 * Read-only view of a request's URL and form fields, implemented by HttpRequest.
 */
package core.net.request;

import java.util.Map;

/** The address and form fields of a request, for callers that post it themselves. */
public interface RequestParams {

    String getUrl();

    Map<String, String> getParams();
}
