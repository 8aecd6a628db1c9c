/*
 * Carries an activity code's name, ID and promotion-code flag between Android components through a
 * Parcel. writeToParcel and parseFromParcel handle the same three fields in the same order, so any
 * change to one must be mirrored in the other.
 */
package com.gallalia.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityCodeEntity implements Parcelable {
	public String Name;
	public String ID;
	public boolean IsSetPromotionCode;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Name);
		dest.writeString(ID);
		// The boolean is written as 1 or 0. On reading, only 1 becomes true, so any other stored
		// int reads back as false.
		dest.writeInt(IsSetPromotionCode ? 1 : 0);
	}

	public static final Creator<ActivityCodeEntity> CREATOR = new Parcelable.Creator<ActivityCodeEntity>() {

		@Override
		public ActivityCodeEntity createFromParcel(Parcel source) {
			return parseFromParcel(source);
		}

		@Override
		public ActivityCodeEntity[] newArray(int size) {
			return newArrayOf(size);
		}

		public ActivityCodeEntity parseFromParcel(Parcel source) {
			ActivityCodeEntity result = new ActivityCodeEntity();
			result.Name = source.readString();
			result.ID = source.readString();
			result.IsSetPromotionCode = source.readInt() == 1;
			return result;
		}

		public ActivityCodeEntity[] newArrayOf(int size) {
			return new ActivityCodeEntity[size];
		}

	};
}
