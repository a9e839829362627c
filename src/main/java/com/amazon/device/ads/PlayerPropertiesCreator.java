/*
 * Parcelable creator that rebuilds Controller.PlayerProperties through its Parcel constructor and
 * makes typed arrays; both interface methods just delegate to the public helpers.
 */
package com.amazon.device.ads;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayerPropertiesCreator implements Parcelable.Creator<Controller.PlayerProperties> {
	public Controller.PlayerProperties readPlayerProperties(Parcel source) {
		return new Controller.PlayerProperties(source);
	}

	public Controller.PlayerProperties[] newPlayerPropertiesArray(int size) {
		// Every slot of the new array starts as null.
		return new Controller.PlayerProperties[size];
	}

	@Override
	public Controller.PlayerProperties createFromParcel(Parcel source) {
		return readPlayerProperties(source);
	}

	@Override
	public Controller.PlayerProperties[] newArray(int size) {
		return newPlayerPropertiesArray(size);
	}
}
