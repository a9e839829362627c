/*
 * Parcelable creator that rebuilds Controller.ReflectedParcelable through its Parcel constructor
 * and makes typed arrays; both interface methods just delegate to the public helpers.
 */
package com.amazon.device.ads;

import android.os.Parcel;
import android.os.Parcelable;

final class ReflectedParcelableCreator implements Parcelable.Creator<Controller.ReflectedParcelable> {
	public Controller.ReflectedParcelable readReflectedParcelable(Parcel source) {
		return new Controller.ReflectedParcelable(source);
	}

	public Controller.ReflectedParcelable[] newReflectedParcelableArray(int size) {
		// Every slot of the new array starts as null.
		return new Controller.ReflectedParcelable[size];
	}

	@Override
	public Controller.ReflectedParcelable createFromParcel(Parcel source) {
		return readReflectedParcelable(source);
	}

	@Override
	public Controller.ReflectedParcelable[] newArray(int size) {
		return newReflectedParcelableArray(size);
	}
}
