/*
 * Uses reflection to compare each hand-kept constants class against the matching inner class of
 * the generated R. Every static int field must have a field of the same name in R that holds the
 * same value. The checks over all eleven pairs are added up and must reach a minimum count. The
 * edition string id is also compared with the R of the library package.
 */
package my.talnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

/** The generated R keeps every id that the code's constant classes give. */
public class ResourcePinsTest {
    /**
     * getField finds only public fields. A name that R does not have throws NoSuchFieldException,
     * which fails the test. The assertion message names the field that differs, for example
     * "Id.webView".
     */
    private static int check(Class<?> constants, Class<?> generated) throws Exception {
        int count = 0;
        for (Field field : constants.getDeclaredFields()) {
            // Instance fields and fields that are not int, such as arrays, are not compared and
            // are not counted.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                continue;
            }
            assertEquals(constants.getSimpleName() + "." + field.getName(),
                    field.getInt(null), generated.getField(field.getName()).getInt(null));
            count++;
        }
        return count;
    }

    @Test
    public void generatedIdsEqualTheConstants() throws Exception {
        int pinned = check(Id.class, R.id.class) + check(LayoutIds.class, R.layout.class)
                + check(MenuIds.class, R.menu.class) + check(StringResIds.class, R.string.class)
                + check(ColorIds.class, R.color.class) + check(DrawableResIds.class, R.drawable.class)
                + check(DimenIds.class, R.dimen.class) + check(IntegerIds.class, R.integer.class)
                + check(ArrayIds.class, R.array.class) + check(BoolIds.class, R.bool.class)
                + check(XmlResIds.class, R.xml.class);
        // A floor of 979 compared fields means that emptying a constants class, or changing its
        // fields away from static int, fails the test instead of passing with nothing checked.
        assertTrue(pinned >= 979);
        assertEquals(StringResIds.edition, com.bravonix.marketing.R.string.edition);
    }
}
