/*
 * Home screen fragment with three tiles, each opening its own activity: the scratch card, the gift
 * box or the coin toss. The tile IDs must exist in the inflated layout, because findViewById
 * returning null would throw as soon as the listener is set. Each tap builds a fresh explicit
 * Intent.
 */
package com.welrora.earn.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrora.earn.GiftboxActivity;
import com.welrora.earn.R;
import com.welrora.earn.ScratchCard;
import com.welrora.earn.TossActivity;

public class Home_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.tile_scratch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity supplies the Intent's context, so a tap only works while the
                // fragment is attached to its activity.
                startActivity(new Intent(getActivity(), ScratchCard.class));
            }
        });
        view.findViewById(R.id.tile_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GiftboxActivity.class));
            }
        });
        view.findViewById(R.id.tile_toss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TossActivity.class));
            }
        });
        return view;
    }
}
