/*
 * Adds toast helpers and startActivity overloads to the support Fragment. Both overloads open the
 * target with FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP, and the second also copies
 * key/value pairs as string extras.
 */
package com.zenralix.lazycat.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    public void showToastLong(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> className) {
        Intent intent = new Intent(getActivity(), className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Pairs flags[i] with values[i]. values must be at least as long as flags, or the loop throws
     * ArrayIndexOutOfBoundsException; null or empty flags add no extras.
     */
    public void startActivity(Class<?> className, String[] flags, String[] values) {
        Intent intent = new Intent(getActivity(), className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                intent.putExtra(flags[i], values[i]);
            }
        }
        startActivity(intent);
    }

}
