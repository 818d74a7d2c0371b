/*
 * Base class for the app's fragments that passes back presses and requests to open detail
 * fragments on to the host activity. The host must implement FragmentCallbackListener. onAttach
 * stores it, and each forwarding method does nothing while no listener is stored.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";
    private FragmentCallbackListener mCallback;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    public void onBackPressed() {
        if (mCallback != null) {
            mCallback.onFragmentBackPressed();
        }
    }

    public void loadDetailFragment(Fragment fragment, String fragmentTag) {
        if (mCallback != null) {
            mCallback.onLoadDetailFragment(fragment, fragmentTag);
        }
    }

    public interface FragmentCallbackListener {

        void onFragmentBackPressed();

        void onLoadDetailFragment(Fragment fragment, String fragmentTag);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails at attach time, before any view is built, and the rethrown exception
        // names the host context that lacks the interface.
        try {
            mCallback = (FragmentCallbackListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement FragmentCallbackListener");
        }
    }
}
