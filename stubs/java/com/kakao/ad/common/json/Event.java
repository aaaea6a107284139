// Stand-in for the Kakao ad tracker's event base (com.kakao.ad:tracker), not served here: an ad
// service, so an event only carries its fields.
package com.kakao.ad.common.json;

public abstract class Event {
    public String tag;
}
