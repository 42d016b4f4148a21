/*
 * Serves the phone numbers added through add to every query on the contacts authority. Each row
 * holds display name, number and index label, and rows stay sorted by label. Labels come from a
 * Simplified Chinese AlphabeticIndex, and any bucket whose label is not a single capital A to Z is
 * filed under "#". Queries ignore selection, arguments and sort order and return every row, shaped
 * to the requested columns.
 */
package start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.icu.text.AlphabeticIndex;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the phone's contacts provider: the phone numbers the device holds, one row per
 * number with its display name and phonebook label (the index letter, as the provider files it).
 */
public class Contacts extends ContentProvider {
    private final List<String[]> rows = new ArrayList<>();
    private final AlphabeticIndex.ImmutableIndex index = new AlphabeticIndex<String>(Locale.SIMPLIFIED_CHINESE)
            .buildImmutableIndex();

    /** Registers the provider in the running app. */
    static Contacts install() {
        // Robolectric builds the provider and registers it under ContactsContract.AUTHORITY, so
        // the app's contact queries reach it.
        return Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    void add(String name, String phone) {
        String label = index.getBucket(index.getBucketIndex(name)).getLabel();
        rows.add(new String[]{name, phone, label.matches("[A-Z]") ? label : "#"});
        // List.sort is stable, so names sharing a label stay in the order they were added.
        rows.sort((a, b) -> a[2].compareTo(b[2]));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = {"display_name", "data1", "phonebook_label"};
        String[] cols = projection != null ? projection : columns;
        MatrixCursor c = new MatrixCursor(cols);
        for (String[] r : rows) {
            Object[] values = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                // Requested names map to the three stored columns, and an unknown name gets null;
                // for example, projection {"data1", "x"} yields {phone, null}.
                int k = java.util.Arrays.asList(columns).indexOf(cols[i]);
                values[i] = k < 0 ? null : r[k];
            }
            c.addRow(values);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
