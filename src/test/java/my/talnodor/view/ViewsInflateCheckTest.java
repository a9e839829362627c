package my.talnodor.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;

import my.talnodor.Id;
import my.talnodor.Layout2;
import my.talnodor.dialog.*;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.CharElement;
import my.talnodor.text.style.Font;
import my.talnodor.view.adapter.CheckableListAdapter;
import my.talnodor.view.adapter.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsInflateCheckTest {
    static void draw(View v, String name, int w, int h) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        FileOutputStream o = new FileOutputStream("/tmp/views-png/" + name + ".png");
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        o.close();
        System.out.println("drew " + name);
    }

    @Test
    public void allInflate() throws Exception {
        new File("/tmp/views-png").mkdirs();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        a.setContentView(root);
        Note2 note = new Note2(a);
        note.renameTo(new File(a.getFilesDir(), "n.note").getPath());
        Font red = new Font(); red.setForeground(Color.RED); red.setSize(30);
        for (char c : "Hello notes\nsecond line".toCharArray()) note.appendElement(new CharElement(note, c, red));
        note.setKeywords(new String[] {"work", "ideas"});

        ToolsView tools = new ToolsView(a);
        tools.setListener((f, fs) -> true);
        root.addView(tools);
        tools.setReadingMode(true);
        tools.setReadingMode(false);
        draw(tools, "tools", 480, 60);
        tools.findViewById(Id.btnSetFontForegroundInLevel1).performClick();
        ShadowLooper.idleMainLooper();
        draw(tools, "tools_colors", 480, 60);

        NoteWithExtraInfoView nv = new NoteWithExtraInfoView(a, null);
        root.addView(nv);
        nv.setNote(note, note.getAllText());
        draw(nv, "note_with_extra_info", 480, 600);

        WhiteboardOverlayView wb = new WhiteboardOverlayView(a);
        assertNotNull(wb.findViewById(Id.move_hand));
        draw(wb, "whiteboard", 480, 400);

        NotePreview np = new NotePreview(a, null);
        np.setNote(note);
        draw(np, "note_preview", 200, 260);

        IndexItemView item = new IndexItemView(a);
        draw(item, "index_item", 200, 260);
        GridView grid = new GridView(a);
        View cell = LayoutInflater.from(a).inflate(Layout2.index_item_in_shelf, grid, false);
        assertTrue(cell instanceof IndexItemView);
        NotebookCoverView cover = new NotebookCoverView(a);
        draw(cover, "cover", 200, 260);

        Drawable icon = a.getResources().getDrawable(my.talnodor.DrawableIds2.ic_tip_write);
        icon.setBounds(10, 10, 60, 60);
        TipView tip = new TipView(a, icon, "A tip message", new Rect(0, 0, 200, 200), null);
        draw(tip, "tip", 480, 800);

        ButtonsForSelectedNoteElems bs = new ButtonsForSelectedNoteElems(a, null);
        bs.setNoteEditor(note);
        bs.refreshButtons();
        assertEquals(2, bs.getChildCount());

        TextInputDialog tid = new TextInputDialog(a);
        tid.show();
        tid.setInputText("name");
        LabelsDialog ld = new LabelsDialog(a);
        ld.setLabels(new HashSet<>(java.util.Arrays.asList("a", "b", "c")), new HashSet<>(Collections.singleton("a")),
                new HashSet<>(Collections.singleton("b")), new HashSet<>(Collections.singleton("c")));
        ld.show();
        ListView lv = (ListView) ld.findViewById(Id.listLabels);
        draw(lv, "labels_list", 300, 200);
        lv.performItemClick(null, 2, 2);
        CheckableListAdapter<?> ad = (CheckableListAdapter<?>) lv.getAdapter();
        assertEquals(Status.POSITIVE, ad.getStatus(2));
        SearchDialog sd = new SearchDialog(a);
        sd.show();
        Drawable d1 = new ColorDrawable(Color.BLUE); d1.setBounds(0, 0, 50, 50);
        DrawableSelectorDialog ds = new DrawableSelectorDialog(a, new Drawable[] {d1}, null);
        ds.show();
        ds.showProHint(true);
        ViewGroup p = new FrameLayout(a);
        View di = LayoutInflater.from(a).inflate(Layout2.drop_down_item, p, false);
        assertNotNull(di.findViewById(Id.separator));
        View dn = LayoutInflater.from(a).inflate(Layout2.drop_down_navigation, p, false);
        assertNotNull(dn.findViewById(Id.navigationLocation));
        EditTextWithClear et = new EditTextWithClear(a);
        et.setText("x");
        assertNotNull(et.getCompoundDrawables()[2]);
    }
}
