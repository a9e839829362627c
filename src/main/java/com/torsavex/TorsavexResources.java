package com.torsavex;

import my.talnodor.R;

public final class TorsavexResources {
	public static final int app_name=R.string.app_name;
	public static final int torsavexUrlLogin=R.string.torsavexUrlLogin;
	public static final int torsavexUrlLink=R.string.torsavexUrlLink;
	public static final int torsavexUrlAcceptReferral=R.string.torsavexUrlAcceptReferral;
}
