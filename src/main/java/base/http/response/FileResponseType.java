package base.http.response;

/** Marks what a request's answer holds (HttpRequest.setResponseType); every answer is read as JSON. */
public class FileResponseType {
}
