package com.galmeto.meshow.main.mynamecard;

import android.view.View;

/**
 * Title-bar back of the city picker: closes it without a city.
 */
final class CityBackListener implements View.OnClickListener {
    final CitySetter setter;

    CityBackListener(CitySetter setter) {
        this.setter = setter;
    }

    @Override
    public final void onClick(View v) {
        setter.finish();
    }
}
