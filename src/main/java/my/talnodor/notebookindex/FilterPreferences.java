package my.talnodor.notebookindex;

import android.content.SharedPreferences;

/**
 * Single holder of the three search-field disable flags, saved through SharedPreferences; each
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

    private boolean disableTitle = true;
    private boolean disableLabel = true;
    private boolean disableTime = true;

    private void saveSettings(SharedPreferences.Editor editor)
    {
        editor.putBoolean("disTitle", disableTitle);
        // The key text must stay the same as in load, or saved values would no longer be found.
        editor.putBoolean("disLable", disableLabel);
        editor.putBoolean("disTime", disableTime);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    private FilterPreferences()
    {
    }

    public void update(SharedPreferences.Editor editor, boolean disableTitle, boolean disableLabel, boolean disableTime)
    {
        this.disableTime = disableTime;
        this.disableLabel = disableLabel;
        this.disableTitle = disableTitle;
        saveSettings(editor);
    }

    public void load(SharedPreferences settings)
    {
        // The defaults of true match the field initialisers, so with nothing saved every field
        // stays disabled.
        this.disableTitle = settings.getBoolean("disTitle", true);
        this.disableLabel = settings.getBoolean("disLable", true);
        this.disableTime = settings.getBoolean("disTime", true);
    }

    public boolean isTimeDisabled()
    {
        return disableTime;
    }

    public boolean isTitleDisabled()
    {
        return disableTitle;
    }

    public boolean isLabelDisabled()
    {
        return disableLabel;
    }
}
