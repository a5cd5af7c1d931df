/*
 * Holds three unrelated checks. CustomCheckboxPreference must clear the single-line flag on its
 * bound title, and AudioItem must survive a write to and read from a Parcel as a typed array.
 * Glide, started from the application, must pick up the module declared in the manifest and use
 * ARGB_8888 decoding.
 */
package net.mivorio.dev687169.app794436;

import android.os.Parcel;
import android.support.v7.preference.PreferenceViewHolder;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void theCheckboxPreferenceLetsItsTitleWrap() {
        LinearLayout row = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView title = new TextView(RuntimeEnvironment.getApplication());
        // The preference finds its title by android.R.id.title inside the bound row, so the row
        // needs a view with that id.
        title.setId(android.R.id.title);
        title.setSingleLine(true);
        row.addView(title);

        CustomCheckboxPreference preference = new CustomCheckboxPreference(RuntimeEnvironment.getApplication());
        preference.setTitle("A long title that needs more than one line");
        // Binding through a test holder built around the row is enough to run the preference's
        // view changes.
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        assertFalse(title.isSingleLine());
    }

    @Test
    public void audioItemsCrossAParcel() {
        Parcel parcel = Parcel.obtain();
        // An item read from the still empty parcel serves as the instance that is written twice.
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        parcel.writeTypedArray(new AudioItem[]{item, item}, 0);
        // The parcel must be rewound to the start before it is read back.
        parcel.setDataPosition(0);
        AudioItem[] items = parcel.createTypedArray(AudioItem.CREATOR);
        assertEquals(2, items.length);
        assertNotNull(items[1]);
        assertEquals(0, items[1].describeContents());
        parcel.recycle();
    }

    @Test
    public void glideFindsTheModuleInTheManifestAndDecodesArgb8888() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(glide));
        // This guards the first assertion: if the default were already ARGB_8888, it would pass
        // even without the manifest module.
        assertTrue(DecodeFormat.DEFAULT != DecodeFormat.PREFER_ARGB_8888);
    }
}
