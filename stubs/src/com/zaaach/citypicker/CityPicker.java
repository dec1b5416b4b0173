// Stand-in for the zaaach CityPicker 2.0.0-2.0.2 library (not served by any registry): a dialog fragment listing the
// located city and the hot cities; a tap hands the city to the OnPickListener.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    private static final String TAG = "CityPicker";
    private FragmentManager fragmentManager;
    private boolean animation;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities;
    private OnPickListener listener;

    /** Each call starts a new picker set-up. */
    public static CityPicker getInstance() {
        return new CityPicker();
    }

    public CityPicker setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        this.animation = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        this.locatedCity = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        this.hotCities = data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only the located city and the hot cities are listed here, unlike CityPicker, which also
     * lists every city from its own bundled data, with a search box and a letter index.
     */
    public void show() {
        PickerDialog dialog = new PickerDialog();
        if (locatedCity != null) {
            dialog.cities.add(locatedCity);
        }
        if (hotCities != null) {
            dialog.cities.addAll(hotCities);
        }
        dialog.located = locatedCity != null;
        dialog.animation = animation;
        dialog.listener = listener;
        dialog.show(fragmentManager, TAG);
    }

    public static class PickerDialog extends DialogFragment {
        final List<City> cities = new ArrayList<>();
        boolean located;
        boolean animation;
        OnPickListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String[] names = new String[cities.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = (i == 0 && located ? "当前定位：" : "") + cities.get(i).getName();
            }
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle("选择城市")
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onPick(which, cities.get(which));
                            }
                        }
                    })
                    .setNeutralButton("重新定位", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onLocate();
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            if (animation && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            }
            return dialog;
        }
    }
}
