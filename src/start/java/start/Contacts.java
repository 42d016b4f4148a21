package start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.icu.text.AlphabeticIndex;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's contacts provider: the phone rows (display_name, data1, and the
 * phonebook_label the device gives each name) of the people on the phone, read-only, answered
 * with the columns and the sort order a query names.
 */
public class Contacts extends ContentProvider {
    private final List<String[]> rows = new ArrayList<>();
    private final AlphabeticIndex.ImmutableIndex<Object> index =
            new AlphabeticIndex<>(Locale.SIMPLIFIED_CHINESE).buildImmutableIndex();

    /** Adds a person with one phone number, as the owner keeps them on the device. */
    public synchronized void add(String name, String number) {
        String label = index.getBucket(index.getBucketIndex(name)).getLabel();
        rows.add(new String[]{name, number, label.matches("[A-Z]") ? label : "#"});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> names = java.util.Arrays.asList("display_name", "data1", "phonebook_label");
        List<String[]> l = new ArrayList<>(rows);
        if (sortOrder != null && names.contains(sortOrder)) {
            int k = names.indexOf(sortOrder);
            l.sort(Comparator.comparing((String[] r) -> r[k]));
        }
        String[] cols = projection != null ? projection : names.toArray(new String[0]);
        MatrixCursor c = new MatrixCursor(cols);
        for (String[] r : l) {
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) row[i] = names.contains(cols[i]) ? r[names.indexOf(cols[i])] : null;
            c.addRow(row);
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
