// Stand-in for the FlareLane SDK's notification type (not served here): the fields of a tapped push.
package com.flarelane;

public class FlareLaneNotification {
    public String id;
    public String title;
    public String body;
    public String url;
    public String imageUrl;
    /** The push's custom data as a JSON string. */
    public String data;

    public FlareLaneNotification(String id, String title, String body, String url, String imageUrl, String data) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.url = url;
        this.imageUrl = imageUrl;
        this.data = data;
    }
}
