package com.bravonix.marketing.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.TextView;

import com.bravonix.marketing.About;
import com.bravonix.marketing.IdResources;
import com.bravonix.marketing.LayoutResources;
import com.bravonix.marketing.ReleaseResources;
import com.bravonix.marketing.StringResources;

import org.xmlpull.v1.XmlPullParser;

/**
 * The "what's new" prompt shown once after each new version: the release notes of xml/releases,
 * with a button to rate the app on its store page.
 */
public class UpgradePromptHolder {
	private static final String PREFS = "com.bravonix.marketing.upgrade.UpgradePromptHolder";
	private static final String KEY = "shownVersion";

	/** True while the notes of the installed version have not been shown yet. */
	public static boolean shouldShow(Context context) {
		return !About.getVersionName(context).equals(
				context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null));
	}

	/** Builds the prompt and marks the installed version as shown. */
	public static Dialog createDialog(Activity activity, final About about) {
		View view = activity.getLayoutInflater().inflate(LayoutResources.release_note_dialog, null);
		((TextView) view.findViewById(IdResources.textReleaseNote)).setText(readReleaseNotes(activity));
		activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY, About.getVersionName(activity)).commit();
		return new AlertDialog.Builder(activity).setTitle(StringResources.titleReleaseNote)
				.setView(view).setPositiveButton(StringResources.ok, null)
				.setNeutralButton(StringResources.rateIt, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						about.openUrl(StringResources.urlSelf);
					}
				}).create();
	}

	/** Each release element gives a "Ver" line, then one line per note element under it. */
	static String readReleaseNotes(Context context) {
		StringBuilder text = new StringBuilder();
		XmlResourceParser parser = context.getResources().getXml(ReleaseResources.releases);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				if (parser.getName().equals("release")) {
					text.append(text.length() > 0 ? "\n" : "").append("Ver")
							.append(parser.getAttributeValue(null, "version")).append('\n');
				} else if (parser.getName().equals("note")) {
					text.append("\u2022 ").append(parser.nextText().trim()).append('\n');
				}
			}
		} catch (Exception e) {
			// notes read so far are shown
		} finally {
			parser.close();
		}
		return text.toString().trim();
	}
}
