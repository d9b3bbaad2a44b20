// Stand-in for the Google Maps Android API (com.google.android.gms.maps.SupportMapFragment): the
// real map needs Google Play services, so this fragment shows its GoogleMap's markers as a plain
// vertical list on an opaque white background (like the map, it covers what lies beneath), one
// clickable TextView per marker (text = marker title, tag = the Marker). A tap calls the map's
// info-window click listener, if one is set.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private LinearLayout markerList;

    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(this);
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        markerList = new LinearLayout(inflater.getContext());
        markerList.setOrientation(LinearLayout.VERTICAL);
        markerList.setBackgroundColor(Color.WHITE);
        refreshMarkers();
        return markerList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        markerList = null;
    }

    /** Called by the map when a marker is added; rebuilds the list if the view exists. */
    void refreshMarkers() {
        if (markerList == null) {
            return;
        }
        markerList.removeAllViews();
        for (final Marker marker : getMap().markers) {
            TextView item = new TextView(markerList.getContext());
            item.setText(marker.getTitle());
            item.setTag(marker);
            item.setPadding(16, 16, 16, 16);
            item.setClickable(true);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (map.infoWindowClickListener != null) {
                        map.infoWindowClickListener.onInfoWindowClick(marker);
                    }
                }
            });
            markerList.addView(item);
        }
    }
}
