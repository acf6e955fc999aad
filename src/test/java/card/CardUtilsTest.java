/*
 * Checks the card helpers: hex conversion in both directions, trimming trailing zeros or trailing
 * F padding, parsing application identifiers out of a card response, naming currency codes, and
 * carrying AppIdentification through a Parcel.
 */
package card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.unionpay.mobile.android.pboctransaction.AppIdentification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CardUtilsTest {
    @Test
    public void hexBothWaysAndTrimming() {
        // Hex input is accepted in either case; output is upper case with two digits per byte.
        assertArrayEquals(new byte[]{0x1A, (byte) 0xFF}, CardUtils.hexToBytes("1aFF"));
        // An empty string gives null rather than an empty array.
        assertNull(CardUtils.hexToBytes(""));
        assertEquals("0AFF", CardUtils.bytesToHex(new byte[]{0x0A, (byte) 0xFF}));
        assertEquals("1234", CardUtils.trimTrailingZeros("12340000"));
        // F trimming ignores case; a lone "F" is left as it is.
        assertEquals("12", CardUtils.trimTrailingF("12FfF"));
        assertEquals("F", CardUtils.trimTrailingF("F"));
    }

    @Test
    public void parseAppListReadsEachAidOnceAndSkipsShortOnes() {
        // Four records followed by 9000: the second repeats the first and the third is too short,
        // so two identifiers remain.
        ArrayList<AppIdentification> list = CardUtils.parseAppList(
                "610705A000000333" + "610705A000000333" + "610403A00000" + "610705A000000444" + "9000");
        assertEquals(2, list.size());
        assertEquals("A000000333", list.get(0).md());
        // the last entry ends exactly at the end of the data
        assertEquals("A000000444", list.get(1).md());
        // With 6A82 at the end in place of 9000, even a well-formed record gives an empty list,
        // whereas 9000 alone gives null.
        assertTrue(CardUtils.parseAppList("610705A0000003336A82").isEmpty());
        assertNull(CardUtils.parseAppList("9000"));
    }

    @Test
    public void currencyNamesAndParcelledIdentification() {
        assertEquals("CNY", CardUtils.currencyName("0156"));
        // A code with no known name gives an empty string.
        assertEquals("", CardUtils.currencyName("0999"));

        Parcel parcel = Parcel.obtain();
        new AppIdentification("A000000333", "01").writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts from the written data.
        parcel.setDataPosition(0);
        AppIdentification copy = (AppIdentification) AppIdentification.CREATOR.createFromParcel(parcel);
        assertEquals("A000000333", copy.md());
    }
}
