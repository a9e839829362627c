package my.talnodor.scratch;
import android.app.Application;
import java.io.File;
import java.lang.reflect.*;
import my.talnodor.newnote.Note2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class ScratchIdxTest {
	@Test public void t() throws Throwable {
		Application app = RuntimeEnvironment.getApplication();
		File f = new File(app.getFilesDir(), "x.note");
		Note2 n = new Note2(app); n.renameTo(f.getAbsolutePath()); n.replaceSelection("hello"); n.setKeywords(new String[]{"a"}); n.save();
		System.out.println("LEN " + f.length());
		try { new Note2(app, f.getAbsolutePath()); System.out.println("LOAD OK"); } catch (Throwable e) { e.printStackTrace(System.out); }
		try { new Note2(app, f.getAbsolutePath(), 5); System.out.println("LOAD5 OK"); } catch (Throwable e) { e.printStackTrace(System.out); }
		Note2 m = new Note2(app); m.renameTo(f.getAbsolutePath());
		Method mf = Note2.class.getDeclaredMethod("mapFile", String.class); mf.setAccessible(true);
		Object buf = mf.invoke(m, f.getAbsolutePath());
		Class<?> bc = Class.forName("my.talnodor.newnote.block.Block");
		Constructor<?> c = null; for (Constructor<?> k : bc.getDeclaredConstructors()) if (k.getParameterCount()==2 && k.getParameterTypes()[0].getName().contains("ByteBuffer")) c = k;
		c.setAccessible(true);
		Object block = c.newInstance(buf, ((java.nio.Buffer) buf).position());
		Method lb = Note2.class.getDeclaredMethod("loadFromBlock", bc); lb.setAccessible(true);
		try { lb.invoke(m, block); } catch (InvocationTargetException e) { e.getCause().printStackTrace(System.out); }
	}
}
