/*
 * Holds the fields of a service request, checks them with inner Check subclasses, and parcels
 * them. Each validator reads the enclosing request's current fields when errorCode runs, so
 * results follow later edits. CompositeValidator runs the four field checks in a fixed order and
 * reports which one failed first. The fields are plain Java fields rather than Parse keys; the
 * parcel carries them along with objectId.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;

import java.util.Date;

import contract.Check;

@ParseClassName("AbstractRequest")
public final class ServiceRequest extends DatedParseObject<ServiceRequest> {
    public String title;

    public String address;
    public String detailAddress;
    public String zipCode;
    /**
     * Latitude then longitude, as passed to ParseGeoPoint; the parcel reader expects exactly two
     * values.
     */
    public double[] location;

    public String description;
    public String memo;

    public Date bookedDate;
    public ServiceProviderBase provider;

    // Validation

    public final AddressValidator addressCheck = new AddressValidator();
    public final DescriptionValidator descriptionCheck = new DescriptionValidator();
    public final DateValidator dateCheck = new DateValidator();
    public final ProviderValidator providerCheck = new ProviderValidator();
    public final CompositeValidator allChecks = new CompositeValidator();

    public final class AddressValidator extends Check {
        @Override
        public int errorCode() {
            // Code 1 means no address text, code 2 means an address but no location, and 0 means
            // both are present.
            if (address == null || address.isEmpty()) return 1;
            else {
                ParseGeoPoint point = location != null? new ParseGeoPoint(location[0], location[1]) : null;
                if (point == null) return 2;
            }
            return 0;
        }
    }

    public final class DescriptionValidator extends Check {
        @Override
        public int errorCode() {
            if (description == null) return 1;
            else return 0;
        }
    }

    public final class DateValidator extends Check {
        @Override
        public int errorCode() {
            if (bookedDate == null) return 1;
            else return 0;
        }
    }

    public final class ProviderValidator extends Check {
        @Override
        public int errorCode() {
            if (provider == null) return 1;
            else return 0;
        }
    }

    public final class CompositeValidator extends Check {
        @Override
        public int errorCode() {
            // The first failing check decides the code. For example, a request with an address and
            // location but no description and no date gives 2, not 3.
            if (addressCheck != null && !addressCheck.isValid()) return 1;
            if (descriptionCheck != null && !descriptionCheck.isValid()) return 2;
            if (dateCheck != null && !dateCheck.isValid()) return 3;
            if (providerCheck != null && !providerCheck.isValid()) return 4;
            return 0;
        }
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getObjectId());
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(detailAddress);
        dest.writeString(zipCode);
        // The 0/1 flag marks whether a location array follows, so a null location writes nothing
        // more.
        if (location != null) {
            dest.writeInt(1);
            dest.writeDoubleArray(location);
        } else dest.writeInt(0);
        dest.writeString(description);
        dest.writeString(memo);
        dest.writeSerializable(bookedDate);
        dest.writeParcelable(provider, flags);
    }

    public static final Creator<ServiceRequest> CREATOR = new Creator<ServiceRequest>() {
        @Override
        public ServiceRequest createFromParcel(Parcel source) {
            ServiceRequest request = new ServiceRequest();
            request.setObjectId(source.readString());
            request.title = source.readString();
            request.address = source.readString();
            request.detailAddress = source.readString();
            request.zipCode = source.readString();
            if (1 == source.readInt()) {
                // readDoubleArray needs an array of the written length, so only two-element
                // locations read back; any other length makes the read throw.
                double[] temp = new double[2];
                source.readDoubleArray(temp);
                request.location = temp;
            }
            request.description = source.readString();
            request.memo = source.readString();
            request.bookedDate = (Date) source.readSerializable();
            // A provider written as null reads back as null.
            request.provider = source.readParcelable(ServiceProviderBase.class.getClassLoader());
            return request;
        }

        @Override
        public ServiceRequest[] newArray(int size) {
            return new ServiceRequest[size];
        }
    };
}
