package my.talnodor.notebookindex;

import android.content.SharedPreferences;

/**
 * Single holder of the three preview display flags, saved through SharedPreferences; each
 * flag is true until load or update changes it.
 */
public class FilterPreferences
{
    private static FilterPreferences instance = new FilterPreferences();

    public static FilterPreferences getInstance()
    {
        if (instance == null)
        {
            instance = new FilterPreferences();
        }
        return instance;
    }

    private boolean showTitle = true;
    private boolean showLabel = true;
    private boolean showTime = true;

    private void saveSettings(SharedPreferences.Editor editor)
    {
        editor.putBoolean("disTitle", showTitle);
        // The key text must stay the same as in load, or saved values would no longer be found.
        editor.putBoolean("disLable", showLabel);
        editor.putBoolean("disTime", showTime);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    private FilterPreferences()
    {
    }

    public void update(SharedPreferences.Editor editor, boolean showTitle, boolean showLabel, boolean showTime)
    {
        this.showTime = showTime;
        this.showLabel = showLabel;
        this.showTitle = showTitle;
        saveSettings(editor);
    }

    public void load(SharedPreferences settings)
    {
        // The defaults of true match the field initialisers, so with nothing saved every field
        // stays shown.
        this.showTitle = settings.getBoolean("disTitle", true);
        this.showLabel = settings.getBoolean("disLable", true);
        this.showTime = settings.getBoolean("disTime", true);
    }

    public boolean isTimeShown()
    {
        return showTime;
    }

    public boolean isTitleShown()
    {
        return showTitle;
    }

    public boolean isLabelShown()
    {
        return showLabel;
    }
}
