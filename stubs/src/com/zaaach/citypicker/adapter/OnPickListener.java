// Stand-in for the zaaach CityPicker 2.0.x library (not served by any registry): picker callbacks.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    /** position: index of the row tapped (0 = located city when there is one). */
    void onPick(int position, City data);

    /** The user asked to locate again. */
    void onLocate();
}
