/*
 * Parcelable creator that rebuilds Controller.Dimensions through its Parcel constructor and makes
 * typed arrays; both interface methods just delegate to the public helpers.
 */
package com.amazon.device.ads;

import android.os.Parcel;
import android.os.Parcelable;

final class DimensionsCreator implements Parcelable.Creator<Controller.Dimensions> {
	public Controller.Dimensions readDimensions(Parcel source) {
		return new Controller.Dimensions(source);
	}

	public Controller.Dimensions[] newDimensionsArray(int size) {
		return new Controller.Dimensions[size];
	}

	@Override
	public Controller.Dimensions createFromParcel(Parcel source) {
		return readDimensions(source);
	}

	@Override
	public Controller.Dimensions[] newArray(int size) {
		return newDimensionsArray(size);
	}
}
