package android.support.v13.app;

/**
 * Stand-in for support-v13's FragmentCompat: only its permission-result callback interface.
 */
public class FragmentCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
