/*
 * Wraps a Parse "Service" record. getLayout exposes its layout map through LayoutConfig, whose
 * getNestedString reads one string two levels deep. The Parcelable part carries objectId, name,
 * scheduleType, layout and introducePage in that order.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.ParseClassName;

import java.util.HashMap;
import java.util.Map;

@ParseClassName("Service")
public final class Service extends DatedParseObject<Service> {
    public LayoutConfig getLayout() {
        Map<String, Object> layout = this.getMap("layout");
        LayoutConfig result = new LayoutConfig();
        // values may be null when the record has no layout; getNestedString then returns null.
        result.values = layout;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getObjectId());
        dest.writeString(this.getString("name"));
        dest.writeInt(this.getInt("scheduleType"));
        dest.writeMap(this.getMap("layout"));
        dest.writeString(this.getString("introducePage"));
    }

    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            Service service = new Service();
            service.setObjectId(source.readString());

            String temp;
            if ((temp = source.readString()) != null) service.put("name", temp);
            else service.remove("name");
            service.put("scheduleType", source.readInt());
            Map<String, Object> layout = new HashMap<>();
            // readMap fills the map created just above, so layout is stored as a fresh HashMap.
            source.readMap(layout, Object.class.getClassLoader());
            service.put("layout", layout);
            if ((temp = source.readString()) != null) service.put("introducePage", temp);
            else service.remove("introducePage");

            return service;
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };

    public static final class LayoutConfig {
        public Map<String, Object> values;

        /**
         * With values {"header": {"title": "Home"}}, getNestedString("header", "title") gives
         * "Home", and a missing key at either level gives null. An entry of another type throws
         * ClassCastException.
         */
        public final String getNestedString(String key, String subKey) {
            Map<String, Object> subEntry = null;
            if (values != null)
                subEntry = (Map<String, Object>) values.get(key);
            return subEntry != null ? (String) subEntry.get(subKey) : null;
        }
    }
}
