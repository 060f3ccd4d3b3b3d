/*
 * Fragment that only inflates its chat layout; the view is not attached here because the fragment
 * manager adds the returned view itself.
 */
package com.welrora.earn.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrora.earn.R;

public class Chat_fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }
}
