/*
 * Holds one application entry, a control code and a URL, and moves it across Android Parcels;
 * writeToParcel writes the URL then the code, and CREATOR reads them back in that order, so the
 * two must change together.
 */
package ait;

import ait.engine.AitInfo;
import android.os.Parcel;
import android.os.Parcelable;
import java.util.Objects;

public final class AitApplication implements AitInfo.Item {
	public static final Parcelable.Creator<AitApplication> CREATOR = new Parcelable.Creator<AitApplication>() {
		@Override
		public AitApplication createFromParcel(Parcel in) {
			// A null URL in the parcel fails here with NullPointerException.
			String url = Objects.requireNonNull(in.readString());
			int controlCode = in.readInt();
			return new AitApplication(controlCode, url);
		}

		@Override
		public AitApplication[] newArray(int size) {
			return new AitApplication[size];
		}
	};

	public final int controlCode;
	public final String url;

	public AitApplication(int i, String str) {
		controlCode = i;
		url = str;
	}

	@Override
	public String toString() {
		String s = url;
		// 33 covers the 22 fixed characters plus 11 for the longest int, "-2147483648".
		int capacity = String.valueOf(s).length() + 33;
		return new StringBuilder(capacity).append("Ait(controlCode=").append(controlCode).append(",url=")
				.append(s).append(")").toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeInt(controlCode);
	}
}
