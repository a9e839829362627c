/*
 * Wraps a notebook directory and supplies its cover drawable lazily. The first getCover call loads
 * cover.png from that directory if it exists, otherwise the bundled default cover, and caches the
 * result for later calls. recycle releases the cached drawable.
 */
package my.talnodor.cover;

import android.content.res.Resources;
import android.view.Gravity;

import java.io.File;

import my.talnodor.DrawableResIds;
import my.talnodor.graphics.PlaceholderDrawable;

public class NotebookCover {
	private static final int defaultCoverRes = DrawableResIds.notebook_cover;
	private File dir;
	private PlaceholderDrawable cover;

	public NotebookCover(File source) {
		dir = source;
	}
	
	private void loadCover(Resources resources) {
		loadCustomCover(resources);
		if (cover == null) {
			loadDefaultCover(resources);
		}
		// Runs after the fallback, so cover is non-null here whichever source supplied it.
		cover.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL
				| Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);
	}

	private void loadCustomCover(Resources resources) {
		if (new File(dir, "cover.png").exists()) {
			cover = new PlaceholderDrawable(resources, new File(dir, "cover.png")
					.getAbsolutePath());
		}
	}

	private void loadDefaultCover(Resources resources) {
		cover = new PlaceholderDrawable(resources, defaultCoverRes);
	}

	public CharSequence getName() {
		return dir.getName();
	}
	
	public PlaceholderDrawable getCover(Resources resources) {
		if (cover == null) {
			loadCover(resources);
		}
		return cover;
	}

	public void recycle() {
		if (cover != null) {
			cover.release();
		}
	}
}
