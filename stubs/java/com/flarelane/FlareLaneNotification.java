// Stand-in for the FlareLane SDK's notification type (not served here): the link of a tapped push.
package com.flarelane;

public class FlareLaneNotification {
    public String url;
}
