/*
 * Asserts that Labels' lookup, translate and format accessors, its texts array and getString each
 * return the expected string for a given index.
 */
package platforms.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LabelsTest {

    @Test
    public void aKeyFromTheKeyArrayLooksUpItsText() {
        assertEquals("Text 23", Labels.text().lookup(Labels.entries[23]));
        assertEquals("Text 39", Labels.localizer().translate(Labels.strings[39]));
        assertEquals("Text 106", Labels.instance().format(Labels.texts[106]));
        assertEquals("https://example.com/rate-us", Labels.texts[385]);
        // getString takes a plain int index, not an entry from a key array.
        assertEquals("12", Labels.getInstance().getString(12));
    }
}
