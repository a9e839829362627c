/*
 * Static helpers for app-info screens. They find which packages are installed, tell the free
 * edition from the pro one by comparing the app label with two string resources, and read the
 * version name. They also open URIs with ACTION_VIEW, either directly or from a dialog whose OK
 * button opens the URI. getAppLabel feeds both getEdition and getAppLabelWithVersion.
 */
package my.talnodor.marketing;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import my.talnodor.marketing.StringRes;

public class About {


	
	/**
	 * Probes each name with getApplicationInfo and drops those that throw NameNotFoundException,
	 * so the result keeps installed names in argument order, duplicates included.
	 */
	public static List filterInstalled(Context context, String ... applications){
		
		PackageManager packageManager = context.getPackageManager();
		List<String> installed = new ArrayList<String>();
		for(String packageName : applications){
			try {
				packageManager.getApplicationInfo(packageName, 0);
				installed.add(packageName);
			} catch (NameNotFoundException e) {
			};
		}
		return installed;
	}
	public static Edition getEdition(Context context) {
		CharSequence current = getAppLabel(context);
		String freeName = context.getString(StringRes.free_app_name);
		String proName = context.getString(StringRes.pro_app_name);
		
		// Only an exact label match counts; a label matching neither resource gives UNDEFINED, and
		// FREE wins if both resources hold the same text.
		if(current.equals(freeName)){
			return Edition.FREE;
		} 
		if(current.equals(proName)){
			return Edition.PRO;
		} 
		return Edition.UNDEFINED;
	}

	public static void showLinkDialog(Context context, int messageId, int okButtonId, Uri uri){
		new AlertDialog.Builder(context)
			.setMessage(messageId) 
			.setPositiveButton(okButtonId, new OpenUriListener(context, uri))
			.setNegativeButton(StringRes.cancel, new CancelListener())
			.create()
			.show();		
	}
	public static boolean openUrlResource(Context context, int urlResource){
		return openUri(context, Uri.parse(context.getString(urlResource)));
	}
	
	public static  boolean openUri(Context context, Uri uri) {
		
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Returns false instead of throwing when no activity can handle the VIEW intent for this
		// URI.
		boolean started = true;
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			started = false;
		}
		return started;
	}
	public static CharSequence getAppLabel(Context context) {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		return packageManager.getApplicationLabel(applicationInfo);
	}

	public static String getVersionName(Context context) {
		String version;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			version = context.getString(StringRes.unknownVersion);
		}
		return version;
	}

	public static String getAppLabelWithVersion(Context context) {
		// E.g. label "App" and version "1.2" give "App Ver1.2", with no space after Ver.
		return getAppLabel(context) + " " + "Ver" + getVersionName(context);
	}
	
}
