/*
 * Parcels a Parse "CreditCard" record as its objectId followed by its companyName, and rebuilds it
 * in that order; no other field crosses the parcel.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.ParseClassName;

@ParseClassName("CreditCard")
public final class CreditCard extends DatedParseObject<CreditCard> {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getObjectId());
        dest.writeString(this.getString("companyName"));

    }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel source) {
            CreditCard card = new CreditCard();
            card.setObjectId(source.readString());
            String temp;
            // A null companyName on the wire removes the key rather than storing null.
            if ((temp = source.readString()) != null) card.put("companyName", temp);
            else card.remove("companyName");
            return card;
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
