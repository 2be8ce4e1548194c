// Stand-in for Google Play services (not rebuilt here): only the status the project reads.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
